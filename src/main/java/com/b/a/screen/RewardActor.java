/*
 * Draws the reward panel over a full-screen backdrop with a title image near the top. When
 * owner.battleActive is set, a second image sits near the bottom. Otherwise a red price line is
 * drawn and owner.scrollOffset advances by 2 each frame.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 奖励Actor：绘制领奖界面
 */
final class RewardActor extends Actor {
    final MenuScreen owner;
    RewardActor(MenuScreen owner) { this.owner = owner; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        batch.draw(Assets.settingRegions[7], getX(), getY());
        // Centres the region horizontally and then shifts it 15 to the left. With screenWidth 480
        // and a region 200 wide, it lands at getX() + 125.
        batch.draw(Assets.jlRegions[9],
                getX() - 15.0F + (Assets.screenWidth / 2 - Assets.jlRegions[9].getRegionWidth() / 2), getY() + 500.0F);


        if (owner.battleActive) {
            batch.draw(Assets.jlRegions[10],
                    getX() - 15.0F
                            + (Assets.screenWidth / 2 - Assets.jlRegions[10].getRegionWidth() / 2),
                    getY() + 50.0F);
        } else {
            Assets.fontDefault.setColor(1.0F, 0.0F, 0.0F, 1.0F);
            Assets.fontDefault.draw(batch, "￥20,购买全部奖励！", getX() - 30.0F + Assets.screenWidth / 2,
                    getY() + 110.0F, 0.0F, Align.center, false);
            // The offset stops growing once it reaches screenWidth. Starting from 0 with a width
            // of 480, that takes 240 frames.
            if (owner.scrollOffset < Assets.screenWidth) {
                owner.scrollOffset += 2;
            }
        }
    }
}

/*
 * Draws an in-game purchase panel for the game screen, picked by index. Index 8 offers a revive
 * for 1500, and 6 and 7 offer five of an item for 2000. Any other index shows the generic frame
 * holding the owner's buyTexture.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 复活/道具购买对话框Actor
 */
final class ReviveActor extends Actor {
    final GameScreen owner;
    /**
     * Index is fixed at construction, so each instance always draws the same layout.
     */
    final int index;
    ReviveActor(GameScreen owner, int index) { this.owner = owner; this.index = index; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Side effect inside draw: every frame with buying set hides the menu and clears
        // buying.
        if (owner.buying) {
            owner.menuVisible = false;
            owner.buying = false;
        }
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        // The run of spaces in the text leaves room for mapRegions[9], which is drawn after it
        // near the same line.
        if (index == 8) {
            batch.draw(Assets.skillRegions[9],  getX(), getY());
            Assets.fontDefault.setColor(Color.WHITE);
            Assets.fontDefault.draw(batch, "立即原地复活，仅需        *1500！", getX() + 60.0F,
                    getY() + 160.0F);
            batch.draw(Assets.mapRegions[9], getX() + 227.0F, getY() + 139.0F);
        } else if (index != 6 && index != 7) {
            batch.draw(Assets.settingRegions[7],  getX(), getY());
            batch.draw(owner.buyTexture, getX() + 30.0F, getY() + 120.0F);
        } else {
            // For index 6 the item icon is skillRegions[11]; for index 7 it is skillRegions[12].
            batch.draw(Assets.skillRegions[9], getX(),
                    getY());
            Assets.fontDefault.setColor(Color.WHITE);
            Assets.fontDefault.draw(batch, "立即获取         *5，仅需           *2000！",
                    getX() + 60.0F, getY() + 160.0F);
            batch.draw(Assets.mapRegions[9], getX() + 260.0F, getY() + 139.0F);
            batch.draw(Assets.skillRegions[index + 5], getX() + 138.0F, getY() + 135.0F);
        }

    }
}

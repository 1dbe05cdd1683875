/*
 * Draws the shop backdrop for MenuScreen: a full-screen background, then a panel image and a title
 * image placed relative to the actor's own position.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 背景Actor：绘制背景、面板和标题图
 */
final class ShopBackgroundActor extends Actor {
    final MenuScreen owner;
    ShopBackgroundActor(MenuScreen owner) { this.owner = owner; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets batch tint to opaque white so a color left by an earlier actor does not carry
        // over.
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The background ignores the actor position and always spans the whole screen from the
        // origin.
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        // The panel's bottom-left corner sits at the actor position, so moving the actor moves the
        // panel.
        batch.draw(Assets.settingRegions[7], getX(), getY());
        // The title is offset 130 right and 520 up from the panel corner.
        batch.draw(Assets.skillRegions[0], getX() + 130.0F, getY() + 520.0F);
    }
}

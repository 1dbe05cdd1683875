/*
 * Draws the exit confirmation panel at a fixed screen position, ignoring the actor's own
 * coordinates, with the question centred horizontally.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 退出确认对话框Actor
 */
final class ExitConfirmActor extends Actor {
    final MenuScreen owner;
    ExitConfirmActor(MenuScreen owner) { this.owner = owner; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets the batch tint to opaque white, so a tint left by an earlier draw does not colour
        // the panel.
        batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        batch.draw(Assets.skillRegions[9], 32.0F, 300.0F);
        Assets.fontDefault.draw(batch, "是否真的要退出游戏?", Assets.screenWidth / 2,
                Assets.screenHeight / 2 + 70, 0.0F, Align.center, false);
    }
}

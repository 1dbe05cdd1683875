/*
 * Draws a bar strip at the actor's height. It also draws a region 50 px above it at the left edge
 * when the constructor flag is set, and always draws a mirrored copy of that region at the right
 * edge.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class BottomBarActor extends Actor {
    final MenuScreen screen;
    final boolean showExtraButton;

    BottomBarActor(MenuScreen menuScreen, boolean flag) {
        screen = menuScreen;
        showExtraButton = flag;
    }

    public final void draw(final Batch batch, final float parentAlpha) {
        batch.setColor(Color.WHITE);
        batch.draw(Assets.mapRegions[11], 0, getY());
        if (showExtraButton) {
            batch.draw(Assets.mapRegions[14], 0, getY() + 50);
        }
        // Draw the same region mirrored on the right side, then restore it
        Assets.mapRegions[14].flip(true, false);
        // The mirrored copy's left edge sits 86 px in from the right edge of the screen.
        batch.draw(Assets.mapRegions[14], Assets.screenWidth - 86, getY() + 50);
        // The region is shared static state, so leaving it flipped would mirror the left copy on
        // the next frame.
        Assets.mapRegions[14].flip(true, false);
    }
}

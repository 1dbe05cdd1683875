/*
 * Draws a background that moves with the reward scroll pane: two copies of one region stacked a
 * screen height apart, plus five textures that alternate between the right and left edges. Every
 * position is recomputed from getScrollPercentY on each draw.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class ScrollingBackgroundActor extends Actor {
    final MenuScreen screen;

    ScrollingBackgroundActor(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    public final void draw(final Batch batch, final float parentAlpha) {
        batch.setColor(Color.WHITE);
        // At scroll 0 the first copy sits at y=0 and the second one screen below it; at scroll 1
        // both have moved up one screen.
        batch.draw(Assets.mapRegions[0], 0, Assets.screenHeight * screen.rewardScroll.getScrollPercentY());
        batch.draw(Assets.mapRegions[0], 0, Assets.screenHeight * screen.rewardScroll.getScrollPercentY() - Assets.screenHeight);
        for (int i = 0; i < 5; i++) {
            // Layer i moves four screens over the full scroll, less half a screen as the scroll
            // nears 1; e.g. at scroll 0, i=1 sits at -screenHeight/2.
            batch.draw(screen.mapTextures[5 - i], (i % 2 == 1) ? 0 : Assets.screenWidth - screen.mapTextures[5 - i].getWidth(), Assets.screenHeight * 4 * screen.rewardScroll.getScrollPercentY() - Assets.screenHeight * i + Assets.screenHeight / 2 * (1 - screen.rewardScroll.getScrollPercentY()));
        }
    }
}

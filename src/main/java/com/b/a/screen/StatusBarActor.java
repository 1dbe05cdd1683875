/*
 * Draws the status bar: energy as current/max with a yellow recovery countdown while below max,
 * the money count, and their icons and panels. In debug mode it adds a red line with the frame
 * rate and the Java and native heap sizes. Layout comes from screen.sideMargin, screen.rightX and
 * screen.buttonGap, and values are read from SaveData every frame.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.b.a.store.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class StatusBarActor extends Actor {

    final MenuScreen screen;

    StatusBarActor(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    public final void draw(final Batch batch, final float parentAlpha) {
        batch.draw(Assets.mapRegions[10], 0, getY());
        batch.draw(Assets.mapRegions[15], screen.sideMargin - 2, getY() + screen.buttonGap);
        // The icon is centered vertically on the mapRegions[5] panel using integer halves of both
        // heights.
        batch.draw(Assets.mapRegions[8], screen.sideMargin + 8, getY() + screen.buttonGap + Assets.mapRegions[5].getRegionHeight() / 2 - Assets.mapRegions[8].getRegionHeight() / 2);
        batch.draw(Assets.mapRegions[5], screen.rightX, getY() + screen.buttonGap);
        batch.draw(Assets.mapRegions[9], screen.rightX + 5, getY() + screen.buttonGap + Assets.mapRegions[5].getRegionHeight() / 2 - Assets.mapRegions[9].getRegionHeight() / 2);
        // Right-aligned with zero width, so the text ends at sideMargin + 161.
        Assets.fontNum.draw(batch, SaveData.energy + "/" + SaveData.energyMax, screen.sideMargin + 161, getY() + screen.buttonGap + 35, 0, Align.right, false);
        if (SaveData.energy < SaveData.energyMax) {
            // fontNum is shared, so its color is set back to white after the countdown; otherwise
            // the money text and other users would draw yellow.
            Assets.fontNum.setColor(Color.YELLOW);
            Assets.fontNum.draw(batch, SaveData.remainingRecoverText(), screen.sideMargin + 35, getY() + screen.buttonGap + 35);
            Assets.fontNum.setColor(Color.WHITE);
        }
        Assets.fontNum.draw(batch, SaveData.money + "", screen.rightX + 126, getY() + screen.buttonGap + 35, 0, Align.right, false);
        if (Assets.debug) {
            Assets.fontDefault.setColor(Color.RED);
            // Multiplying bytes by 10 and shifting right by 20 gives tenths of a MiB, and dividing
            // by 10f leaves one decimal; e.g. 52,428,800 bytes gives 500, then 50.0.
            Assets.fontDefault.draw(batch, "F:" + Gdx.graphics.getFramesPerSecond() + "--J:" + ((Gdx.app.getJavaHeap() * 10 >> 20) / 10f) + " MB--N:" +
                    ((Gdx.app.getNativeHeap() * 10 >> 20) / 10f) + " MB", 20, Assets.screenHeight - Assets.fontDefault.getXHeight());
        }
    }
}

package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Top bar showing energy with its recovery timer and money, plus a debug readout when showDebug is
 * set.
 */
final class StatusBarActor extends Actor {

    final GameScreen2 screen;

    StatusBarActor(GameScreen2 gameScreen2) {
        screen = gameScreen2;
    }

    public final void draw(final Batch batch, final float parentAlpha) {
        batch.draw(Assets.uiRegions[10], 0, getY());
        batch.draw(Assets.uiRegions[15], screen.sideMargin - 2, getY() + screen.buttonGap);
        // Centers icon 8 on region 5's height: offset = h5 / 2 - h8 / 2, each half taken in
        // integer division.
        batch.draw(Assets.uiRegions[8], screen.sideMargin + 8, getY() + screen.buttonGap + Assets.uiRegions[5].getRegionHeight() / 2 - Assets.uiRegions[8].getRegionHeight() / 2);
        batch.draw(Assets.uiRegions[5], screen.rightX, getY() + screen.buttonGap);
        batch.draw(Assets.uiRegions[9], screen.rightX + 5, getY() + screen.buttonGap + Assets.uiRegions[5].getRegionHeight() / 2 - Assets.uiRegions[9].getRegionHeight() / 2);
        Assets.numberFont.drawMultiLine(batch, SaveData.energy + "/" + SaveData.energyMax, screen.sideMargin + 161, getY() + screen.buttonGap + 35, 0, BitmapFont.HAlignment.RIGHT);
        // The countdown appears only below full energy; the color goes back to white because
        // numberFont is shared with the other counters.
        if (SaveData.energy < SaveData.energyMax) {
            Assets.numberFont.setColor(Color.YELLOW);
            Assets.numberFont.draw(batch, SaveData.remainingRecoverText(), screen.sideMargin + 35, getY() + screen.buttonGap + 35);
            Assets.numberFont.setColor(Color.WHITE);
        }
        Assets.numberFont.drawMultiLine(batch, SaveData.money + "", screen.rightX + 126, getY() + screen.buttonGap + 35, 0, BitmapFont.HAlignment.RIGHT);
        if (Assets.showDebug) {
            Assets.textFont.setColor(Color.RED);
            // Heap bytes × 10 shifted right by 20 give tenths of a MiB: 52,428,800 bytes gives
            // 500, shown as 50.0 MB.
            Assets.textFont.draw(batch, "F:" + Gdx.graphics.getFramesPerSecond() + "--J:" + ((Gdx.app.getJavaHeap() * 10 >> 20) / 10f) + " MB--N:" +
                    ((Gdx.app.getNativeHeap() * 10 >> 20) / 10f) + " MB", 20, Assets.screenHeight - Assets.textFont.getXHeight());
        }
    }
}

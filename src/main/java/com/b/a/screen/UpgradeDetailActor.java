/*
 * Draws the upgrade panel for screen.selected: four stat icons with pips for ranks above 1,
 * wrapped text from the row data, and for stat screen.dialogMode either the next upgrade's cost
 * and value change or a maxed-out notice. It also draws a selection frame and two buttons whose
 * pressed images follow screen.busy and screen.ready, which UpgradeTouchListener sets. Each draw
 * adds the frame time to screen.pageOffset.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.b.a.store.SaveData;
import com.b.a.assets.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class UpgradeDetailActor extends Actor {

    final MenuScreen screen;

    UpgradeDetailActor(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        screen.pageOffset += Gdx.graphics.getDeltaTime();
        batch.draw(Assets.planeRegions[0], 0, getY() + 133);
        Assets.fontDefault.setColor(Color.YELLOW);
        for (int i = 0; i < 4; i++) {
            // Icons come from numberRegions in groups of four per row index, spaced 114 px apart.
            batch.draw(Assets.numberRegions[screen.selected * 4 + i], getX() + 34 + i * 114, getY() + 173);
            // Pips appear only when rank 0 is positive. A rank r draws r-1 pips 14 px apart; e.g.
            // rank 4 draws 3.
            if (SaveData.ranks[screen.selected][0] > 0) {
                for (int j = 0; j < SaveData.ranks[screen.selected][i] - 1; j++) {
                    batch.draw(Assets.planeRegions[13], getX() + 34 + i * 114 + j * 14, getY() + 153);
                }
            }
        }
        batch.draw(Assets.planeRegions[1], 0, getY());
        Assets.fontDefault.setColor(Color.WHITE);
        Assets.fontDefault.draw(batch, Assets.wrapText(GameAssets.instance.planeData.planeRows[screen.selected][8], 280), Assets.screenWidth / 2, 110 + getY(), 0, Align.center, false);
        // getPlaneBase acts as the rank cap. Below it, the cost of the next rank and the stat
        // before and after are shown.
        if (SaveData.ranks[screen.selected][screen.dialogMode] < GameAssets.instance.planeData.getPlaneBase(screen.selected)) {
            Assets.fontDefault.setColor(Color.WHITE);
            batch.draw(Assets.mapRegions[9], 40, getY() + 93);
            Assets.fontNum.draw(batch, (GameAssets.instance.planeData.getUpgradeCost(screen.selected, screen.dialogMode, SaveData.ranks[screen.selected][screen.dialogMode]) + ""), 70, 145 + getY(), 0, Align.left, false);
            Assets.fontDefault.draw(batch, "属性:" + (int) GameAssets.instance.planeData.getStat(screen.selected, screen.dialogMode, 0) + "->" + (int) GameAssets.instance.planeData.getStat(screen.selected, screen.dialogMode, 1), 40, getY() + 83, 0, Align.left, false);
        } else {
            Assets.fontDefault.setColor(Color.GREEN);
            Assets.fontDefault.draw(batch, "等级已升满！", 40, getY() + 93, 0, Align.left, false);
        }
        Assets.fontDefault.setColor(Color.YELLOW);
        Assets.fontDefault.draw(batch, Assets.wrapText(GameAssets.instance.planeData.planeRows[screen.dialogMode][10], 250), 40, getY() + 60, 0, Align.left, false);
        // The frame moves 114 px per stat, matching the icon spacing, so it sits over the
        // dialogMode icon.
        batch.draw(Assets.planeRegions[2], getX() + 21 + screen.dialogMode * 114, getY() + 162);
        // The pressed images show while touchDown has set the flag, until touchUp clears it.
        batch.draw(Assets.planeRegions[(screen.busy) ? 4 : 3], 330, getY() + 63);
        batch.draw(Assets.planeRegions[(screen.ready) ? 6 : 5], 297, getY() + 3);
    }
}

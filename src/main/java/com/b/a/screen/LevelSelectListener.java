/*
 * Turns a tap on the map into a level choice. touchDown returns true so the touchUp for the same
 * touch is delivered. touchUp hit-tests each node; for an open level it sets Assets.difficulty to
 * the 1-based level, resets Assets.level to 0, hides the bar and shows the bottom buttons.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelSelectListener extends InputListener {
    final MenuScreen screen;

    LevelSelectListener(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        for (int i = 0; i < screen.pathPoints.length; i++) {
            // The hit box is 100 px square. It starts 20 px left of and below the node shifted by
            // a third of the icon size, and adds 32 to y to match the map actor's draw offset.
            if (i % 2 != 0 || !(x > screen.pathPoints[i][0] - screen.iconTextures[0].getWidth() / 3 - 20) || !(x < screen.pathPoints[i][0] - screen.iconTextures[0].getWidth() / 3 + 80) || !(y > screen.pathPoints[i][1] + 32 - screen.iconTextures[0].getHeight() / 3 - 20) || !(y < screen.pathPoints[i][1] + 32 - screen.iconTextures[0].getHeight() / 3 + 80)) {
                continue;
            }
            // Levels up to and including the cleared count are open, so a count of 0 still allows
            // level 1.
            if (i / 2 <= SaveData.achieveCounts[0]) {
                Assets.difficulty = i / 2 + 1;
                Assets.level = 0;
                MenuScreen.hideBar(screen);
                screen.showBottomButtons();
            } else {
                screen.showMessage("未开启关卡！");
            }
            // Stopping at the first hit means overlapping boxes select only one level.
            break;
        }
    }
}

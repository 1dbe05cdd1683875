/*
 * Listener for the left side button that addSideButtons places on the status bar: every release
 * opens a buy panel, chosen by whether rank 2 is owned.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class EnergyButtonListener extends InputListener {
    final MenuScreen screen;

    EnergyButtonListener(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // touchUp has no bounds or cancel check, so every release of a touch claimed here acts.
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // A ranks[2][0] of zero or below opens buy dialog 5 with pendingBuy set; otherwise dialog
        // 9 opens.
        if (SaveData.ranks[2][0] <= 0) {
            // pendingBuy chains a further showBuy(9) afterwards, either when handleKeyState later
            // gets state 5 or when render handles purchase result 7.
            screen.pendingBuy = true;
            screen.showBuy(5);
        } else {
            screen.showBuy(9);
        }
    }
}

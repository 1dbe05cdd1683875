/*
 * Scene2d listener for the achievements button on the MenuScreen main page: it claims every press
 * and, on a release inside the button, switches the screen to state 4, which builds the
 * achievement reward list.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 选项4按钮监听器
 */
final class AchievementsButtonListener extends InputListener {
    final MenuScreen owner;
    /**
     * Keeps the screen whose setState is called on release.
     */
    AchievementsButtonListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Claiming the touch is required to receive touchUp.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Acts only on an uncancelled release strictly inside the buttonRegions[6] size; sliding
        // off before release does nothing.
        if (!event.isTouchFocusCancel() && x > 0 && x < Assets.buttonRegions[6].getRegionWidth() && y > 0
                && y < Assets.buttonRegions[6].getRegionHeight()) {
            // setState ignores a repeat of the current state, so a second tap while page 4 is
            // already shown rebuilds nothing.
            owner.setState(4);
        }
    }
}

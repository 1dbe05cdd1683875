/*
 * Main-menu listener for the button that opens the plane select page: on an uncancelled release
 * inside the button it switches MenuScreen to state 3. setState case 0 adds this button only while
 * Assets.paused is true.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 选项3按钮监听器
 */
final class EndlessButtonListener extends InputListener {
    final MenuScreen owner;
    EndlessButtonListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Claiming the touch is required to receive touchUp.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Acts only on an uncancelled release strictly inside the buttonRegions[4] size; sliding
        // off before release does nothing.
        if (!event.isTouchFocusCancel() && x > 0 && x < Assets.buttonRegions[4].getRegionWidth() && y > 0
                && y < Assets.buttonRegions[4].getRegionHeight()) {
            // State 3 is built by showSelectMenu, which resets selected to the saved bonusLevel
            // and falls back to slot 0 if that slot is unowned.
            owner.setState(3);
        }
    }
}

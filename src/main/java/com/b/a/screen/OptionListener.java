/*
 * Turns a completed tap on an option button into a call to the menu screen's
 * handleKeyState(index).
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 选项按钮监听器
 */
final class OptionListener extends InputListener {
    final MenuScreen owner;
    final int index;
    OptionListener(MenuScreen owner, int index) { this.owner = owner; this.index = index; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch, so touchUp is delivered to this listener.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Only a release inside the 160 by 65 local box counts. A release at x = 170 is ignored.
        if (!event.isTouchFocusCancel() && x > 0 && x < 160 && y > 0 && y < 65) {
            owner.handleKeyState(index);
        }

    }
}

/*
 * Listener for the close button of the panel that showDialog builds; an uncancelled release inside
 * a fixed box hides the dialog by clearing dialogActive through closeDialog.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 返回按钮监听器关闭当前对话框面板。
 */
final class DialogCloseListener extends InputListener {
    final MenuScreen owner;
    DialogCloseListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Hit area is a fixed 160 by 65 box rather than read from a region; only uncancelled
        // releases inside it close the panel.
        if (!event.isTouchFocusCancel() && x > 0 && x < 160 && y > 0 && y < 65) {
            // closeDialog only clears the flag, so the panel actors stay on dialogStage until the
            // next dialog clears it; render simply stops drawing and feeding them.
            MenuScreen.closeDialog(owner);
        }
    }
}

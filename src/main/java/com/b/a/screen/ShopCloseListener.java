/*
 * Handles the confirm button of a MenuScreen panel. An uncancelled release inside a fixed 160 by
 * 65 area closes the dialog, and if a purchase is pending it then opens buy dialog 9.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 确认按钮监听器关闭面板，若有待购买项则打开补满体力对话框。
 */
final class ShopCloseListener extends InputListener {
    final MenuScreen owner;
    ShopCloseListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Fixed 160 by 65 hit area; cancelled releases are ignored.
        if (!event.isTouchFocusCancel() && x > 0 && x < 160 && y > 0 && y < 65) {
            // The current dialog is closed first, so dialog 9 opens afterwards rather than being
            // closed along with it.
            MenuScreen.closeDialog(owner);
            // Set when a refill fails for lack of diamonds; reopening dialog 9 offers it again.
            if (owner.pendingBuy) {
                owner.showBuy(9);
            }
        }
    }
}

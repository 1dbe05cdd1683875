/*
 * Handles the button that opens the upgrade page, state 5, from MenuScreen. The press is claimed,
 * and a valid release records lastIndex 0 so the back button later knows where to return.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 选项5按钮监听器
 */
final class UpgradeButtonListener extends InputListener {
    final MenuScreen owner;
    UpgradeButtonListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Claiming the touch is required to receive touchUp.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Ignores cancelled releases and releases outside the buttonRegions[10] bounds.
        if (!event.isTouchFocusCancel() && x > 0 && x < Assets.buttonRegions[10].getRegionWidth() && y > 0
                && y < Assets.buttonRegions[10].getRegionHeight()) {
            // Reset before entering state 5; DialogUpgradeListener sets 2 instead before the same state.
            owner.lastIndex = 0;
            // With lastIndex 0, UpgradeBackListener returns to state 0.
            owner.setState(5);
        }
    }
}

/*
 * Listener for the first button of the panel that showDialog builds: it plays the click sound when
 * effects are on, opens the upgrade page (state 5) and hides the dialog.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 按钮监听器：切换到状态5（lastIndex为2）并关闭面板
 */
final class DialogUpgradeListener extends InputListener {
    final MenuScreen owner;
    DialogUpgradeListener(MenuScreen owner) { this.owner = owner; }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    /**
     * No bounds or cancel check, so any release of a touch claimed in touchDown acts.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (SaveData.effectsEnabled) {
            Assets.sounds[3].play();
        }

        // Sets 2 where UpgradeButtonListener sets 0 before the same state.
        owner.lastIndex = 2;
        // lastIndex is written before setState so it is already in place while state 5 builds its
        // page; the dialog is closed in the same call, so no frame shows the new page under the
        // old panel.
        owner.setState(5);
        MenuScreen.closeDialog(owner);
    }
}

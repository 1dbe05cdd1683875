/*
 * Listener for the no button of the exit confirmation that keyUp builds for the back key: it plays
 * the click sound when effects are on and hides the dialog stage.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 关闭按钮监听器：播放音效后关闭当前面板（无坐标检查）。
 */
final class ExitCancelListener extends InputListener {
    final MenuScreen owner;
    ExitCancelListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    /**
     * No bounds or cancel check: any release of a touch claimed in touchDown closes the panel.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (SaveData.effectsEnabled) {
            Assets.sounds[3].play();
        }

        // Only dialogActive is cleared; the confirmation background and buttons remain on
        // dialogStage until another dialog clears it.
        MenuScreen.closeDialog(owner);
    }
}

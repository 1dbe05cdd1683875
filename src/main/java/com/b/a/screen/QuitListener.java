/*
 * Quits the game from a button. On release it plays the click sound when effects are on, disposes
 * the owning menu screen, then asks settings to exit.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 退出游戏按钮监听器
 */
final class QuitListener extends InputListener {
    final MenuScreen owner;
    QuitListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (SaveData.effectsEnabled) {
            Assets.sounds[3].play();
        }

        // The screen is disposed before settings.exit() runs, so exit must not rely on it.
        owner.dispose();
        owner.mainGame.settings.exit();
    }
}

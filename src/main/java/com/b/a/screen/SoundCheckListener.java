/*
 * Handles the sound-effects checkbox on MenuScreen. The press is always claimed. A release inside
 * the musicCheck bounds copies the soundCheck state into SaveData.effectsEnabled, plays a click
 * and saves. Every release is then passed to the base listener.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Settings apply only when the release lands inside musicCheck's bounds.
 */
final class SoundCheckListener extends InputListener {
    final MenuScreen screen;

    SoundCheckListener(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    /**
     * Returning true claims the touch so touchUp fires.
     */
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Unlike the button listeners, this does not test isTouchFocusCancel.
        if (x > 0 && x < screen.musicCheck.getWidth() && y > 0 && y < screen.musicCheck.getHeight()) {
            // Copies soundCheck's state into effectsEnabled, plays sound 3, then saves.
            SaveData.effectsEnabled = screen.soundCheck.isChecked();
            // This plays after the flag is updated, so turning effects on gives an audible click.
            Assets.playSound(3);
            SaveData.save();
        }
        // It runs whether or not the release was inside the bounds.
        super.touchUp(event, x, y, pointer, button);
    }
}

/*
 * Turns music and sound effects on or off together when the ToggleButton is released: both turn on
 * only if both were off, otherwise both turn off, and the result is saved at once.
 */
package com.b.game.ui;

import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ToggleListener extends InputListener
{
	final ToggleButton button;

	ToggleListener(ToggleButton toggleButton)
	{
		this.button = toggleButton;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button)
	{
		// Returning true is what makes scene2d deliver touchUp to this listener.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer,
			int button)
	{
		if (!SaveData.musicEnabled && !SaveData.effectsEnabled)
		{
			SaveData.musicEnabled = true;
			SaveData.effectsEnabled = true;
		}
		else
		{
			SaveData.musicEnabled = false;
			SaveData.effectsEnabled = false;
		}
		SaveData.save();
	}

}

/*
 * A touch listener that claims every press on its TabButton and, on release, asks the button's
 * MenuScreen to switch to that button's index.
 */
package com.b.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class TabButtonListener extends InputListener
{
	final TabButton button;

	TabButtonListener(TabButton tabButton)
	{
		this.button = tabButton;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button)
	{
		// Returning true claims the touch, so touchUp is delivered.
		return true;
	}

	/**
	 * The button's own parameter name shadows the field inside this method, so the field is
	 * reached through this.
	 */
	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer,
			int button)
	{
		// Fires on release, with no check that the pointer is still over the button.
		this.button.screen.setTab(this.button.buttonIndex);
	}

}

/*
 * Handles the pause control on the game screen: a touch is claimed on press, and on release the
 * owning GameScreen opens its menu.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class PauseButtonListener extends InputListener {

	final GameScreen owner;

	PauseButtonListener(GameScreen frame) {
		owner = frame;
	}

	/**
	 * Returning true claims the touch so this listener also gets the matching touchUp.
	 */
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	/**
	 * Any release reopens the menu, with no bounds check, unless owner.buying is set.
	 */
	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		if (!owner.buying) {
			owner.showMenu();
		}
	}

}

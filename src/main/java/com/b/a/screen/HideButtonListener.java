/*
 * Decides on release whether a button may be dismissed: it is removed from its parent only when
 * SaveData.ranks[2][0] is positive, otherwise purchase prompt 5 is shown and the button stays.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class HideButtonListener extends InputListener {
	final GameScreen screen;
	final ImageButton button;

	HideButtonListener(final GameScreen screen, final ImageButton button) {
		this.screen = screen;
		this.button = button;
	}

	/**
	 * Accepting touchDown is required for touchUp to fire.
	 */
	@Override
	public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		return true;
	}

	@Override
	public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		if (SaveData.ranks[2][0] <= 0) {
			this.screen.showPurchase(5);
		} else {
			this.button.remove();
		}

	}
}

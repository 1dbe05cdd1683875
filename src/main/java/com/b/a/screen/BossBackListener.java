/*
 * Back-button listener for the MenuScreen difficulty page (state 2): an uncancelled release inside
 * the buttonRegions[12] size hides the bottom HUD bar and returns to the main menu, state 0.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BossBackListener extends InputListener {

	final MenuScreen owner;

	BossBackListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	/**
	 * Unlike CloseListener, the result of hideBar() is ignored, and state 0 is set whether or
	 * not it succeeds.
	 */
	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		if (!event.isTouchFocusCancel()) {
			if (x > 0
					&& x < Assets.buttonRegions[12].getRegionWidth()) {
				if (y > 0
						&& y < Assets.buttonRegions[12]
								.getRegionHeight()) {
					// Hiding first resets barShown and removes the bar and its buttons, so a later
					// showBottomButtons starts from a hidden bar; setState(0) then clears
					// mainStage and rebuilds the menu.
					MenuScreen.hideBar(owner);
					owner.setState(0);
				}
			}
		}
	}

}

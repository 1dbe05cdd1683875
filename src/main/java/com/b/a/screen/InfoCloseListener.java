/*
 * Listener for the extra button that showBottomButtons adds only at level 0: an uncancelled
 * release inside a fixed box hides the bottom bar, its confirm button and this button itself.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class InfoCloseListener extends InputListener {

	final MenuScreen owner;

	InfoCloseListener(MenuScreen frame) {
		owner = frame;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (!event.isTouchFocusCancel()) {

			// Uses a fixed 160 by 65 hit box instead of a region size, and ignores the result of
			// hideBar().
			if ((x > 0) && (x < 160)) {
				if ((y > 0) && (y < 65)) {

					// hideBar removes the actors only while barShown is true, which
					// showBottomButtons set; once removed the button no longer receives touches.
					MenuScreen.hideBar(owner);
				}
			}
		}
	}
}

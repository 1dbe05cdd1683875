package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class CloseListener extends InputListener {

	final MenuScreen owner;

	CloseListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	/**
	 * On a release inside region 12, returns to state 0 only when hideBar() returns false; a
	 * true result keeps the current state.
	 */
	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		if (!event.isTouchFocusCancel()) {
			if (x > 0
					&& x < Assets.buttonRegions[12].getRegionWidth()) {
				if (y > 0
						&& y < Assets.buttonRegions[12]
								.getRegionHeight()) {
					if (!MenuScreen.hideBar(owner))
						owner.setState(0);
				}
			}
		}
	}

}

/*
 * Returns the menu to state 0 when a touch is released inside the bounds of button region 12,
 * measured in coordinates local to the listening actor.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BackListener extends InputListener {

	final MenuScreen owner;

	BackListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		// Claiming the press here is what makes scene2d deliver the matching touchUp to this
		// listener.
		return true;
	}

	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		if (!event.isTouchFocusCancel()) {
			if (x > 0
					&& x < Assets.buttonRegions[12].getRegionWidth()) {
				if (y > 0
						&& y < Assets.buttonRegions[12]
								.getRegionHeight()) {
					owner.setState(0);
				}
			}
		}

	}

}

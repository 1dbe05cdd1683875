/*
 * Listener for the centre bottom button of the level map page (state 1): a qualifying release
 * opens the upgrade page, state 5, with lastIndex set to 3.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Fires only for a release inside region 10's size whose touch focus was not cancelled.
 */
final class MapUpgradeListener extends InputListener {

	final MenuScreen owner;

	MapUpgradeListener(MenuScreen frame) {
		owner = frame;
	}

	/**
	 * Returning true claims the touch, so scene2d delivers the matching touchUp to this listener.
	 */
	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		if (!event.isTouchFocusCancel()) {
			if (x > 0
					&& x < Assets.buttonRegions[10].getRegionWidth()) {
				if (y > 0
						&& y < Assets.buttonRegions[10]
								.getRegionHeight()) {
					// Each entry to state 5 sets its own lastIndex: 3 here, 2 from
					// DialogUpgradeListener and 0 from UpgradeButtonListener; it is written before
					// setState so it is in place while the page builds.
					owner.lastIndex = 3;
					owner.setState(5);
				}
			}
		}
	}
}

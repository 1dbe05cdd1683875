/*
 * On a release inside the bounds of bullet region 6, calls render on the game's settings object.
 * The press is claimed in touchDown so that the release reaches this listener.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class HelpListener extends InputListener {

	final MenuScreen owner;

	HelpListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		if (!event.isTouchFocusCancel()) {
			if (x > 0
					&& x < Assets.bulletRegions[6].getRegionWidth()) {
				if (y > 0
						&& y < Assets.bulletRegions[6]
								.getRegionHeight()) {
					owner.mainGame.settings.render();
				}
			}
		}
	}

}

/*
 * Steps the selection down on any release, wrapping from 0 to 4. It then sets difficulty to
 * (selected + 1) * 4 and updates the map frame; going down from 0 gives selected 4 and difficulty
 * 20.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelDownListener extends InputListener {

	final MenuScreen owner;

	LevelDownListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		// wraps around to the last entry
		owner.selected = (owner.selected > 0) ? owner.selected - 1
				: 4;
		Assets.difficulty = (owner.selected + 1) * 4;
		owner.mapView.setFrame(owner.selected);
	}

}

/*
 * Steps the selection up on any release, wrapping from 4 to 0. It then sets difficulty to
 * (selected + 1) * 4 and updates the map frame; going up from 4 gives selected 0 and difficulty 4.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelUpListener extends InputListener {

	final MenuScreen owner;

	LevelUpListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		// wraps around to the first entry
		owner.selected = (owner.selected < 4) ? owner.selected + 1
				: 0;
		Assets.difficulty = (owner.selected + 1) * 4;
		owner.mapView.setFrame(owner.selected);
	}

}

/*
 * Acts on a release inside button region 0. An unowned selected entry opens its purchase prompt;
 * otherwise the menu moves to state 8 while SaveData.showCg is set, or to state 1.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ContinueListener extends InputListener {

	final MenuScreen owner;

	ContinueListener(MenuScreen frame) {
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
					&& x < Assets.buttonRegions[0].getRegionWidth()) {
				if (y > 0
						&& y < Assets.buttonRegions[0]
								.getRegionHeight()) {

					if (SaveData.ranks[owner.selected][0] <= 0) {
						owner.showBuy(owner.selected);
					} else if (SaveData.showCg) {
						// The flag is cleared and saved before switching, so state 8 follows only
						// the first continue after the flag was set.
						SaveData.showCg = false;
						SaveData.save();
						owner.setState(8);
					} else
						owner.setState(1);
				}
			}
		}
	}
}

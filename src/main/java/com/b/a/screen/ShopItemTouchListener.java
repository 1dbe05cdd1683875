/*
 * Hit-tests a release against four slots in a 2x2 grid placed on ShopPanelActor's marker boxes. An
 * unowned slot opens its purchase prompt, and an owned one becomes selected and is passed to
 * planeWheel.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShopItemTouchListener extends InputListener {
	final MenuScreen owner;

	ShopItemTouchListener(MenuScreen frame) {
		owner = frame;
	}

	public final boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {
		return true;
	}

	public final void touchUp(InputEvent event, float x, float y,
			int pointer, int button) {
		for (int i = 0; i < 4; i++) {
			// The column is i % 2 and the row is i / 2; for example, slot 3 spans x from 359 to
			// 449.
			if ((x > i % 2 * 240 + 4 + 115)
					&& (x < i % 2 * 240 + 4 + 115 + 90)
					&& (y > Assets.screenHeight - 600 - i / 2
							* 110 + 12 - 20)
					&& (y < Assets.screenHeight - 600 - i / 2
							* 110 + 12 + 80)) {

				if (SaveData.ranks[i][0] <= 0) {
					owner.showBuy(i);
				} else {
					owner.selected = i;
					owner.planeWheel.selectLevel(owner.selected, 5);
				}
				break;
			}
		}
	}

}

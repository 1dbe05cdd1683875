/*
 * Listener on a level shop control of GameScreen that plays the click sound when effects are
 * enabled and then opens purchase offer 4.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelShopOfferListener extends InputListener {
	final GameScreen screen;

	LevelShopOfferListener(final GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// Claiming every press is what routes the later release to touchUp.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (SaveData.effectsEnabled) {
			Assets.sounds[3].play();
		}

		// Opens offer 4 on any release, even one outside the button, since no bounds check is
		// made.
		screen.showPurchase(4);
	}
}

/*
 * Keeps the menu background moving by storing its offset in owner.scrollY. Each draw call advances
 * the offset by 0.2, so the scroll speed follows the frame rate, and the offset is reset to 0 at
 * the screen height.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class ScrollBackgroundActor extends Actor {

	final MenuScreen owner;

	ScrollBackgroundActor(MenuScreen frame) {
		owner = frame;
	}

	public final void draw(Batch g, float parentAlpha) {
		g.setColor(1, 1, 1, 1);

		// two stacked copies scroll upwards and wrap at the screen height
		g.draw(Assets.mapRegions[0], 0, owner.scrollY);

		g.draw(Assets.mapRegions[0], 0, owner.scrollY - Assets.screenHeight);

		owner.scrollY += 0.2f;
		if (owner.scrollY >= Assets.screenHeight) {
			owner.scrollY = 0;
		}

	}

}

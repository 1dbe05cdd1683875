/*
 * Draws settings region 7 as a backdrop, then, depending on owner.mode, draws the intro text
 * left-aligned (mode 1) or the game name centred (mode 2) at y 590. Any other mode shows only the
 * backdrop.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class TitleActor extends Actor {

	final MenuScreen owner;

	TitleActor(MenuScreen frame) {
		owner = frame;
	}

	@Override
	public final void draw(Batch g, float parentAlpha) {
		g.draw(Assets.settingRegions[7], 20, 130);

		switch (owner.mode) {
		case 1:
			Assets.fontDefault.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			Assets.fontDefault.draw(g, owner.introText, 60, 590,
					0, Align.left, false);
			break;
		case 2:
			Assets.fontDefault.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			Assets.fontDefault.draw(g, owner.gameName,
					Assets.screenWidth / 2, 590, 0, Align.center, false);
			break;
		}
	}
}

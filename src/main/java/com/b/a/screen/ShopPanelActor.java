/*
 * Draws four slot cards in a 2x2 grid, each with a picture, a bonus label and a marker that
 * differs for the owner's selected slot. Positions follow x = (i % 2) * 240 + 4 and y =
 * screenHeight - 600 - (i / 2) * 110.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class ShopPanelActor extends Actor {
	final MenuScreen owner;

	ShopPanelActor(MenuScreen frame) {
		owner = frame;
	}

	public final void draw(Batch g, float parentAlpha) {

		g.setColor(1, 1, 1, 1);
		for (int i = 0; i < 4; i++) {
			g.draw(Assets.bulletRegions[2], i % 2
					* 240 + 4, Assets.screenHeight - 600 - i / 2
					* 110);

			g.draw(Assets.numberRegions[i * 4], i % 2
					* 240 + 4 + 8, Assets.screenHeight - 600 - i / 2
					* 110 + 12);
			// Slot 0 gets a fixed label, and each other slot is labelled with i * 10 percent; slot
			// 2 shows 20.
			Assets.fontDefault.draw(g, (i == 0) ? "无特殊属性"
					: "增加" + i * 10 + "%积分", i % 2
					* 240 + 4 + 95, Assets.screenHeight - 600 - i / 2
					* 110 + 72);

			if (i == owner.selected) {
				g.draw(Assets.bulletRegions[3], i % 2
						* 240 + 4 + 115, Assets.screenHeight - 600 - i / 2
						* 110 + 2);
			} else {
				g.draw(Assets.bulletRegions[8],
						i % 2 * 240 + 4 + 115, Assets.screenHeight - 600 - i / 2
								* 110 + 12);
			}
		}
	}

}

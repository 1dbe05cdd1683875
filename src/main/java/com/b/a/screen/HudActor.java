/*
 * Draws the menu's stage information panel: a background icon, then the experience requirement,
 * power, the player's stat and the energy cost in two columns, and a wrapped description. Level 1
 * adds a name line, a lock marker and a selection counter, and takes its power and texts from
 * enemyRows indexed by the selected entry. Other levels use levelRows indexed by difficulty.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class HudActor extends Actor {

	final MenuScreen owner;

	HudActor(MenuScreen frame) {
		owner = frame;
	}

	public final void draw(Batch g, float parentAlpha) {

		g.draw(Assets.iconRegions[1], getX(), getY());

		if (Assets.level == 1) {
			Assets.fontDefault.setColor(0.0f, 1.0f, 1.0f, 1.0f);
			Assets.fontDefault.draw(
					g,
					GameAssets.instance.planeData.enemyRows[owner.selected + 10][6],
					0,
					Assets.screenHeight - 50 + 70 - getY(),
					0,
					Align.left, false);
		}

		if (Assets.level == 1) {
			// locked or unlocked marker
			if (Assets.difficulty > SaveData.achieveCounts[0]) {
				g.draw(Assets.iconRegions[3], Assets.screenWidth - 52,
						Assets.screenHeight - 70 + 70 - getY());
			} else {
				g.draw(Assets.iconRegions[2], Assets.screenWidth - 52,
						Assets.screenHeight - 70 + 70 - getY());
			}
		}

		// The requirement turns red when calcExp for the difficulty exceeds the bonus entry's stat
		// 4, the condition that can block starting in ConfirmListener. White is restored right
		// after this number is drawn.
		if (GameAssets.calcExp(Assets.difficulty) > GameAssets.instance.planeData
				.getStat(SaveData.bonusLevel, 4, 0)) {
			Assets.fontNum.setColor(Color.RED);
		} else {
			Assets.fontNum.setColor(Color.WHITE);
		}

		if (Assets.level != 1) {
			Assets.fontNum.draw(
					g,
					"" + GameAssets.calcExp(Assets.difficulty),
					getX() + 165,
					getY() + 202);
			Assets.fontNum.setColor(Color.WHITE);

			Assets.fontNum.draw(g, ""
					+ GameAssets.calcPower(Assets.difficulty), getX() + 165,
					getY() + 202 - 38);

			// The stat is cast to int so it prints as a whole number.
			Assets.fontNum
					.draw(
							g,
							""
									+ (int) GameAssets.instance.planeData
											.getStat(
													SaveData.bonusLevel, 4,
													0),
							getX() + 195 + 165,
							getY() + 202);

			Assets.fontNum
					.draw(
							g,
							""
									+ GameAssets.instance.npcData
											.getEnergyCost(
													Assets.level,
													Assets.difficulty),
							getX() + 195 + 165,
							getY() + 202 - 38);

			Assets.fontDefault.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			// levelRows is indexed by difficulty - 1, so the difficulty must be at least 1 here.
			Assets.fontDefault
					.draw(
							g,
							Assets.wrapText(
									GameAssets.instance.planeData.levelRows[
											Assets.difficulty - 1][2],
									300),
							getX() + 70,
							getY() + 122,
							0,
							Align.left, false);
		} else {
			Assets.fontNum.draw(
					g,
					""
							+ GameAssets.calcExp(Assets.difficulty),
					getX() + 165,
					getY() + 202);
			Assets.fontNum.setColor(Color.WHITE);

			// Power uses (selected + 1) * 4, the same value the level arrows assign to difficulty;
			// selected 2 gives 12.
			Assets.fontNum
					.draw(
							g,
							""
									+ GameAssets.calcPower((owner.selected + 1) * 4),
							getX() + 165,
							getY() + 202 - 35);

			Assets.fontNum
					.draw(
							g,
							""
									+ (int) GameAssets.instance.planeData
											.getStat(
													SaveData.bonusLevel, 4,
													0),
							getX() + 195 + 165,
							getY() + 202);

			Assets.fontNum
					.draw(
							g,
							""
									+ GameAssets.instance.npcData.
											getEnergyCost(
													Assets.level,
													Assets.difficulty),
							getX() + 195 + 165,
							getY() + 202 - 35);

			Assets.fontDefault.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			Assets.fontDefault
					.draw(
							g,
							Assets.wrapText(
									GameAssets.instance.planeData.enemyRows[
											owner.selected + 10][7],
									300),
							getX() + 70,
							getY() + 122,
							0,
							Align.left, false);

			// Shows the 1-based selection out of 5, matching the 0 to 4 range the arrows cycle
			// through.
			Assets.fontNum.draw(g,
					(owner.selected + 1) + "/5",
					Assets.screenWidth / 2,
					390, 0,
					Align.center, false);
		}

	}
}

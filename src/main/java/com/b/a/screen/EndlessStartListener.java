/*
 * Start-button listener for the plane select page: an uncancelled release inside the start
 * button's region writes a line of the saved plane's stats and the current time into Assets.text,
 * fixes level and difficulty, and replaces MenuScreen with a new GameScreen.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class EndlessStartListener extends InputListener {
	final MenuScreen owner;

	EndlessStartListener(MenuScreen frame) {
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
					&& x < Assets.bulletRegions[4].getRegionWidth()) {
				// The hit box uses bulletRegions[4], the region showSelectMenu draws the start
				// button with. ranks[bonusLevel] is read below at indices 1 to 4, so each rank row
				// must hold at least five entries.
				if (y > 0 && y < Assets.bulletRegions[4].getRegionHeight()) {

					// Reads the same stat for bonusLevel that HudActor and ConfirmListener compare
					// against calcExp.
					float exp = GameAssets.instance.planeData
							.getStat(SaveData.bonusLevel, 4, 0);

					// Assets.text is built from labelled values, and getTimestamp() is read before
					// the screen is replaced.
					Assets.text = "p:"
							+ exp
							+ "h:"
							+ SaveData.bonusLevel
							+ "r1:"
							+ SaveData.ranks[SaveData.bonusLevel][1]
							+ "r2:"
							+ SaveData.ranks[SaveData.bonusLevel][2]
							+ "r3:"
							+ SaveData.ranks[SaveData.bonusLevel][3]
							+ "4:"
							+ SaveData.ranks[SaveData.bonusLevel][4]
							+ "d1:"
							+ owner.getTimestamp();
					// Level and difficulty are fixed here, regardless of the picker, and this
					// screen is disposed only after setScreen has received the new one.
					Assets.level = 2;
					Assets.difficulty = 1;
					owner.mainGame.setScreen(new GameScreen(owner.mainGame));
					// After dispose the stages and textures of the old MenuScreen are released, so
					// nothing in this listener may touch owner after this line.
					owner.dispose();
				}
			}
		}
	}
}

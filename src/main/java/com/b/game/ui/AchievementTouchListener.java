/*
 * Turns taps on an achievement row into a press state and, for a claimable row, into claiming its
 * reward; x and y are local to the row.
 */
package com.b.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

final class AchievementTouchListener extends InputListener {
	final AchievementRow item;

	AchievementTouchListener(AchievementRow item) {
		this.item = item;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (x > 0 && x < item.getWidth() && y > 0 && y < item.getHeight()) {
			// A row with status -1 counts as pressed only inside its button rectangle (x 320 to
			// 412, y 30 to 80); any other status is pressed anywhere on the card.
			if (item.progress == -2 || item.progress != -1 || (x > 320 && x < 412 && y > 30 && y < 80)) {
				item.pressed = true;
			}
		}
		// Returning true keeps the matching touchUp coming to this listener.
		return true;
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (item.pressed && x > 0 && x < item.getWidth() && y > 0 && y < item.getHeight()) {

			if (item.progress == -2) {// 已领取
				item.screen.showMessage("成就已经领取过了！");
			} else if (item.progress == -1) {
				if (x > 320 && x < 412 && y > 30 && y < 80) {
					// Sets the flag, passes the negated reward from column 2 to spendMoney, then
					// rereads the status so the next draw shows the new state.
					SaveData.achieveFlags[item.index] = -1;
					SaveData.spendMoney(-Integer.parseInt(GameAssets.instance.achievementTable.rows[item.index][2]));
					item.progress = Assets.getStatus(item.index);
				}
			} else {
				item.screen.showMessage("成就未达成，继续努力！");
			}
		}
		// Cleared on every release, including releases outside the card.
		item.pressed = false;
	}
}

/*
 * Handles the confirm button by running checks in order: stage lock, ownership of the bonus entry,
 * energy, then an experience threshold. The first check that fails opens a message, a purchase
 * prompt or a dialog. Only when every check passes does it spend energy and switch to a new
 * GameScreen.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ConfirmListener extends InputListener {

	final MenuScreen owner;

	ConfirmListener(MenuScreen frame) {
		owner = frame;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (!event.isTouchFocusCancel()) {
			if (x > 0 && x < owner.leftButton.getWidth()) {
				if (y > 0 && y < owner.leftButton.getHeight()) {
					// In level 1, a difficulty above the first achievement count is locked, so a
					// message naming that difficulty is shown instead.
					if (Assets.level == 1
							&& Assets.difficulty > SaveData.achieveCounts[0]) {
						owner.showMessage("通关第" + Assets.difficulty + "关后开启！");
					} else if (SaveData.ranks[SaveData.bonusLevel][0] <= 0) {
						owner.showBuy(SaveData.bonusLevel);
					} else if (SaveData.energy < GameAssets.instance.npcData
							.getEnergyCost(Assets.level, Assets.difficulty)) {
						if (SaveData.ranks[2][0] <= 0) {
							owner.pendingBuy = true;
							owner.showBuy(5);
						} else {
							owner.showBuy(9);
						}
					} else if (GameAssets.instance.planeData.getStat(SaveData.bonusLevel, 4,
							0) < GameAssets.calcExp(Assets.difficulty)
							&& (Assets.level == 1 || ((Assets.difficulty - 1) % 4 == 0))) {
						// The experience check always applies in level 1. In other levels it
						// applies only when difficulty - 1 is a multiple of 4, e.g. difficulties
						// 1, 5 and 9.
						if (Assets.level == 0) {
							MenuScreen.hideBar(owner);
						}

						if (SaveData.ranks[2][0] <= 0
								&& SaveData.ranks[3][0] <= 0) {
							owner.pendingPurchase = true;
							owner.showBuy(5);
						} else if (SaveData.ranks[3][0] <= 0) {
							owner.pendingPurchase = true;
							owner.showBuy(3);
						} else {
							owner.showDialog(0);
						}
					} else {
						// Spends the same getEnergyCost amount that was checked above.
						SaveData
								.spendEnergy(GameAssets.instance.npcData
										.getEnergyCost(Assets.level,
												Assets.difficulty));
						// The settings hook gets false for level 0 and true otherwise, plus the
						// difficulty, which is divided by 4 outside level 0 (difficulty 8 gives
						// 2).
						if (owner.mainGame.settings != null) {
							owner.mainGame.settings.onChange(
									(Assets.level == 0) ? false : true,
									0,
									(Assets.level == 0) ? Assets.difficulty
											: Assets.difficulty / 4);
						}

						owner.mainGame.setScreen(new GameScreen(owner.mainGame));
						owner.dispose();

					}
				}
			}
		}
	}
}

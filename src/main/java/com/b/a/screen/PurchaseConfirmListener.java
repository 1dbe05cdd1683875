/*
 * Handles the confirm button of a purchase dialog. It plays the click sound when effects are on,
 * closes the dialog, acts on the action code, saves, and disposes dialogTexture for codes below 6.
 * Code 9 buys an energy refill for 2000; the other handled codes are passed to settings as events.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 购买对话框的确认按钮监听器
 */
final class PurchaseConfirmListener extends InputListener {
    final MenuScreen owner;
    final int action;
    PurchaseConfirmListener(MenuScreen owner, int action) { this.owner = owner; this.action = action; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (SaveData.effectsEnabled) {
            Assets.sounds[3].play();
        }

        MenuScreen.closeDialog(owner);
        if (action == 9) {
            // Too few: pendingBuy makes ShopCloseListener reopen this offer once the message is
            // dismissed.
            if (SaveData.money < 2000) {
                owner.showMessage("钻石不足！");
                owner.messageTimer = 1.0F;
                owner.pendingBuy = true;
            } else {
                // With money at 2500, energy is set to energyMax and spendMoney(2000) is charged.
                // At 1500 the branch above only shows the message.
                SaveData.energy = SaveData.energyMax;
                SaveData.spendMoney(2000);
                owner.showMessage("体力已恢复满！");
                owner.mainGame.settings.onMessage("体力恢复", 1, 2000.0D);
            }
        } else if (action < 4 && action != 2) {
            if (action == 1) {
                owner.mainGame.settings.onEvent(4);
            } else if (action == 3) {
                owner.mainGame.settings.onEvent(5);
            }
        } else if (action == 4) {
            owner.mainGame.settings.onEvent(7);
        } else if (action == 5 || action == 2) {
            owner.mainGame.settings.onEvent(6);
        }

        // Saving runs for every code, including a failed purchase.
        SaveData.save();
        // Code 9 skips this step, so dialogTexture is left undisposed.
        if (action < 6) {
            owner.dialogTexture.dispose();
        }

    }
}

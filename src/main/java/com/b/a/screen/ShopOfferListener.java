/*
 * Handles a shop button that opens purchase dialog 4 on MenuScreen. When effects are enabled it
 * plays sound 3 first.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 按钮监听器：打开第4号购买对话框。
 */
final class ShopOfferListener extends InputListener {
    final MenuScreen owner;
    ShopOfferListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    /**
     * No bounds or cancel check: any release of a touch begun here opens purchase dialog 4.
     */
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The click sound is gated by the saved effects flag; the dialog opens either way.
        if (SaveData.effectsEnabled) {
            Assets.sounds[3].play();
        }

        // Dialog 4 leads to screen 7 in PurchaseConfirmListener.
        owner.showBuy(4);
    }
}

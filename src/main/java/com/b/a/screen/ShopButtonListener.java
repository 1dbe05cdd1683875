/*
 * Handles a button that returns MenuScreen to the shop. The press is always claimed, and any
 * release calls showShop.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShopButtonListener extends InputListener {
    final MenuScreen screen;

    ShopButtonListener(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    /**
     * Returning true claims the touch; a release anywhere then returns to the shop.
     */
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    /**
     * There is no bounds or cancel check, so sliding off the button before release still opens the
     * shop.
     */
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        screen.showShop();
    }
}

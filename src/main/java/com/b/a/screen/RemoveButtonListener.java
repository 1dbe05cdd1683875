/*
 * On a release inside the button's bounds, this checks SaveData.ranks[2][0]. If that value is zero
 * or less it calls screen.showBuy(5); otherwise it removes the button from its parent.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

final class RemoveButtonListener extends InputListener {

    final MenuScreen screen;

    /**
     * The button this listener detaches. The int parameter named button in the touch methods
     * shadows it, hence this.button.
     */
    final ImageButton button;

    RemoveButtonListener(MenuScreen menuScreen, ImageButton imagebutton) {
        screen = menuScreen;
        button = imagebutton;
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        return true;
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // A cancelled touch focus, e.g. when another actor such as a scroll pane takes over the
        // drag, must not trigger anything.
        if (!event.isTouchFocusCancel()) {
            // x and y are local to the listened actor, so the bounds test uses the size of
            // buttonRegions[7].
            if (x > 0 && x < Assets.buttonRegions[7].getRegionWidth() &&
                    y > 0 && y < Assets.buttonRegions[7].getRegionHeight()) {
                if (SaveData.ranks[2][0] <= 0) {
                    screen.showBuy(5);
                } else {
                    this.button.remove();
                }
            }
        }
    }
}

/*
 * Main-menu listener for the difficulty button: on a release inside the button it picks one of
 * three outcomes from saved progress, offering the selected plane for purchase, showing a lock
 * notice, or opening the difficulty page, state 2.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 关卡按钮监听器：未解锁时弹出购买，通关第4关前只提示
 */
final class BossButtonListener extends InputListener {
    final MenuScreen owner;
    BossButtonListener(MenuScreen owner) { this.owner = owner; }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the touch so touchUp is delivered here.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Acts only on an uncancelled release strictly inside the buttonRegions[2] bounds, so
        // sliding off the button before release does nothing.
        if (!event.isTouchFocusCancel() && x > 0 && x < Assets.buttonRegions[2].getRegionWidth() && y > 0
                && y < Assets.buttonRegions[2].getRegionHeight()) {
            // An unowned selected slot takes priority: with selected 2 and ranks[2][0] at 0, the
            // buy panel for state 2 opens even when four or more levels are done.
            if (SaveData.ranks[owner.selected][0] <= 0) {
                owner.showBuy(owner.selected);
            } else if (SaveData.achieveCounts[0] < 4) {
                // With achieveCounts[0] at 3 this notice shows; from 4 upwards the else branch
                // opens state 2.
                owner.showMessage("通关第4关后开启！");
            } else {
                owner.setState(2);
            }
        }
    }
}

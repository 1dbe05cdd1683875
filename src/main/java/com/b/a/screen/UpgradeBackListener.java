/*
 * Handles the back button on the upgrade page of MenuScreen. It first ignores cancelled releases
 * and releases outside button region 12. It then selects the highest unlocked rank, moves the
 * plane wheel to it, and returns to the state recorded in lastIndex by whichever listener opened
 * the page.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class UpgradeBackListener extends InputListener {
    final MenuScreen screen;

    UpgradeBackListener(MenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Each early return rejects one edge, so the hit area is strict: a release exactly on an
        // edge does nothing.
        if (event.isTouchFocusCancel()) return;

        if (x <= 0.0F) return;
        if (x >= Assets.buttonRegions[12].getRegionWidth()) return;
        if (y <= 0.0F) return;
        if (y >= Assets.buttonRegions[12].getRegionHeight()) return;

        // 选择已解锁的最高级战机
        if (SaveData.ranks[3][0] > 0) {
            SaveData.bonusLevel = 3;
            screen.selected = SaveData.bonusLevel;
        } else if (SaveData.ranks[2][0] > 0) {
            SaveData.bonusLevel = 2;
            screen.selected = SaveData.bonusLevel;
        } else if (SaveData.ranks[1][0] > 0) {
            SaveData.bonusLevel = 1;
            screen.selected = SaveData.bonusLevel;
        } else {
            SaveData.bonusLevel = 0;
            screen.selected = SaveData.bonusLevel;
        }
        screen.planeWheel.selectLevel(screen.selected, 5);

        // UpgradeButtonListener sets 0, ResultUpgradeListener sets 1 and DialogUpgradeListener
        // sets 2. A value outside 0 to 3 leaves the state unchanged.
        switch (screen.lastIndex) {
            case 3:
                screen.setState(1);
                break;
            case 0:
                screen.planeWheel.selectLevel(SaveData.bonusLevel, 5);
                screen.setState(0);
                break;
            case 1:
            case 2:
                screen.setState(Assets.level + 1);
        }
    }
}

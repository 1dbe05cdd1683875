/*
 * Handles touches on the upgrade panel. touchDown records which of two buttons was pressed in
 * screen.busy or screen.ready, and touchUp acts only if the release lands inside that same button,
 * so dragging off cancels. For an owned row, a release on the top strip picks screen.dialogMode.
 * The first button buys one rank; the second either sets a zero rank to 1 or buys every remaining
 * rank at once. An unowned row opens screen.showBuy instead.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.b.a.assets.GameAssets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class UpgradeTouchListener extends InputListener {

    final MenuScreen screen;

    UpgradeTouchListener(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // The two boxes overlap for y 63 to 83 and x above 330; the else-if gives that area to the
        // first button.
        if (x > 330 && x < 460 && y > 63 && y < 143) {
            screen.busy = true;
        } else if (x > 297 && x < 460 && y > 3 && y < 83) {
            screen.ready = true;
        }
        return true;
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // A positive rank in slot 0 marks the row as owned.
        if (SaveData.ranks[screen.selected][0] > 0) {
            for (int i = 0; i < 4; i++) {
                // Stat columns are 112 px wide starting at x=27; e.g. x=200 gives i=1. A release
                // at y 133 to 143 inside the first button also changes dialogMode before the
                // purchase below reads it.
                if (y >= 133) {
                    if (x > i * 112 + 27 && x < (i + 1) * 112 + 27) {
                        screen.dialogMode = i;
                        break;
                    }
                }
            }
            // Both the press and the release must fall inside this button.
            if (screen.busy && x > 330 && x < 460 && y > 63 && y < 143) {
                if (SaveData.ranks[screen.selected][screen.dialogMode] <
                        GameAssets.instance.planeData.getPlaneBase(screen.selected)) {
                    // The price depends on the current rank, which is incremented before
                    // spendMoney(price) is called.
                    int price = GameAssets.instance.planeData.getUpgradeCost(screen.selected, screen.dialogMode, SaveData.ranks[screen.selected][screen.dialogMode]);
                    if (SaveData.money < price) {
                        // messageTimer is set to 1 before showing the shortage message, as in the
                        // other shortage branches.
                        screen.messageTimer = 1;
                        screen.showMessage("钻石不足！");
                    } else {
                        SaveData.ranks[screen.selected][screen.dialogMode]++;
                        SaveData.spendMoney(price);
                        // settings may be null; when it is, the report to onMessage is skipped.
                        if (screen.mainGame.settings != null) {
                            screen.mainGame.settings.onMessage("升级战机", 1, price);
                        }
                    }
                } else {
                    screen.showMessage("等级已升满！");
                }
            } else if (screen.ready && x > 297 && x < 460 && y > 3 && y < 83) {
                // A zero rank costs the integer in column 1 of the row. parseInt throws
                // NumberFormatException if that cell is not an integer.
                if (SaveData.ranks[screen.selected][screen.dialogMode] == 0) {
                    if (SaveData.money <
                            Integer.parseInt(GameAssets.instance.planeData.planeRows[screen.selected][1])) {
                        screen.messageTimer = 1;
                        screen.showMessage("钻石不足！");
                    } else {
                        SaveData.ranks[screen.selected][screen.dialogMode] = 1;
                        SaveData.spendMoney(Integer.parseInt(GameAssets.instance.planeData.planeRows[screen.selected][1]));
                        screen.showMessage("购买成功！");
                    }
                } else if (SaveData.ranks[screen.selected][screen.dialogMode] <
                        GameAssets.instance.planeData.getPlaneBase(screen.selected)) {
                    // Sum the price of every remaining level up to level 6
                    float cost = 0;
                    // Column dialogMode + 11 holds this stat's base price.
                    float initPrice = Float.parseFloat(GameAssets.instance.planeData.planeRows[screen.selected][screen.dialogMode + 11]);
                    int i = SaveData.ranks[screen.selected][screen.dialogMode];
                    // For base 1000, stat 0 and rank 4, this adds 1000*0.13*1.2=156 and then
                    // 1000*0.16*1.2=192, for a total of 348.
                    while (i < 6) {
                        switch (i) {
                            case 0:
                            case 1:
                                initPrice *= 0.04f;
                                break;
                            case 2:
                                initPrice *= 0.07f;
                                break;
                            case 3:
                                initPrice *= 0.1f;
                                break;
                            case 4:
                                initPrice *= 0.13f;
                                break;
                            case 5:
                                initPrice *= 0.16f;
                                break;
                            default:
                                break;
                        }
                        switch (screen.dialogMode) {
                            case 0:
                                initPrice *= 1.2f;
                                break;
                            case 1:
                                initPrice *= 0.8f;
                                break;
                            case 2:
                                initPrice *= 1.1f;
                                break;
                            case 3:
                                initPrice *= 0.9f;
                                break;
                        }
                        cost += initPrice;
                        // Resetting to the base applies each rank factor to the base price rather
                        // than compounding it.
                        initPrice = Float.parseFloat(GameAssets.instance.planeData.planeRows[screen.selected][screen.dialogMode + 11]);
                        i++;
                    }
                    // The float sum is truncated to int for both the check and the charge; e.g.
                    // 348.9 becomes 348.
                    if (SaveData.money < (int) cost) {
                        screen.messageTimer = 1;
                        screen.showMessage("钻石不足，需要" + (int) cost + "钻石！");
                    } else {
                        // The rank jumps straight to the cap from getPlaneBase, cast to int.
                        SaveData.ranks[screen.selected][screen.dialogMode] = (int) GameAssets.instance.planeData.getPlaneBase(screen.selected);
                        SaveData.spendMoney((int) cost);
                        if (screen.mainGame.settings != null) {
                            screen.mainGame.settings.onMessage("升级战机满级", 1, (int) cost);
                        }
                    }
                } else {
                    screen.showMessage("等级已升满！");
                }
            }
            // Both pressed flags are cleared so the buttons redraw unpressed and the next release
            // needs a fresh press.
            screen.ready = screen.busy = false;
        } else {
            screen.showBuy(screen.selected);
            screen.ready = screen.busy = false;
        }
    }
}

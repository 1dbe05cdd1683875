/*
 * Listener for the second button of dialog type 0 from showDialog: it hides the dialog, charges
 * energy for the current level and difficulty, reports the start to settings when present, then
 * replaces MenuScreen with a new GameScreen.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 开始游戏按钮监听器：扣除体力后跳转GameScreen主游戏。
 */
final class ForceStartListener extends InputListener {
    final MenuScreen owner;
    ForceStartListener(MenuScreen owner) { this.owner = owner; }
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
        // The energy cost is whatever getEnergyCost returns for the current level and
        // difficulty.
        SaveData.spendEnergy(GameAssets.instance.npcData.getEnergyCost(Assets.level, Assets.difficulty));
        // For level 1 at difficulty 8 this passes true, 0 and 2; for level 0 at difficulty 3 it
        // passes false, 0 and 3.
        if (owner.mainGame.settings != null) {
            // Level 0 passes difficulty unchanged; any other level passes it divided by 4.
            owner.mainGame.settings.onChange(Assets.level != 0, 0, Assets.level == 0 ? Assets.difficulty : Assets.difficulty / 4);
        }

        owner.mainGame.setScreen(new GameScreen(owner.mainGame));
        // Disposed after the new screen is set, so nothing of this screen may be used afterwards.
        owner.dispose();
    }
}

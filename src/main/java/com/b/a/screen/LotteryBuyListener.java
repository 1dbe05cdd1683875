/*
 * Listener for the play button of the lottery dialog, which resumeDialog adds to dialogStage: on
 * release it plays the click sound when effects are on and sends event 11 to the settings object.
 */
package com.b.a.screen;

import com.b.game.MainGame;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LotteryBuyListener extends InputListener { final MenuScreen screen;

   LotteryBuyListener(final MenuScreen screen) {
      this.screen = screen;
   }

   /**
    * Returning true claims the touch so scene2d delivers touchUp to this listener; the action
    * fires on release, not on press.
    */
   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if(SaveData.effectsEnabled) {
         Assets.sounds[3].play();
      }

      // The screen change is skipped while no MainGame instance exists.
      if(MainGame.instance != null) {
         // The same event 11 is sent by rollChoice once the reward pool is empty.
         MainGame.settings.onEvent(11);
      }

   }
}

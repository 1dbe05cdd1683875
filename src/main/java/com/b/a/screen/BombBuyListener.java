/*
 * Handles a tap on the bomb control: a stocked bomb is spent, dropped in the game world and
 * counted toward achievement 1; with none left, purchase prompt 6 opens.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BombBuyListener extends InputListener { final GameScreen screen;

   BombBuyListener(final GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Returning true claims the touch so that scene2d delivers the matching touchUp to this
    * listener.
    */
   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if(SaveData.bombCount > 0) {
         --SaveData.bombCount;
         this.screen.gameWorld.dropBomb();
         SaveData.addAchieve(1, 1);
      } else {
         this.screen.showPurchase(6);
      }

   }
}

/*
 * Handles a tap on the shield control: a stored shield is spent, setCharging(true, 6.0F) is
 * applied to the player and achievement 1 advances; with none left, purchase prompt 7 opens.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShieldBuyListener extends InputListener { final GameScreen screen;

   ShieldBuyListener(final GameScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      return true;
   }

   @Override
   public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      // The count is checked before the decrement, so it never goes below zero here.
      if(SaveData.shieldCount > 0) {
         --SaveData.shieldCount;
         this.screen.gameWorld.player.setCharging(true, 6.0F);
         SaveData.addAchieve(1, 1);
      } else {
         this.screen.showPurchase(7);
      }

   }
}

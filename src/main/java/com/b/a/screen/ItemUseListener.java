/*
 * Acts on release over an item button: id 4 clears resetCounter and opens the order panel, while
 * other ids call loadStartAnimation, call loseLevel for id 8, or reopen the purchase prompt whose
 * id resetCounter holds.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ItemUseListener extends InputListener { final GameScreen screen;
   final int    buttonId;

   ItemUseListener(final GameScreen screen, final int id) {
      this.screen = screen;
      this.buttonId = id;
   }

   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
         final int button) {
      return true;
   }

   @Override
   public final void touchUp(final InputEvent event, final float x, final float y, final int pointer,
         final int button) {
      // Only a release inside the 160 by 65 button area counts, and a cancelled touch focus is
      // ignored.
      if (!event.isTouchFocusCancel() && x > 0.0F && x < 160.0F && y > 0.0F && y < 65.0F) {
         screen.shopOpen = false;
         if (buttonId == 4) {
            screen.resetCounter = 0;
            screen.showOrderPanel();
         } else {
            if (buttonId < 6) {
               screen.buyTexture.dispose();
            }

            // && binds before ||, so counter 7 reopens prompt 7, while counter 8 with hitCount 2
            // goes on to the buying check.
            if (screen.resetCounter <= 0 || screen.resetCounter == 8
                  && screen.hitCount != 1) {
               if (!screen.buying) {
                  if (buttonId == 8) {
                     screen.hitCount = 0;
                     screen.revived = true;
                     screen.gameWorld.loseLevel();
                  } else {
                     screen.loadStartAnimation();
                  }
               }
            } else {
               screen.showPurchase(screen.resetCounter);
               screen.resetCounter = 0;
            }
         }
      }

   }
}

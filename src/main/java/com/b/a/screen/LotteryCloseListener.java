/*
 * Listener for the close button that startLottery builds and resumeDialog adds to the lottery
 * dialog; a qualifying release hides the dialog through closeDialog.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LotteryCloseListener extends InputListener { final MenuScreen screen;

   LotteryCloseListener(final MenuScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Closes only when the release is not a focus cancel and lands inside the 160 by 65 area,
      // so dragging off the button aborts.
      if(!event.isTouchFocusCancel() && x > 0.0F && x < 160.0F && y > 0.0F && y < 65.0F) {
         // Only dialogActive is cleared; lottery state such as rewardPool, cards and chosenIndex
         // stays as it is until the next startLottery resets it.
         MenuScreen.closeDialog(this.screen);
      }

   }
}

/*
 * Handles a button on the game screen that opens purchase offer 7. The touch is claimed on press,
 * and any release opens the offer through GameScreen.showPurchase.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShieldOfferListener extends InputListener { final GameScreen screen;

   ShieldOfferListener(final GameScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      // Claims every press; touchUp applies no bounds check.
      return true;
   }

   @Override
   public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      // Opens offer 7 on every release, the one ShieldBuyListener falls back to when no shields
      // remain.
      this.screen.showPurchase(7);
   }
}

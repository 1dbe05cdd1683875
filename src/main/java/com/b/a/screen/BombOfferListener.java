/*
 * Listener on a GameScreen control that claims every touch and, once it is released, asks the
 * screen to show purchase offer 6.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BombOfferListener extends InputListener { final GameScreen screen;

   BombOfferListener(final GameScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      // Claiming every press is what makes touchUp fire, even for a release outside the control or
      // one cancelled by focus loss.
      return true;
   }

   @Override
   public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      // Opens offer 6 on any release with no bounds check, the same offer BombBuyListener shows
      // when out of bombs.
      this.screen.showPurchase(6);
   }
}

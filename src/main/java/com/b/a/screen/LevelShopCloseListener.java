/*
 * Listener for the close button of the GameScreen level shop; a qualifying release hides the shop
 * by clearing shopOpen.
 */
package com.b.a.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelShopCloseListener extends InputListener { final GameScreen screen;

   LevelShopCloseListener(final GameScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // Every press is claimed, so the release reaches touchUp even when it ends outside the box.
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Only hides the overlay; releases from a focus cancel or outside the 160 by 65 area do
      // nothing.
      if(!event.isTouchFocusCancel() && x > 0.0F && x < 160.0F && y > 0.0F && y < 65.0F) {
         this.screen.shopOpen = false;
      }

   }
}

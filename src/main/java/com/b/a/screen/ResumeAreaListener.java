/*
 * Handles release over the resume area, sized by the region of GameAssets.instance.mapTiles[11]:
 * it clears the buying and menu flags, restarts music and calls loadStartAnimation.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ResumeAreaListener extends InputListener { final GameScreen screen;

   ResumeAreaListener(final GameScreen screen) {
      this.screen = screen;
   }

   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // A cancelled touch focus or a release outside the tile's width and height does nothing.
      if(!event.isTouchFocusCancel() && x > 0.0F && x < GameAssets.instance.mapTiles[11].getRegionWidth() && y > 0.0F && y < GameAssets.instance.mapTiles[11].getRegionHeight()) {
         this.screen.buying = false;
         this.screen.menuVisible = false;
         // Music 2 plays when either finale flag is set on the player, music 1 otherwise.
         if(!this.screen.gameWorld.player.finaleActive && !this.screen.gameWorld.player.finaleMode) {
            Assets.playMusic(1);
         } else {
            Assets.playMusic(2);
         }

         this.screen.loadStartAnimation();
      }

   }
}

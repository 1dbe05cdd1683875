/*
 * Handles a button on the game screen that leaves the current level. The press is always claimed,
 * and a release that stays inside the size of tile region 13 asks the GameScreen to go to the
 * screen numbered one past the current level.
 */
package com.b.a.screen;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class QuitLevelListener extends InputListener { final GameScreen screen;

   QuitLevelListener(final GameScreen screen) {
      this.screen = screen;
   }

   /**
    * Claiming the press is what routes the later release to touchUp.
    */
   @Override
   public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // The hit area matches mapTiles[13]; a release inside it goes to the screen one past
      // Assets.level, so level 2 goes to 3.
      if(!event.isTouchFocusCancel() && x > 0.0F && x < GameAssets.instance.mapTiles[13].getRegionWidth() && y > 0.0F && y < GameAssets.instance.mapTiles[13].getRegionHeight()) {
         this.screen.goToScreen(Assets.level + 1);
      }

   }
}

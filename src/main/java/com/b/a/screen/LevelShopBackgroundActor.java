/*
 * Actor that draws the level shop overlay of GameScreen: it covers the screen with the background
 * region, then draws the panel and a skill icon relative to the actor's position.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class LevelShopBackgroundActor extends Actor {
   final GameScreen screen;

   LevelShopBackgroundActor(final GameScreen screen) {
      this.screen = screen;
   }

   @Override
   public final void draw(final Batch batch, final float parentAlpha) {
      // The batch colour is reset to opaque white so a tint left by earlier actors does not carry
      // into this overlay; parentAlpha is not applied.
      batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
      batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
      // The panel is drawn at the actor position, with the skill icon 130 right and 520 up from
      // that corner.
      batch.draw(Assets.settingRegions[7], this.getX(), this.getY());
      batch.draw(Assets.skillRegions[0], this.getX() + 130.0F, this.getY() + 520.0F);
   }
}

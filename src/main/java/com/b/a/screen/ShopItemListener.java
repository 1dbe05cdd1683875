/*
 * Handles release on a shop button, playing sound 3 first when effects are enabled. Ids 4 and 5
 * are passed to MainGame.settings as events 7 and 6, while ids 6, 7 and 8 spend SaveData.money and
 * report the sale through onMessage.
 */
package com.b.a.screen;

import com.b.game.MainGame;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ShopItemListener extends InputListener { final GameScreen screen;
   final int buttonId;

   ShopItemListener(final GameScreen screen, int buttonId) {
      this.screen = screen;
      this.buttonId = buttonId;
   }

   @Override
   public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   @Override
   public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if(SaveData.effectsEnabled) {
         Assets.sounds[3].play();
      }

      if(this.buttonId == 4) {
         MainGame.settings.onEvent(7);
      } else if(this.buttonId == 5) {
         MainGame.settings.onEvent(6);
      } else if(this.buttonId == 6) {
         // Money equal to the price is enough: with 2000 the purchase goes through, with 1999 it
         // fails.
         if(SaveData.money < 2000) {
            // On shortfall the id is stored in resetCounter with delayTimer set to 1.0, and
            // ItemUseListener later reads that counter to reopen the matching purchase prompt.
            this.screen.showMessage("钻石不足！");
            this.screen.delayTimer = 1.0F;
            this.screen.resetCounter = 6;
         } else {
            // Five bombs are added for 2000, and here the shop is closed only after the start
            // animation is loaded.
            SaveData.bombCount += 5;
            SaveData.spendMoney(2000);
            this.screen.loadStartAnimation();
            this.screen.shopOpen = false;
            MainGame.settings.onMessage("购买炸弹", 5, 2000.0D);
         }
      } else if(this.buttonId == 7) {
         if(SaveData.money < 2000) {
            this.screen.showMessage("钻石不足！");
            this.screen.delayTimer = 1.0F;
            this.screen.resetCounter = 7;
         } else {
            this.screen.shopOpen = false;
            SaveData.shieldCount += 5;
            SaveData.spendMoney(2000);
            this.screen.loadStartAnimation();
            MainGame.settings.onMessage("购买护盾", 5, 2000.0D);
         }
      } else if(this.buttonId == 8) {
         if(SaveData.money < 1500) {
            this.screen.showMessage("钻石不足！");
            this.screen.delayTimer = 1.0F;
            this.screen.resetCounter = 8;
         } else {
            // This option clears hitCount and calls resetLevel for 1500 instead of granting items.
            this.screen.hitCount = 0;
            this.screen.shopOpen = false;
            this.screen.gameWorld.resetLevel();
            SaveData.spendMoney(1500);
            this.screen.loadStartAnimation();
            MainGame.settings.onMessage("复活", 1, 1500.0D);
         }
      }

   }
}

/*
 * Draws a purchase panel over a full-screen backdrop, with the layout picked by variant. Variant 9
 * shows the fixed energy-refill offer text with an icon placed beside it; any other value shows
 * the generic frame holding the owner's current dialogTexture.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 购买对话框Actor：variant为9时显示钻石补满体力，否则显示对话框图片
 */
final class DiamondPurchaseActor extends Actor {
    final MenuScreen owner;
    final int variant;
    DiamondPurchaseActor(MenuScreen owner, int variant) { this.owner = owner; this.variant = variant; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        batch.draw(Assets.bgRegion, 0.0F, 0.0F, Assets.screenWidth, Assets.screenHeight);
        // The 2000 shown here is the same amount that PurchaseConfirmListener checks and charges
        // for action 9.
        if (variant == 9) {
            batch.draw(Assets.skillRegions[9], getX(), getY());
            Assets.fontDefault.setColor(Color.WHITE);
            Assets.fontDefault.draw(batch, "立即补满体力，仅需        *2000！", getX() + 60.0F, getY() + 160.0F);
            batch.draw(Assets.mapRegions[9], getX() + 227.0F, getY() + 139.0F);
        } else {
            batch.draw(Assets.settingRegions[7], getX(), getY());
            batch.draw(owner.dialogTexture, getX() + 30.0F, getY() + 120.0F);
        }

    }
}

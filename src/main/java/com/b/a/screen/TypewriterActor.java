/*
 * Plays the story caption animation. Each frame it draws the owner's cg image, waits out
 * owner.timer, then appends characters of storyTexts[rewardCount] to lastMessage and draws it with
 * a shadow. This actor only appends, so the owner must reset lastMessage, slotCount and typeFrames
 * before a new text.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 逐字打印标签Actor（故事文字逐字显示动画）
 */
final class TypewriterActor extends Actor {
    final MenuScreen owner;
    TypewriterActor(MenuScreen owner) { this.owner = owner; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(owner.cgTexture, 0, 0);
        // While timer is above zero, no text is drawn at all.
        if (owner.timer > 0) {
            owner.timer--;
        } else {
            // One character is revealed every third frame; after the last one typeFrames keeps
            // counting with no effect.
            owner.typeFrames++;
            if (owner.slotCount < owner.storyTexts[owner.rewardCount].length()
                    && owner.typeFrames == 3) {
                owner.lastMessage = owner.lastMessage
                        + owner.storyTexts[owner.rewardCount].substring(owner.slotCount, owner.slotCount + 1);
                owner.slotCount++;
                owner.typeFrames = 0;
            }
            // The darker copy is drawn one pixel right and one pixel lower, then the brighter copy
            // goes on top. When rewardCount is 1, the text moves to the top of the screen.
            Assets.fontCg.setColor(0.0f, 0.607843137f, 0.95f, c.a * parentAlpha);
            Assets.fontCg.draw(batch, owner.lastMessage, 21.0f,
                    owner.rewardCount == 1 ? Assets.screenHeight - 65 : 149.0f);
            Assets.fontCg.setColor(0.0f, 1.0f, 0.95f, c.a * parentAlpha);
            Assets.fontCg.draw(batch, owner.lastMessage,
                    20.0f, owner.rewardCount == 1 ? Assets.screenHeight - 64 : 150.0f);
        }
    }
}

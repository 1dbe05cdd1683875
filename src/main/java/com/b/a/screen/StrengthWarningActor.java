/*
 * Draws a low-combat-power warning panel at the actor's position with one of two white two-line
 * prompts. Variant 0 asks about forcing the challenge; any other value asks about getting a high
 * score.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 战斗力不足提示对话框Actor
 * 根据variant显示强制挑战或获取高分的提示文字
 */
final class StrengthWarningActor extends Actor {
    final MenuScreen owner;
    final int variant;
    StrengthWarningActor(MenuScreen owner, int variant) { this.owner = owner; this.variant = variant; }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.planeRegions[14], getX(), getY());
        Assets.fontDefault.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        if (variant == 0) {
            // A target width of 0 with wrapping off keeps each line whole, so only the embedded
            // newline splits the text.
            Assets.fontDefault.draw(batch,
                    "勇士，您的战斗力不足，您要强制挑战吗？\n不如现在就去强化战机，提升战力吧？", getX() + 50.0F, getY() + 140.0F, 0.0F,
                    Align.left, false);
        } else {
            Assets.fontDefault.draw(batch,
                    "勇士，您的战斗力不足，您想获取高分吗？\n不如现在就去强化战机，提升战力吧？", getX() + 50.0F, getY() + 140.0F, 0.0F,
                    Align.left, false);
        }

    }
}

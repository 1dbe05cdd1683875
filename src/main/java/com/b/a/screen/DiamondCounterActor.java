/*
 * Draws the money counter: an icon region at the actor's position, with SaveData.money read fresh
 * each frame so changes show without any refresh call.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.utils.Align;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class DiamondCounterActor extends Actor {

    final MenuScreen screen;

    DiamondCounterActor(MenuScreen menuScreen) {
        screen = menuScreen;
    }

    public final void draw(final Batch batch, final float parentAlpha) {
        batch.draw(Assets.mapRegions[9], getX(), getY());
        // Appending an empty string turns the int into decimal text. Zero width with wrap off
        // keeps it on one line, starting 40 px right of the icon.
        Assets.fontNum.draw(batch, SaveData.money + "", getX() + 40, getY() + 30,
                0, Align.left, false);
    }
}

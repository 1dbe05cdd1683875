/*
 * Draws the badge ResultActor adds when the score count ends. A trophy is scaled about its centre
 * by the actor's scale, which the bounce action animates, and a grade overlay uses the same
 * score-over-wave thresholds. A particle effect is kept in the screen's shared field, taken from
 * the pool on first draw and advanced by frame time each draw.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class ResultBadgeActor extends Actor {
    final ResultActor owner;

    ResultBadgeActor(ResultActor owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        batch.draw(Assets.trophyRegions[2], getX(), getY(), Assets.trophyRegions[2].getRegionWidth() / 2, Assets.trophyRegions[2].getRegionHeight() / 2, Assets.trophyRegions[2].getRegionWidth(), Assets.trophyRegions[2].getRegionHeight(), getScaleX(), getScaleY(), 0.0F);

        // The grade overlay, offset 27,29 from the trophy, shows only when coins is positive, like
        // the stars on the result panel.
        if (Assets.coins > 0) {
            if ((Assets.score * 100) / Assets.wave > 95) {
                batch.draw(Assets.trophyRegions[5], 27.f + getX(), 29.f + getY(), Assets.trophyRegions[5].getRegionWidth() / 2, Assets.trophyRegions[5].getRegionHeight() / 2, Assets.trophyRegions[5].getRegionWidth(), Assets.trophyRegions[5].getRegionHeight(), getScaleX(), getScaleY(), 0.0F);
            } else if ((Assets.score * 100) / Assets.wave > 90) {
                batch.draw(Assets.trophyRegions[6], 27.f + getX(), 29.f + getY(), Assets.trophyRegions[6].getRegionWidth() / 2, Assets.trophyRegions[6].getRegionHeight() / 2, Assets.trophyRegions[6].getRegionWidth(), Assets.trophyRegions[6].getRegionHeight(), getScaleX(), getScaleY(), 0.0F);
            } else {
                batch.draw(Assets.trophyRegions[7], 27.f + getX(), 29.f + getY(), Assets.trophyRegions[7].getRegionWidth() / 2, Assets.trophyRegions[7].getRegionHeight() / 2, Assets.trophyRegions[7].getRegionWidth(), Assets.trophyRegions[7].getRegionHeight(), getScaleX(), getScaleY(), 0.0F);
            }
        }

        if (owner.screen.effect == null) owner.screen.effect = Assets.pftxPool.obtain();
        // The effect stays at a fixed spot near the top right rather than following the actor.
        owner.screen.effect.setPosition(Assets.screenWidth - 90, Assets.screenHeight - 180);
        owner.screen.effect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}

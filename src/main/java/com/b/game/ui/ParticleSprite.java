/*
 * Plays a pooled libGDX particle effect at its spawn point as an entity, and removes itself once
 * the effect finishes. spawn() picks the pool from the tier and positions the effect, and draw2()
 * advances and draws it by the frame delta. When the effect is complete, draw2() returns it to the
 * pool matching the same tier, drops it and kills the entity. Tiers 2 and 7, and tiers outside 0
 * to 11, obtain no effect and draw nothing.
 */
package com.b.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.b.a.store.Assets;

public final class ParticleSprite extends Entity {
	/**
	 * Effect held from spawn until it completes; it is null after that.
	 */
	ParticleEffectPool.PooledEffect effect3;

	public ParticleSprite(GameWorld world) {
		this.world = world;
	}

	@Override
	public final void update() {
		super.update();

	}

	@Override
	public final void spawn(float x, float y, float vx, float vy, int radius, int age, int tier, int kind) {
		super.spawn(x, y, vx, vy, radius, age, tier, kind);
		switch (tier) {
		case 0:
			effect3 = Assets.zdjzPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 1:
			effect3 = Assets.bzPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 3:
			effect3 = Assets.eatPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 4:
			effect3 = Assets.dczhPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 5:
			effect3 = Assets.xnhdPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 6:
			effect3 = Assets.wqsjPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 8:
			effect3 = Assets.dbzPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 9:
			effect3 = Assets.jgPool.obtain();
			// Tier 9's effect is placed 40 units above the spawn point.
			effect3.setPosition(this.x, this.y + 40);
			break;
		case 10:
			effect3 = Assets.smhfPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		case 11:
			effect3 = Assets.baozouPool.obtain();
			effect3.setPosition(this.x, this.y);
			break;
		}

		// Restarts the inherited animation clock for the new spawn.
		animTime = 0;
	}

	@Override
	public final void draw2(Batch batch) {
		switch (tier) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:

			if (effect3 != null) {
				// Drawing is also what advances the effect, so it runs only while draw2 is called.
				effect3.draw(batch, Gdx.graphics.getDeltaTime());

				// return the finished effect to its pool and remove this sprite
				if (effect3.isComplete()) {
					// Each tier must free to the same pool spawn took it from, so these cases must
					// match those in spawn.
					switch (tier) {
					case 0:
						Assets.zdjzPool.free(effect3);
						break;
					case 1:
						Assets.bzPool.free(effect3);
						break;
					case 3:
						Assets.eatPool.free(effect3);
						break;
					case 4:
						Assets.dczhPool.free(effect3);
						break;
					case 5:
						Assets.xnhdPool.free(effect3);
						break;
					case 6:
						Assets.wqsjPool.free(effect3);
						break;
					case 8:
						Assets.dbzPool.free(effect3);
						break;
					case 9:
						Assets.jgPool.free(effect3);
						break;
					case 10:
						Assets.smhfPool.free(effect3);
						break;
					case 11:
						Assets.baozouPool.free(effect3);
						break;
					}
					effect3.dispose();
					effect3 = null;
					this.kill();
				}
			}
		}
	}
}

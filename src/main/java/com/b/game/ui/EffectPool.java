/*
 * Pool for the "Effect" group; builds a ParticleSprite in the owner's world when none is free.
 */
package com.b.game.ui;

import com.badlogic.gdx.utils.Pool;

final class EffectPool extends Pool {
	final EntityGroup owner;

	EffectPool(final EntityGroup owner) {
		this.owner = owner;
	}
	@Override
	protected final Object newObject() {
		return new ParticleSprite(owner.world);
	}
}

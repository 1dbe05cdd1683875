/*
 * Pool for the "Bullet" group; builds a SpinningProjectile in the owner's world when none is free.
 */
package com.b.game.ui;

import com.badlogic.gdx.utils.Pool;

final class BulletPool extends Pool {
	final EntityGroup owner;
	BulletPool(final EntityGroup owner) {
		this.owner = owner;
	}

	@Override
	protected final Object newObject() {
		return new SpinningProjectile(owner.world);
	}
}

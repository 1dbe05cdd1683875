/*
 * Pool for the "Enemy" group; builds an EnemyShip in the owner's world when none is free.
 */
package com.b.game.ui;

import com.badlogic.gdx.utils.Pool;

final class EnemyPool extends Pool {
	final EntityGroup owner;
	EnemyPool(final EntityGroup owner) {
		this.owner = owner;
	}
	@Override
	protected final Object newObject() {
		return new EnemyShip(owner.world);
	}
}

package com.b.game.ui;

import com.badlogic.gdx.utils.Pool;

final class ShootPool extends Pool {
	final EntityGroup owner;
	ShootPool(final EntityGroup owner) {
		this.owner = owner;
	}
	@Override
	protected final Object newObject() {
		// The "Shoot" group pools Shot instances, bound to the owner's world.
		return new Shot(owner.world);
	}
}

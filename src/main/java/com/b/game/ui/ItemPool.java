package com.b.game.ui;

import com.badlogic.gdx.utils.Pool;

final class ItemPool extends Pool {
	final EntityGroup owner;
	ItemPool(final EntityGroup owner) {
		this.owner = owner;
	}
	@Override
	protected final Object newObject() {
		// The "Item" group pools Item instances, bound to the owner's world.
		return new Item(owner.world);
	}
}

/*
 * Calls rollChoice with the tile's index passed as both arguments.
 */
package com.b.game.ui;

final class SelectRunnable implements Runnable {
	final Tile tile;

	SelectRunnable(final Tile tile) {
		this.tile = tile;
	}

	@Override
	public final void run() {
		tile.game.rollChoice(tile.index, tile.index);
	}
}

/*
 * Calls rollChoice with -1 and the tile's index on the tile's screen.
 */
package com.b.game.ui;

final class ResetRunnable implements Runnable {
	final Tile tile;

	ResetRunnable(final Tile tile) {
		this.tile = tile;
	}

	@Override
	public final void run() {
		tile.game.rollChoice(-1, tile.index);
	}
}

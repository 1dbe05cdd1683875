/*
 * Hands control back to the tile's screen by calling resumeDialog.
 */
package com.b.game.ui;

final class HideRunnable implements Runnable {
	final Tile tile;

	HideRunnable(final Tile tile) {
		this.tile = tile;
	}

	@Override
	public final void run() {
		tile.game.resumeDialog();
	}
}

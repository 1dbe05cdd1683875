/*
 * Turns a press and release inside the tile into a bounce animation, followed by timed calls on
 * the tile's screen.
 */
package com.b.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class TileListener extends InputListener {
	final Tile tile;
	TileListener (final Tile tile) {
		this.tile = tile;
	}
	@Override
	public final boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
		if (x > 0 && x < tile.getWidth() && 
			y > 0 && y < tile.getHeight() ) {
			tile.pressed = true;			
			
		}
		// Returning true even for a touch outside the bounds keeps this listener receiving
		// touchUp.
		return true;
	}

	@Override
	public final void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		if (tile.pressed) {
			if ( x > 0 && x < tile.getWidth() && 
				 y > 0 && y < tile.getHeight()) { 
								
				// The move up and back takes 1 s, then select runs, and reset and hide follow one
				// second apart, about 3 s in all.
				tile.addAction(Actions.sequence(Actions.moveBy(0, 25, 0.5f, Interpolation.bounce), Actions.moveBy(0, -25, 0.5f, Interpolation.bounce), Actions.run(new SelectRunnable(tile)), 
						Actions.delay(1.0f), Actions.run(new ResetRunnable(tile)), Actions.delay(1.0f), Actions.run(new HideRunnable(tile))));
			}
		}
		// Cleared on every release, so the next tap needs a fresh press inside the tile.
		tile.pressed = false;
	}
}

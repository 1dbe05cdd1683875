/*
 * Draws the logo texture at the actor's position, which StartScreen animates, after resetting the
 * colour to opaque white.
 */
package com.b.a.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class LogoActor extends Actor{
	LogoActor(StartScreen ss){
		super();
		screen=ss;
	}
	final StartScreen screen;
	@Override
	public void draw(Batch batch,float parentAlpha){
		batch.setColor(1, 1, 1, 1);
		batch.draw(screen.backgrounds[1], getX(), getY());
	}
}

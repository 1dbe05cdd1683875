/*
 * Draws the dropping title texture one pixel right of the actor's animated position, then steps
 * the shared map particle effect, fixed 130 pixels below the top centre, by the frame delta.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class FlyEffectActor extends Actor{
	FlyEffectActor(StartScreen ss){
		super();
		screen=ss;
	}
	final StartScreen screen;
	@Override
	public void draw(Batch batch,float parentAlpha){
		batch.setColor(1, 1, 1, 1);
		batch.draw(screen.backgrounds[2], getX()+1, getY());
		screen.mapEffectInstance.setPosition(Assets.screenWidth/2,Assets.screenHeight-130);
		screen.mapEffectInstance.draw(batch, Gdx.graphics.getDeltaTime());
	}
}

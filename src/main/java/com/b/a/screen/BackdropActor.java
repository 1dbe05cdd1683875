/*
 * Draws the title backdrop: the full background, a strip pinned to the top edge, the loading
 * animation while assets load, and a blinking prompt once they are loaded and no calendar shows.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class BackdropActor extends Actor{
	BackdropActor(StartScreen ss){
		super();
		screen=ss;
	}
	final StartScreen screen;
	@Override
	public void draw(Batch batch,float parentAlpha){
		batch.setColor(1, 1, 1, 1);
		batch.draw(screen.backgrounds[0], 0, 0);
		batch.draw(screen.backgrounds[4], 0, Assets.screenHeight-screen.backgrounds[4].getHeight());
		if(!Assets.loaded||screen.game.counter==1)
			batch.draw(Assets.loadingAnim.getKeyFrame(screen.stateTime, true),Assets.screenWidth/2-50,10);
		if(Assets.loaded&&!screen.rewardShown){
			batch.setColor(1,1,1,screen.blinkUp?(screen.stateTime%1):1-(screen.stateTime%1));
			// Flips when the fraction would wrap next frame: at stateTime 2.95 and delta 0.1, 0.95
			// > 0.05, so alpha ramps up over one second and then back down.
			if((screen.stateTime%1)>((screen.stateTime+Gdx.graphics.getDeltaTime())%1))
				screen.blinkUp=!screen.blinkUp;
			batch.draw(screen.backgrounds[3],Assets.screenWidth/2-screen.backgrounds[3].getWidth()/2,50);
		}
	}
}

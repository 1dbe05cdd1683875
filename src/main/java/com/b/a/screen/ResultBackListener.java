/*
 * Handles the back button on the result panel of MenuScreen. An uncancelled release inside button
 * region 12 either moves the screen to the state after the current level or, for a free trial on
 * level 0 with a positive score, starts the lottery.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ResultBackListener extends InputListener{
	ResultBackListener(MenuScreen gs){
		super();
		screen=gs;
	}
	/**
	 * Assigned once in the constructor and read on every release.
	 */
	final MenuScreen screen;
	/**
	 * Always claims the press so touchUp fires.
	 */
	@Override
	public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
		return true;
	}
	@Override
	public void touchUp(InputEvent event,float x,float y,int pointer,int button){
		// Ignores cancelled touches and releases outside the size of button region 12.
		if(!event.isTouchFocusCancel()
				&&x>0&&x<Assets.buttonRegions[12].getRegionWidth()
				&&y>0&&y<Assets.buttonRegions[12].getRegionHeight()){
			// The free level starts only when freeTrial is set, level is 0 and score is above 0.
			// Otherwise state becomes level+1, e.g. level 2 gives 3.
			if(!(screen.freeTrial&&Assets.level==0)||(Assets.score<=0)){
				screen.setState(Assets.level+1);
			}else{
				// startLottery is static and takes the screen to act on.
				MenuScreen.startLottery(screen);
			}
		}
	}
}

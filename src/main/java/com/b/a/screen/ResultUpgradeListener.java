/*
 * Handles the upgrade button on the result panel of MenuScreen. A release inside button region 10
 * opens state 5 with lastIndex set to 1, except that a free trial on level 0 with a positive score
 * starts the lottery instead.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ResultUpgradeListener extends InputListener{
	ResultUpgradeListener(MenuScreen gs){
		super();
		screen=gs;
	}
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
		// Ignores cancelled touches and releases outside the size of button region 10.
		if(!event.isTouchFocusCancel()
				&&x>0&&x<Assets.buttonRegions[10].getRegionWidth()
				&&y>0&&y<Assets.buttonRegions[10].getRegionHeight()){
			// Same free-trial test as ResultBackListener; otherwise lastIndex is set to 1 before
			// switching to state 5.
			if(!screen.freeTrial||(Assets.score<=0)||Assets.level!=0){
				// This must be set before the state change, because UpgradeBackListener later
				// reads lastIndex 1 to return to state level+1.
				screen.lastIndex=1;
				screen.setState(5);
			}else{
				// Taken only when all three parts of the test fail, e.g. freeTrial set, level 0
				// and score 5.
				MenuScreen.startLottery(screen);
			}
		}
	}
}

/*
 * Handles the calendar's claim button: on release it shows a success message on the reward stage,
 * stamps the claim time and credits the day's diamonds.
 */
package com.b.a.screen;

import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * action when click `claim button 
 *
 */
final class ClaimDiamondListener extends InputListener{
	ClaimDiamondListener(StartScreen ss){
		super();
		screen=ss;
	}
	final StartScreen screen;
	@Override
	public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
		return true;
	}
	@Override
	public void touchUp(InputEvent event,float x,float y,int pointer,int button){
		screen.game.showMessage(screen.rewardStage,"成功领取"+(100+(50*SaveData.rewardIndex))+"钻石！");
		SaveData.rewardDate=SaveData.currentTimeText();
		// A negative spend credits 100 + 50 × rewardIndex, so index 2 gives 200.
		SaveData.spendMoney(-(100+(50*SaveData.rewardIndex)));
	}
}

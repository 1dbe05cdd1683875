/*
 * Draws the daily reward calendar over a centred panel: two rows of four slots for days one to
 * eight, the eighth standing for every later day. Each slot's look comes from
 * SaveData.rewardIndex: today's slot is highlighted, earlier days show a claimed mark, and the
 * rest show their diamond amount.
 */
package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * reward calendar actor
 *
 */
final class RewardCalendarActor extends Actor{
	RewardCalendarActor(StartScreen ss){
		super();
		screen=ss;
	}
	final StartScreen screen;
	@Override
	public void draw(Batch batch,float parentAlpha){
		Assets.drawBackground(batch);
		batch.draw(Assets.settingRegions[7], Assets.screenWidth/2-Assets.settingRegions[7].getRegionWidth()/2, Assets.screenHeight/2-Assets.settingRegions[7].getRegionHeight()/2);
		for(int i=0;i<4;i++){
			// Slots sit 92 pixels apart from x 56, so slot 3 starts at 332; texture 2 marks
			// today's slot and texture 1 the others.
			batch.draw(screen.rewardTextures[(SaveData.rewardIndex==i)?2:1], i*92+56, Assets.screenHeight-325);
			batch.draw(screen.rewardTextures[0], i*92+60, Assets.screenHeight-300);
			// Days before rewardIndex count as claimed; the rest show i×50+100, the same amount
			// ClaimDiamondListener credits.
			if(SaveData.rewardIndex>i)
				batch.draw(screen.rewardTextures[3],i*92+70 ,Assets.screenHeight-320);
			else
				Assets.fontDefault.draw(batch, (i*50+100)+"钻石", i*92+70+30, Assets.screenHeight-320+16, 0,Align.center, false);
			// Labels of every slot but today's are drawn 3 pixels lower.
			Assets.fontDefault.draw(batch, "第"+(i+1)+"天", i*92+102, Assets.screenHeight-200-((SaveData.rewardIndex==i)?0:3), 0,Align.center, false);
		}
		for(int i=0;i<4;i++){
			// The second row maps slot i to day index i+4, so its last slot shows 7×50+100 = 450.
			batch.draw(screen.rewardTextures[(SaveData.rewardIndex==(i+4))?2:1], i*92+56, Assets.screenHeight-475);
			batch.draw(screen.rewardTextures[0], i*92+60, Assets.screenHeight-450);
			if(SaveData.rewardIndex>(i+4))
				batch.draw(screen.rewardTextures[3],i*92+70 ,Assets.screenHeight-470);
			else
				Assets.fontDefault.draw(batch, ((i+4)*50+100)+"钻石", i*92+70+30, Assets.screenHeight-470+16, 0,Align.center, false);
			Assets.fontDefault.draw(batch, (i+5==8)?"以后每天":"第"+(i+5)+"天", i*92+102, Assets.screenHeight-350-((SaveData.rewardIndex==(i+4))?0:3), 0,Align.center, false);
			Assets.fontDefault.setColor(Color.ORANGE);
			Assets.fontDefault.draw(batch, "\u6b22\u8fce\u6765\u5230\u96f7\u9706X\u6218\u673a2\u7684\u4e16\u754c\uff01\n\u8fde\u7eed\u767b\u5f55\u5929\u6570\u8d8a\u591a\uff0c\u5956\u52b1\u8d8a\u4e30\u539a\u5466\uff01",70,300, 0,Align.left, false);
			Assets.fontDefault.setColor(Color.GREEN);
			Assets.fontDefault.draw(batch, "\u63d0\u793a\uff1a\u8fde\u7eed\u767b\u5f55\u5956\u52b1\u5c06\u4e8e\u6bcf\u65e5\u51cc\u66680\u65f6\u5237\u65b0\uff01", 70, 255,0,Align.left, false);
			// Resets the shared font to white so later text drawn with it is not left green.
			Assets.fontDefault.setColor(Color.WHITE);
		}
	}
}

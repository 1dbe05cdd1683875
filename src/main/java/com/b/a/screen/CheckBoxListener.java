package com.b.a.screen;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class CheckBoxListener extends InputListener{
	CheckBoxListener(MenuScreen gs){
		super();
		screen=gs;
	}
	final MenuScreen screen;
	@Override
	public boolean touchDown(InputEvent event,float x,float y,int pointer,int button){
		return true;
	}
	@Override
	public void touchUp(InputEvent event,float x,float y,int pointer,int button){
		// Acts only when released inside the checkbox. musicEnabled also decides whether music
		// plays, and the change is saved at once.
		if(x>0&&x<screen.musicCheck.getWidth()&&y>0&&y<screen.musicCheck.getHeight()){
			SaveData.musicEnabled=screen.musicCheck.isChecked();
			Assets.playSound(3);
			if(SaveData.musicEnabled)
				Assets.playMusic(0);
			else
				Assets.stopMusic(0);
			SaveData.save();
		}
		super.touchUp(event, x, y, pointer, button);
	}
}

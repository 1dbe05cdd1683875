/*
 * Starts the game: create stores the object in the static instance, loads saved settings, builds
 * one shared MessageBox, records the screen size, then opens the start screen. Screens use
 * showMessage, dismissMessage and isMessageBusy on that one box, so these calls only work after
 * create has run.
 */
package com.b.game;

import com.b.a.screen.StartScreen;
import com.b.a.store.Assets;
import com.b.a.store.GameCallback;
import com.b.a.store.SaveData;
import com.b.game.ui.MessageBox;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 游戏入口，一般用来初始化一些全局变量
 */
public final class MainGame extends Game
{
	public static MainGame instance;

	/**
	 * Set from outside through setSettings; ItemTouchListener sends a tapped item's index to it.
	 */
	public static GameCallback settings;

	public int counter = 0;

	public String pendingText = "";

	public MessageBox messageBox;

	public boolean paused = false;

	public static void setSettings(GameCallback mySettings)
	{
		settings = mySettings;
	}

	public final void dismissMessage()
	{
		messageBox.hide();
	}

	public final void showMessage(Stage stage, String msg)
	{
		messageBox.show(msg);
		// Adding the shared box again moves it to this stage, because a scene2d actor is taken off
		// its old parent when added to a new one.
		stage.addActor(messageBox);
	}

	public final boolean isMessageBusy()
	{
		return !messageBox.isIdle();
	}

	/**
	 * 引擎会在游戏一开始时调用该函数，
	 * 一般我们重写此函数并在里面显示Screen
	 */
	@Override
	public final void create()
	{
		// 将本对象实例保存到全局变量中
		instance = this;

		// 加载游戏设置及保存记录
		SaveData.load();

		messageBox = new MessageBox("");

		// 记录程序显示宽度和高度
		Assets.viewWidth = Gdx.graphics.getWidth();
		Assets.viewHeight = Gdx.graphics.getHeight();

		// 显示开始界面
		this.setScreen(new StartScreen(this));
	}

	boolean ready = false;

}

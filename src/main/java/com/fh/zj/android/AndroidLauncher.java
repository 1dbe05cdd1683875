/*
 * Hosts the game in a libGDX Android activity and hands it a GameBridge, so game calls become
 * messages on LauncherHandler. The carrier and subscriber fields here are filled in by message 400
 * and read by the purchase code.
 */
package com.fh.zj.android;

import android.os.Bundle;
import android.os.Handler;

import com.b.game.MainGame;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	AndroidLauncher launcherContext;
	public boolean analyticsEnabled = true;
	/**
	 * Stays 1 until message 400 works it out from the subscriber id; purchases use it to pick the
	 * billing path.
	 */
	public int carrierType = 1;
	/**
	 * Built with the activity, so the handler is tied to the thread that creates it.
	 */
	public Handler messageHandler = new LauncherHandler(this);
	protected String subscriberId = "localhost";
	GameBridge gameBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launcherContext = this;
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new MainGame(), config);
		// The bridge is made after initialize; setSettings then gives it to the game so that game
		// callbacks reach messageHandler.
		gameBridge = new GameBridge(this);
		MainGame.setSettings(gameBridge);
	}

	@Override
	public void onBackPressed() {}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after teardown; message 600 calls this method directly.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 0 = China Mobile, 1 = China Unicom, 2 = China Telecom, -1 = unknown
	static int carrierOf(String subscriberId) {
		// For example, "46007…" gives 0 and "46003…" gives 2; any other prefix gives -1.
		return subscriberId == null? -1 : (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007"))? 0 : subscriberId.startsWith("46001")? 1 : subscriberId.startsWith("46003")? 2 : -1;
	}
}

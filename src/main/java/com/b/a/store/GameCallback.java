package com.b.a.store;

/**
 * Mixes event, item and mission callbacks with exit, SDK start, update, render and pause hooks.
 */
public interface GameCallback {
	void exit();
	void onEvent(int type);
	void onMessage(String item, int count, double price);
	void onChange(boolean bossMission, int missionEvent, int missionId);
	public void update();
	public void render();
	public void pause();
	public void initSdks();
}

package com.b.a.store;

/**
 * Mixes event, message and paid-state callbacks with update, render, pause and resume hooks.
 */
public interface GameCallback {
	void exit();
	void onEvent(int type);
	void onMessage(String msg, int status, double data);
	void onChange(boolean paid, int remaining, int playCounts);
	public void update();
	public void render();
	public void pause();
	public void resume();
}

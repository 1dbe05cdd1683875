/*
 * Implements the game's callback interface by posting each call as a message to the launcher's
 * handler. It also holds the purchase tables that LauncherHandler and the payment callbacks index
 * into. Purchases arrive through onEvent. Mission changes are stored in fields before message 500
 * is posted, so the handler reads them later. The price, description, code and alias arrays all
 * share one purchase index, and each *Indexes array maps a carrier's result back to the value
 * stored in Assets.lastIndex.
 */
package com.fh.zj.android;

import cn.cmgame.billing.api.GameInterface;

import com.b.a.store.GameCallback;
import com.tendcloud.tenddata.TDGAItem;

public final class GameBridge implements GameCallback {
	AndroidLauncher launcher;
	public GameBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	String[] itemIds = new String[] {"2124","2125","2126","2272","2273","2274","2275"};
	int[] itemIndexes = new int[] {0,1,2,4,5,6,0,0,0,0,11,7};
	/**
	 * Read with Integer.parseInt, so every entry must stay a whole number.
	 */
	String[] prices = new String[] { "4", "8", "15", "10", "30", "18", "30", "2", "3", "3","20"};
	String[] itemDescs = new String[] {"2000钻石","4400钻石 ","9000钻石 ","开启绝对零度战机 ","开启次元镭光战机 ","至尊礼包 ","VIP礼包 ","复活 ","必杀X5","护盾X5","全部获取"};
	String[] egameCodes = { "YOUR_MM_PAYCODE_01", "YOUR_MM_PAYCODE_02", "YOUR_MM_PAYCODE_03", "YOUR_MM_PAYCODE_04", "YOUR_MM_PAYCODE_05", "YOUR_MM_PAYCODE_06", "YOUR_MM_PAYCODE_08", "", "", "", "YOUR_MM_PAYCODE_09" };
	String[] unipayCodes = new String[] {"001", "002", "003", "011", "012", "010", "009", "", "", "","008"};
	int[] unipayIndexes = new int[] {0, 1, 2, 0, 0, 0, 0, 11, 7, 6, 4, 5};
	String[] toolAliases = { "5064760", "5064761", "5064762", "5106791", "5106793", "5106790", "5106792", "",
			"", "","5106789" };
	int[] egameIndexes = new int[] {0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11};
	String[] cmgameCodes = { "001", "002", "003", "004", "005", "006", "008", "", "", "", "007", "009" };
	int[] cmgameIndexes = new int[] {0, 1, 2, 4, 5, 6, 11, 7, 12};
	public boolean bossMission;
	public int missionEvent;
	public int missionId;
	/**
	 * Set by the handler before each billing call when analytics is on, and read by the success
	 * callbacks; each new request overwrites it.
	 */
	String orderId = "";
	final GameInterface.IPayCallback payCallback = new PayResultCallback(this);

	@Override
	public final void exit() {
		launcher.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	@Override
	public final void onEvent(int event) {
		// Events above 3 shift down by one, so events 3 and 4 both become message 3, which the
		// handler treats as a purchase of index 3.
		launcher.messageHandler.sendEmptyMessageDelayed(event > 3? event - 1 : event, 0);
	}
	@Override
	public final void onMessage(String item, int count, double price) {
		if(launcher.analyticsEnabled) {
			TDGAItem.onPurchase(item, count, price);
		}
	}
	@Override
	public final void onChange(boolean bossMission, int missionEvent, int missionId) {
		// The mission fields and message 500 only feed analytics, so nothing is stored when
		// analytics is off.
		if(launcher.analyticsEnabled) {
			this.bossMission = bossMission;
			this.missionEvent = missionEvent;
			this.missionId = missionId;
			launcher.messageHandler.sendEmptyMessageDelayed(500, 0);
		}
	}
	@Override
	public final void update() {
		launcher.messageHandler.sendEmptyMessageDelayed(200, 0);
	}
	@Override
	public final void render() {
		launcher.messageHandler.sendEmptyMessageDelayed(100, 0);
	}
	@Override
	public final void pause() {
		launcher.messageHandler.sendEmptyMessageDelayed(300, 0);
	}
	@Override
	public final void initSdks() {
		launcher.messageHandler.sendEmptyMessageDelayed(400, 0);
	}
}

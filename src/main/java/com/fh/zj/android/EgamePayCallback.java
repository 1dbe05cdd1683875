/*
 * Receives the results of carrier 2 purchases and reports them to the game through
 * Assets.lastIndex, with -2 for a cancel or a failure.
 */
package com.fh.zj.android;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.b.a.store.Assets;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.Map;

final class EgamePayCallback implements EgamePayListener {
	final GameBridge bridge;
	EgamePayCallback(GameBridge bridge) {
		this.bridge = bridge;
	}	
	@Override
	public final void payCancel(Map<String, String> arg0) {
		Assets.lastIndex = -2;
	}

	@Override
	public final void payFailed(Map<String, String> arg0, int arg1) {
		Assets.lastIndex = -2;
	}

	@Override
	public final void paySuccess(Map<String, String> map) {
		// cpParams holds the purchase index set in LauncherHandler, mapped through egameIndexes:
		// index 3 gives 4. The charge is logged under the order id saved at request time.
		final int index = Integer.parseInt(map.get("cpParams"));
		Assets.lastIndex = bridge.egameIndexes[index];
		if(bridge.launcher.analyticsEnabled) {
			TDGAVirtualCurrency.onChargeSuccess(bridge.orderId);
		}
	}
}

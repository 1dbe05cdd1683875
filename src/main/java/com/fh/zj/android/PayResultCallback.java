/*
 * Handles the billing result for carrier 0 purchases: sets Assets.lastIndex for the game and shows
 * a toast with the outcome.
 */
package com.fh.zj.android;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.b.a.store.Assets;

final class PayResultCallback implements GameInterface.IPayCallback {
	final GameBridge bridge;
	PayResultCallback(GameBridge bridge) {
		this.bridge = bridge;
	}
	@Override
	public final void onResult(int resultCode, String billingIndex, Object obj) {
		String result = "";
		switch (resultCode) {
		case 1:
			// The last two characters form a 1-based code: an index ending in "06" reads
			// cmgameIndexes[5], which is 6. Only codes 1 to 9 fit the table.
			int iii = Integer.parseInt(billingIndex.substring(billingIndex.length() - 2));
			Assets.lastIndex = bridge.cmgameIndexes[iii - 1];
			result = "购买道具：[" + billingIndex + "] 成功！";
			break;
		case 2:
			result = "购买道具：[" + billingIndex + "] 失败！";
			Assets.lastIndex = -2;
			break;
		default:
			result = "购买道具：[" + billingIndex + "] 取消！";
			Assets.lastIndex = -2;
			break;
		}
		Toast.makeText(bridge.launcher, result, Toast.LENGTH_SHORT).show();
	}
}

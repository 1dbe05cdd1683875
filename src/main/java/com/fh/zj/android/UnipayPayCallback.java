/*
 * Turns the result of a carrier 1 purchase into Assets.lastIndex for the game; result 1 is
 * success, and 2 or 3 set -2.
 */
package com.fh.zj.android;

import android.widget.Toast;

import com.b.a.store.Assets;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.unicom.dcLoader.Utils.UnipayPayResultListener;

public final class UnipayPayCallback implements UnipayPayResultListener {
	final GameBridge bridge;
	public UnipayPayCallback(GameBridge bridge) {
		this.bridge = bridge;
	}
	@Override
	public final void PayResult(String orderid, int result, int result_code, String msg) {
		if (result==1) {
			try {
				// The last three characters form a 1-based code: "…011" reads unipayIndexes[10],
				// which is 4. A parse or range error shows a failure toast instead.
				int unipayIndex = Integer.parseInt(orderid.substring(orderid.length()-3));
				Assets.lastIndex = bridge.unipayIndexes[unipayIndex - 1];
				if(bridge.launcher.analyticsEnabled) {
					TDGAVirtualCurrency.onChargeSuccess(bridge.orderId);
				}
			}catch(Exception e) {
				Toast.makeText(bridge.launcher, "支付失败" + orderid, 1000).show();
			}
		}
		// Any result other than 1, 2 or 3 leaves lastIndex unchanged.
		if (result==2) {
			Assets.lastIndex = -2;
		} else if (result==3) {
			Assets.lastIndex = -2;
		}
	}
}

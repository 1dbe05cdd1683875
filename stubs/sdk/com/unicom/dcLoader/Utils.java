/*
 * Stand-in for China Unicom's payment SDK (com.unicom.dcLoader.Utils), which no registry serves.
 * It sells nothing: every request is answered cancelled (flag 3) unless a test sets resultFlag.
 * Only the members the game calls are here.
 */
package com.unicom.dcLoader;

import android.content.Context;

public final class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String orderId, int flag, int code, String msg);
	}

	/** The answer to the next requests: 1 paid, 2 failed, 3 cancelled. */
	public static int resultFlag = 3;
	private static final Utils instance = new Utils();
	private int orders;

	public static Utils getInstances() {
		return instance;
	}

	/**
	 * Answers at once; the real SDK shows a payment screen before calling listener.
	 */
	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(context.getPackageName() + (++orders) + payCode, resultFlag, resultFlag == 1 ? 0 : -1, payCode);
	}
}

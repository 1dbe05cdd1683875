/*
 * Stand-in for China Mobile's billing SDK (cn.cmgame.billing.api.GameInterface), which no registry
 * serves. It sells nothing: every request is answered unpaid (cancelled) unless a test sets
 * resultCode itself. Only the members the game calls are here.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public final class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	/** The answer to the next requests: 1 paid, 2 failed, anything else cancelled. */
	public static int resultCode = 3;
	public static boolean musicEnabled = true;
	public static Activity initializedWith;

	public static void initializeApp(Activity activity) {
		initializedWith = activity;
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	/**
	 * Answers at once, ignoring context, useSms, repeated and cpParam; the real SDK shows a
	 * payment screen.
	 */
	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(resultCode, billingIndex, null);
	}
}

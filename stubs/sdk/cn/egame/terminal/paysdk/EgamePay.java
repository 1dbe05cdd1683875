/*
 * Stand-in for China Telecom's payment SDK (cn.egame.terminal.paysdk.EgamePay), which no registry
 * serves. It sells nothing: every request is answered with payCancel unless a test sets paid or
 * failCode. The request map is handed back, as the SDK does. Only the members the game calls are here.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class EgamePay {
	public static boolean paid;
	/** Non-zero: the next requests fail with this code. */
	public static int failCode;
	public static Context initializedWith;

	public static void init(Context context) {
		initializedWith = context;
	}

	/**
	 * Answers at once, ignoring activity; the real SDK shows a payment screen before answering.
	 */
	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (paid) listener.paySuccess(params);
		else if (failCode != 0) listener.payFailed(params, failCode);
		else listener.payCancel(params);
	}
}

/*
 * Dispatches the codes that GameBridge posts. Message 400 finds the SIM carrier and sets up
 * analytics and the matching billing SDK; 500 reports a mission event; 600 destroys the launcher;
 * 100, 200, 300 and 700 do nothing. Any other code starts a purchase for that index. Message 400
 * must run before any purchase, because carrierType picks the billing path and stays 1 until then.
 */
package com.fh.zj.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.b.a.store.SaveData;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Method;
import java.util.HashMap;

final class LauncherHandler extends Handler {
	final AndroidLauncher launcher;
	LauncherHandler(AndroidLauncher launcherContext) {
		super();
		this.launcher = launcherContext;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 300:
			break;
		case 400:
			// launcherContext is set in onCreate, so this needs the activity to be created first.
			TelephonyManager tm = (TelephonyManager)launcher.launcherContext.getSystemService(Context.TELEPHONY_SERVICE);
			// dual-SIM accessors first, then the default SIM
			simLookup: {
				Class<?> claz = tm.getClass();
				try {
					// If the TelephonyManager class lacks these methods, getMethod throws, the
					// empty catch swallows it, and the default-SIM path below runs.
					Method getId1 = claz.getMethod("getFirst");
					Method getId2 = claz.getMethod("getSecondary");
					TelephonyManager tm1 = (TelephonyManager) getId1.invoke(tm);
					TelephonyManager tm2 = (TelephonyManager) getId2.invoke(tm);

					int simState1 = tm1.getSimState();
					int simState2 = tm2.getSimState();
					String id1 = null, id2 = null;
					boolean flag = false;
					// Only a ready SIM yields an id; the other stays null, which carrierOf maps to
					// -1.
					if(simState1 == TelephonyManager.SIM_STATE_READY) {
						flag = true;
						id1 = tm1.getSubscriberId();
					}
					if(simState2 == TelephonyManager.SIM_STATE_READY) {
						flag = true;
						id2 = tm2.getSubscriberId();
					}

					int type1 = AndroidLauncher.carrierOf(id1);
					int type2 = AndroidLauncher.carrierOf(id2);
					boolean isGoodId;
					// Carrier 0 beats 1, which beats 2, and on a tie SIM one wins. For example,
					// type1 1 and type2 0 picks id2. If neither is known, id2 is used.
					if(type1 == 0) {
						isGoodId = true;
					} else if(type2 == 0) {
						isGoodId = false;
					} else if(type1 == 1) {
						isGoodId = true;
					} else if(type2 == 1) {
						isGoodId = false;
					} else if(type1 == 2) {
						isGoodId = true;
					} else if(type2 == 2) {
						isGoodId = false;
					} else {
						isGoodId = false;
					}
					if(isGoodId)
						launcher.subscriberId = id1;
					else
						launcher.subscriberId = id2;
					if(launcher.subscriberId == null) launcher.subscriberId = "";
					// With at least one ready SIM, the dual-SIM result stands; with none, fall
					// through to the default SIM.
					if(flag) break simLookup;
				} catch (Exception e) {}
				try {
					int simState = tm.getSimState();
					if(simState == TelephonyManager.SIM_STATE_READY) {
						launcher.subscriberId = tm.getSubscriberId();
					}
				} catch (Exception e) {}
				// If the default SIM is not ready, the earlier value is kept: "" from the dual-SIM
				// branch, or the initial "localhost", which gives carrier -1.
				if(launcher.subscriberId == null) launcher.subscriberId = "";
			}
			// With -1, no billing SDK is set up, and purchases below match no branch and start no
			// payment.
			launcher.carrierType = AndroidLauncher.carrierOf(launcher.subscriberId);
			String CHANNEL_ID = null;
			try {
				ApplicationInfo appInfo = launcher.launcherContext
					.getPackageManager()
					.getApplicationInfo(launcher.launcherContext.getPackageName(),
						PackageManager.GET_META_DATA);
				// Channel name comes from the manifest meta-data key cname, with a fixed fallback
				// when it is absent.
				CHANNEL_ID =
					appInfo.metaData.getString("cname");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} 
			if(CHANNEL_ID == null) CHANNEL_ID = "未知";
			Log.e("ltzj", "init start time = " + System.currentTimeMillis() + "|" + launcher.carrierType);
			if(launcher.analyticsEnabled) {
				TalkingDataGA.init(launcher, "YOUR_TALKINGDATA_APP_ID", CHANNEL_ID);
				TDGAAccount.setAccount(TalkingDataGA.getDeviceId(launcher.launcherContext));
			}
			if(launcher.carrierType == 0) {
				GameInterface.initializeApp(launcher);
				// Both sound settings follow the billing SDK's music flag.
				SaveData.musicEnabled = SaveData.effectsEnabled = GameInterface.isMusicEnabled();
			} else if(launcher.carrierType == 2) {
				EgamePay.init(launcher.launcherContext);
			}
			Log.e("ltzj", "init success time = " + System.currentTimeMillis());
			break;
		case 100:
			break;
		case 200:
			break;
		case 700:
			break;
		case 500:
			final GameBridge gameBridge = launcher.gameBridge;
			switch(gameBridge.missionEvent) {
			case 0:
				// Mission names are "boss" or "normal" plus the id, e.g. boss3; event codes other
				// than 0, 1 and 2 are ignored.
				TDGAMission.onBegin(gameBridge.bossMission? "boss" + gameBridge.missionId : "normal" + gameBridge.missionId);
				break;
			case 1:
				TDGAMission.onCompleted(gameBridge.bossMission? "boss" + gameBridge.missionId : "normal" + gameBridge.missionId);
				break;
			case 2:
				TDGAMission.onFailed(gameBridge.bossMission? "boss" + gameBridge.missionId : "normal" + gameBridge.missionId, "失败了");
				break;
			}
			break;
		case 600:
			launcher.onDestroy();
			break;
		default:
			// any other message is a purchase request for the item at that index
			final GameBridge gameBridge1 = launcher.gameBridge;
			// msg.what is the purchase index. It must stay within 0–10 to fit the 11-entry prices
			// and itemDescs arrays.
			final int index = msg.what;
			if(gameBridge1.launcher.analyticsEnabled) {
				// Order id is the device id, the index and the time joined by dashes; the success
				// callbacks log the same id.
				gameBridge1.orderId = TalkingDataGA.getDeviceId(gameBridge1.launcher) + "-" + index + "-" + System.currentTimeMillis();
				TDGAVirtualCurrency.onChargeRequest(gameBridge1.orderId, gameBridge1.itemDescs[index], Integer.parseInt(gameBridge1.prices[index]), "CNY", 1000.0, "AliPay");
			}
			System.out.println("==============================================" + gameBridge1.launcher.carrierType);
			if (gameBridge1.launcher.carrierType==0) {
				// The handler does not wait; each SDK's callback later writes Assets.lastIndex for
				// the game.
				GameInterface.doBilling(gameBridge1.launcher, true, true, gameBridge1.cmgameCodes[index], null, gameBridge1.payCallback);
			} else if (gameBridge1.launcher.carrierType==1) {
				// UnipayPayCallback reads the index back from the last three characters of the
				// returned order id.
				Utils.getInstances().pay(gameBridge1.launcher, gameBridge1.unipayCodes[index], new UnipayPayCallback(gameBridge1));
			} else if(gameBridge1.launcher.carrierType == 2) {
				HashMap<String, String> params = new HashMap<>();
				params.put("toolsAlias", gameBridge1.toolAliases[index]);
				params.put("toolsPrice", gameBridge1.prices[index]);
				// The index goes in as text so that EgamePayCallback can parse it back from
				// cpParams.
				params.put("cpParams", index + "");
				params.put("toolsDesc", gameBridge1.itemDescs[index]);
				EgamePay.pay(gameBridge1.launcher, params, new EgamePayCallback(gameBridge1));
			}
			break;
		}
	}
}

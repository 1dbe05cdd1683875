/*
 * Starts the game with a given subscriber ID, or none, and checks several results. These are which
 * carrier type the launcher picks, whether GameInterface or EgamePay records being initialised
 * with the launcher, how GameInterface's music flag sets the game's sound settings, and what
 * TalkingDataGA logs. The static fields that record these are reset around every test so that no
 * result leaks into the next one.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.tendcloud.tenddata.TalkingDataGA;

import host.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: StartScreen's settings call (message 400) reads the SIM and starts analytics and the carrier's SDK. */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
	/**
	 * Runs both before and after each test, restoring the static flags that the tests and the
	 * launcher change.
	 */
	@Before
	@After
	public void reset() {
		GameInterface.musicEnabled = true;
		GameInterface.initializedWith = null;
		EgamePay.initializedWith = null;
		SaveData.musicEnabled = SaveData.effectsEnabled = true;
		Assets.lastIndex = -1;
	}

	/**
	 * Seeds preferences, clears the logged events and starts the host with the given ID. It then
	 * loads assets and runs 5 frames so the settings call has run before the asserts.
	 */
	private GameHost start(String sim) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("rewardTime", SaveData.currentTimeText())
				.putBoolean("soundEnabled", true).putBoolean("vibrateEnabled", true).putInt("yuRank20", 0).putInt("yuRank30", 0).commit();
		TalkingDataGA.events.clear();
		GameHost host = GameHost.start(sim);
		host.loadAssets();
		host.frames(5);
		return host;
	}

	@Test
	public void chinaMobileStartsItsSdkAndTakesItsSoundSetting() throws Exception {
		// Set off before start, and the test expects both game sound settings to follow it.
		GameInterface.musicEnabled = false;
		GameHost host = start("460071234567890");
		assertEquals(0, host.launcher.carrierType);
		assertSame(host.launcher, GameInterface.initializedWith);
		assertNull(EgamePay.initializedWith);
		assertFalse(SaveData.musicEnabled || SaveData.effectsEnabled);
		// analytics on the channel of the manifest's "cname", the device as the account
		assertEquals("init YOUR_TALKINGDATA_APP_ID local", TalkingDataGA.events.get(0));
		// The second event is the account, keyed by the device ID.
		assertEquals("account " + TalkingDataGA.getDeviceId(host.launcher), TalkingDataGA.events.get(1));
	}

	@Test
	public void chinaTelecomStartsEgame() throws Exception {
		GameHost host = start("460031234567890");
		assertEquals(2, host.launcher.carrierType);
		assertSame(host.launcher, EgamePay.initializedWith);
		assertNull(GameInterface.initializedWith);
		assertTrue(SaveData.musicEnabled && SaveData.effectsEnabled);
	}

	@Test
	public void unicomAndNoSimStartNoSdk() throws Exception {
		GameHost host = start("460011234567890");
		assertEquals(1, host.launcher.carrierType);
		assertNull(GameInterface.initializedWith);
		assertNull(EgamePay.initializedWith);
		assertEquals("init YOUR_TALKINGDATA_APP_ID local", TalkingDataGA.events.get(0));
	}

	/** A dual-SIM phone's accessors: SIM 1 from a carrier the game has no SDK for, SIM 2 China Mobile's. */
	public static class DualSim extends TelephonyManager {
		private final String subscriberId;

		DualSim(String subscriberId) {
			super(RuntimeEnvironment.getApplication());
			this.subscriberId = subscriberId;
		}

		@Override
		public int getSimState() {
			return SIM_STATE_READY;
		}

		@Override
		public String getSubscriberId() {
			return subscriberId;
		}

		/**
		 * Per-SIM accessor the launcher can reach on a phone with more than one SIM.
		 */
		public TelephonyManager getFirst() {
			return new DualSim("310260123456789");
		}

		public TelephonyManager getSecondary() {
			return new DualSim("460001234567890");
		}
	}

	@Test
	public void aDualSimPhoneTakesTheSimOfACarrierItServes() throws Exception {
		// With start(null) and a null ID of its own, carrier 0 can only come from the ID that
		// getSecondary returns.
		shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.TELEPHONY_SERVICE, new DualSim(null));
		GameHost host = start(null);
		assertEquals(0, host.launcher.carrierType);
		assertSame(host.launcher, GameInterface.initializedWith);
	}

	@Test
	public void withoutASimAPurchaseReachesNoSdk() throws Exception {
		// With no SIM at all, the carrier type is -1 and neither payment class is initialised.
		GameHost host = start(null);
		assertEquals(-1, host.launcher.carrierType);
		assertNull(GameInterface.initializedWith);
		assertNull(EgamePay.initializedWith);
		// the menu's bundle offer, bought: the request is logged, no SDK answers, nothing is granted
		host.tap(240, 400);
		host.frames(20);
		host.tap(240, 160);
		host.frames(20);
		assertTrue(TalkingDataGA.events.get(TalkingDataGA.events.size() - 1).startsWith("charge "));
		// lastIndex keeps its reset value, and ranks[2][0] stays at 0.
		assertEquals(-1, Assets.lastIndex);
		assertEquals(0, SaveData.ranks[2][0]);
	}
}

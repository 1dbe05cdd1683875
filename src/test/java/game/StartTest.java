/*
 * Starts the app from a written save and checks the first screens. The tap after loading opens the
 * menu, or the daily-reward calendar when the last claim was the day before. The figures survive a
 * restart, and BACK on the menu asks before the app finishes. save() and startAtMenu are shared
 * with RulesTest and ShopTest, which write the same preferences file before the host starts.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.b.a.screen.MenuScreen;
import com.b.a.screen.StartScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

import host.GameHost;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static SharedPreferences save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("", 0);
	}

	/** Commits the given save with today's reward already taken, so the first tap after loading goes straight to the menu. */
	static GameHost startAtMenu(String sim, SharedPreferences.Editor save) throws InterruptedException {
		// Saving today's time as rewardTime means no reward is due, so the tap after loading does
		// not open the calendar.
		save.putString("rewardTime", SaveData.currentTimeText()).commit();
		GameHost host = GameHost.start(sim);
		host.loadAssets();
		// The first tap leaves the loading screen, and 20 frames let the menu appear.
		host.tap(240, 400);
		host.frames(20);
		return host;
	}

	@Test
	public void loadsThenATapOpensTheMainMenu() throws Exception {
		GameHost host = startAtMenu(null, save().edit());
		assertTrue(Assets.loaded);
		assertTrue(host.screen() instanceof MenuScreen);
		assertEquals(0, ((MenuScreen) host.screen()).state);
	}

	@Test
	public void dailyRewardOnTheNextDayGrowsAndIsClaimedOnce() throws Exception {
		String yesterday = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
		// rewardId 2 claimed yesterday makes today day 3 of the row: 40 + 100 + 50 * 3 = 290.
		save().edit().putString("rewardTime", yesterday).putInt("rewardId", 2).putInt("money", 40).commit();
		GameHost host = GameHost.start(null);
		host.loadAssets();
		host.tap(240, 400); // the calendar instead of the menu
		host.frames(60);
		assertTrue(host.screen() instanceof StartScreen);
		host.tap(240, 175); // claim: day 3 of the row gives 100 + 50 * 3
		assertEquals(290, SaveData.money);
		assertEquals(290, save().getInt("money", 0));
		// Only the first 10 characters (yyyy-MM-dd) are compared, so seconds passing between the
		// claim and this read do not matter.
		assertEquals(SaveData.currentTimeText().substring(0, 10), save().getString("rewardTime", "").substring(0, 10));
		host.tap(240, 175); // the same button closes the message
		assertTrue(host.screen() instanceof MenuScreen);
		assertEquals(290, SaveData.money);
		assertEquals(290, save().getInt("money", 0));
	}

	@Test
	public void figuresSurviveARestart() throws Exception {
		GameHost host = startAtMenu(null, save().edit());
		SaveData.money = 1234;
		SaveData.musicEnabled = false;
		SaveData.bonusLevel = 2;
		SaveData.shieldCount = 7;
		SaveData.bombCount = 5;
		SaveData.scores[3] = 2;
		SaveData.spendEnergy(10);
		// a new process starts from the defaults
		SaveData.money = 0;
		SaveData.musicEnabled = true;
		SaveData.bonusLevel = 0;
		SaveData.shieldCount = SaveData.bombCount = 3;
		SaveData.scores[3] = 0;
		SaveData.energy = 100;
		// start() alone restores the figures into the statics, with no loadAssets needed.
		host = GameHost.start(null);
		assertEquals(1234, SaveData.money);
		assertFalse(SaveData.musicEnabled);
		assertEquals(2, SaveData.bonusLevel);
		assertEquals(7, SaveData.shieldCount);
		assertEquals(5, SaveData.bombCount);
		assertEquals(2, SaveData.scores[3]);
		assertEquals(90, SaveData.energy);
	}

	@Test
	public void backOnTheMenuAsksBeforeLeaving() throws Exception {
		GameHost host = startAtMenu(null, save().edit());
		host.key(KeyEvent.KEYCODE_BACK);
		host.tap(370, 380); // no
		// "No" leaves the activity running.
		assertFalse(host.launcher.isFinishing());
		host.key(KeyEvent.KEYCODE_BACK);
		host.tap(110, 380); // yes
		assertTrue(host.launcher.isFinishing());
	}
}

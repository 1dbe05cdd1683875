/*
 * Checks the main menu's sub-pages by tapping through them and reading MenuScreen fields and
 * SaveData. It covers the plane wheel and its buy offers, the upgrade page's diamond costs,
 * achievements, settings and energy recovery. firstStartFigures runs before and after every test
 * to reset the static save figures, and start then opens the menu with a given save and closes the
 * plane offer that appears. The tap and drag helpers let 20 and 5 frames pass, so each assertion
 * sees the settled result.
 */
package game;

import static host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import cn.cmgame.billing.api.GameInterface;

import com.b.a.screen.GameScreen;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.b.game.MainGame;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.tendcloud.tenddata.TalkingDataGA;

import host.GameHost;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4, 5, 16, 17 and 18: hangar wheel, upgrade page, achievements, settings, energy. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static final String MOBILE_SIM = "460001234567890";
	private GameHost host;
	private MenuScreen menu;

	/** The save figures these tests change, back to a first start's (statics outlive a test). */
	@Before
	@After
	public void firstStartFigures() {
		SaveData.money = 0;
		SaveData.bonusLevel = 0;
		SaveData.energy = SaveData.energyMax = 100;
		SaveData.recoverTime = 0;
		SaveData.musicEnabled = SaveData.effectsEnabled = true;
		Arrays.fill(SaveData.achieveFlags, 0);
		Arrays.fill(SaveData.achieveCounts, 0);
		// Every part of every plane goes back to rank 1, then planes 1 to 3 lose their first rank,
		// leaving only plane 0 owned.
		for (int[] plane : SaveData.ranks) Arrays.fill(plane, 1);
		for (int i = 1; i < 4; i++) SaveData.ranks[i][0] = 0;
		Assets.lastIndex = -1;
		GameInterface.resultCode = 3;
		TalkingDataGA.events.clear();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("", 0);
	}

	/** Starts with today's reward taken and the given save, reaches the menu, declines its plane offer. */
	private void start(String sim, SharedPreferences.Editor save) throws Exception {
		host = StartTest.startAtMenu(sim, save);
		menu = (MenuScreen) host.screen();
		assertEquals(0, menu.state);
		// The menu opens with buyIndex 5 and its dialog up.
		assertEquals(5, field(menu, "buyIndex"));
		tap(240, 100); // the offer's close button
		assertFalse((Boolean) field(menu, "dialogActive"));
	}

	private void tap(float x, float y) {
		host.tap(x, y);
		host.frames(20);
	}

	private void drag(float fromX, float toX) {
		// A horizontal drag at y 500 across the hangar wheel, in 5 steps.
		host.drag(fromX, 500, toX, 500, 5);
		host.frames(5);
	}

	/** The text of the message box, null once it is closed. */
	private static String message() throws Exception {
		// Reads the message box's private text field.
		return (String) field(MainGame.instance.messageBox, "text");
	}

	/** True while the dialog layer is up and holds an actor of that class. */
	private boolean dialogShows(String actorClass) throws Exception {
		// Returns false whenever the dialog layer is down, whatever actors its stage still holds.
		if (!(Boolean) field(menu, "dialogActive")) return false;
		for (Actor actor : ((Stage) field(menu, "dialogStage")).getActors()) {
			if (actor.getClass().getSimpleName().equals(actorClass)) return true;
		}
		return false;
	}

	/** True while the buy dialog of plane or item index is open. */
	private boolean offerOpen(int index) throws Exception {
		// Both conditions are needed because buyIndex keeps its value after the dialog closes.
		return (Boolean) field(menu, "dialogActive") && (Integer) field(menu, "buyIndex") == index;
	}

	@Test
	public void hangarWheelChoosesAPlaneAndOffersAnUnownedOne() throws Exception {
		start(null, prefs().edit());
		// Dragging left by 100 moves one plane, to plane 1. Two later right drags go from 1 to 0
		// and then from 0 to 3, so the wheel wraps around.
		drag(300, 200); // one plane to the left
		assertEquals(1, SaveData.bonusLevel);
		assertFalse((Boolean) field(menu, "dialogActive"));
		tap(240, 35); // upgrade page: plane 1 is not owned
		assertEquals(5, menu.state);
		assertTrue(offerOpen(1));
		tap(240, 100);
		drag(200, 300); // back to plane 0, owned
		assertEquals(0, SaveData.bonusLevel);
		assertFalse((Boolean) field(menu, "dialogActive"));
		drag(200, 300); // on to plane 3
		assertEquals(3, SaveData.bonusLevel);
		assertTrue(offerOpen(3));
	}

	@Test
	public void upgradePageSpendsDiamondsOffersVipWhenShortAndGoesBack() throws Exception {
		start(MOBILE_SIM, prefs().edit().putInt("money", 500));
		tap(240, 35); // upgrade page, from the menu
		assertEquals(5, menu.state);
		tap(195, 277); // part 1 (missiles)
		assertEquals(1, menu.dialogMode);
		tap(395, 180); // one level: 1000 * 0.04 * 0.8
		assertEquals(2, SaveData.ranks[0][1]);
		// One rank of part 1 costs 1000 × 0.04 × 0.8 = 32, so 500 - 32 = 468.
		assertEquals(468, SaveData.money);
		tap(310, 117); // to the cap: 1000 * (0.07 + 0.1 + 0.13 + 0.16) * 0.8
		assertEquals(6, SaveData.ranks[0][1]);
		// Ranks 3 to 6 cost 1000 × 0.46 × 0.8 = 368, and 468 - 368 = 100, which is also written to
		// the prefs.
		assertEquals(100, SaveData.money);
		assertEquals(100, prefs().getInt("money", -1));
		tap(83, 277); // part 0 (main gun): its cap costs 600
		tap(310, 117);
		// The 600-diamond cap costs more than the 100 held, so neither rank nor money changes.
		assertEquals(1, SaveData.ranks[0][0]);
		assertEquals(100, SaveData.money);
		assertEquals("钻石不足，需要600钻石！", message());
		host.frames(70); // the message closes after a second, then the VIP pack (item 6) is asked for
		assertTrue(TalkingDataGA.events.get(TalkingDataGA.events.size() - 1).contains("VIP礼包"));
		// unpaid: the diamond shop opens, nothing is granted
		assertTrue(dialogShows("ShopBackgroundActor"));
		assertEquals(100, SaveData.money);
		// ranks[2][0] stays 0, so the unpaid VIP pack granted nothing.
		assertEquals(0, SaveData.ranks[2][0]);
		tap(372, 225); // the shop's close button
		tap(400, 30); // back
		assertEquals(0, menu.state);
		// The upgrade page's back button returns to where the page was opened: the menu (state 0)
		// or the map (state 1).
		tap(240, 100); // the menu's plane offer again
		tap(240, 285); // story map
		assertEquals(1, menu.state);
		tap(240, 35); // upgrade page, from the map
		assertEquals(5, menu.state);
		tap(400, 30);
		assertEquals(1, menu.state);
	}

	@Test
	public void aPartAtRankZeroIsBoughtForItsPlanesPrice() throws Exception {
		// plane D owned (so no offer), its armour not yet bought
		host = StartTest.startAtMenu(null, prefs().edit().putInt("money", 25000).putInt("bonusLevel", 3).putInt("yuRank30", 1).putInt("yuRank32", 0));
		menu = (MenuScreen) host.screen();
		tap(240, 35); // upgrade page
		tap(307, 277); // part 2
		// Raising part 2 of plane 3 from rank 0 to 1 costs 20000: 25000 - 20000 = 5000.
		tap(310, 117);
		assertEquals(1, SaveData.ranks[3][2]);
		assertEquals(5000, SaveData.money);
	}

	@Test
	public void achievementsListProgressAndPayOnceWhenReached() throws Exception {
		start(null, prefs().edit().putInt("achieve20", 1)); // one story level cleared
		tap(80, 32);
		assertEquals(4, menu.state);
		Table rows = (Table) ((ScrollPane) field(menu, "rewardScroll")).getActor();
		// One row per achievement flag.
		assertEquals(SaveData.achieveFlags.length, rows.getChildren().size);
		// In a row's progress, -1 marks a reached reward, -2 one already claimed, and a positive
		// number the count so far.
		assertEquals(-1, field(rows.getChildren().get(0), "progress")); // clear 1 level: reached
		assertEquals(1, field(rows.getChildren().get(1), "progress")); // clear 3 levels: 1 so far
		tap(380, 690); // row 0's claim button
		// Row 0 pays 50 diamonds and saves its flag as -1 under achieve10.
		assertEquals(50, SaveData.money);
		assertEquals(-1, SaveData.achieveFlags[0]);
		assertEquals(-1, prefs().getInt("achieve10", 0));
		assertEquals(-2, field(rows.getChildren().get(0), "progress"));
		// A second claim only shows a message, and money stays at 50.
		tap(380, 690);
		assertEquals("成就已经领取过了！", message());
		assertEquals(50, SaveData.money);
		tap(240, 400); // closes the message
		// Row 1's claim button, for a reward not yet reached.
		tap(380, 580);
		assertEquals("成就未达成，继续努力！", message());
		tap(240, 400);
		tap(400, 30); // back
		assertEquals(0, menu.state);
	}

	@Test
	public void settingsSaveMusicAndSoundAndShowTheAboutTabs() throws Exception {
		start(null, prefs().edit());
		tap(400, 32);
		assertEquals(6, menu.state);
		CheckBox music = (CheckBox) field(menu, "musicCheck"), sound = (CheckBox) field(menu, "soundCheck");
		assertTrue(music.isChecked() && sound.isChecked());
		// Music is playing at the start.
		assertTrue(Assets.bgms[0].isPlaying());
		tap(335, 496); // music off
		assertFalse(SaveData.musicEnabled);
		// The music switch is saved under soundEnabled and the sound switch under vibrateEnabled.
		assertFalse(prefs().getBoolean("soundEnabled", true));
		assertFalse(Assets.bgms[0].isPlaying());
		tap(335, 390); // sound off
		assertFalse(SaveData.effectsEnabled);
		assertFalse(prefs().getBoolean("vibrateEnabled", true));
		tap(240, 215); // about: the game
		assertEquals(1, menu.getMode());
		// The about tabs take the check boxes off the stage; tab 0 puts them back with their
		// unchecked state kept.
		assertNull(music.getStage());
		tap(360, 215); // about: its name
		assertEquals(2, menu.getMode());
		tap(120, 215); // back to the settings tab
		assertEquals(0, menu.getMode());
		assertTrue(music.getStage() != null && !music.isChecked() && !sound.isChecked());
		tap(400, 30);
		assertEquals(0, menu.state);
	}

	@Test
	public void energyRecoversForTimeAwayAndInTheMenuAndIsSpentOnALevelStart() throws Exception {
		// the next point was due 541 s ago: it and three more (one per 180 s) have come since
		start(null, prefs().edit().putInt("tili", 10).putLong("tiliTime", System.currentTimeMillis() - 541000));
		// The point due 541 s ago arrives at once, plus floor(541 / 180) = 3 more, so 10 becomes
		// 14. The next point is due 720 - 541 = 179 s from now, which falls inside the checked 170
		// to 180 s.
		assertEquals(14, SaveData.energy);
		long next = SaveData.recoverTime - System.currentTimeMillis();
		assertTrue(next > 170000 && next <= 180000);
		// With recoverTime set to now, the menu grants one point on the next frame and starts a
		// new 180 s wait.
		SaveData.recoverTime = System.currentTimeMillis(); // time moves on: the menu's timer runs out
		host.frames(1);
		assertEquals(15, SaveData.energy);
		next = SaveData.recoverTime - System.currentTimeMillis();
		assertTrue(next > 170000 && next <= 180000);
		tap(240, 285); // story map
		tap(134, 145); // level 1
		tap(240, 330); // start: level 1 costs 5
		assertTrue(host.screen() instanceof GameScreen);
		// Level 1 costs 5 energy, 15 - 5 = 10, and the new value is saved under tili.
		assertEquals(10, SaveData.energy);
		assertEquals(10, prefs().getInt("tili", 0));
	}
}

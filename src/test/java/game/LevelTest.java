/*
 * Drives a story level through the real menus under Robolectric and checks what happens and what
 * is saved. It covers the waves, the bomb and shield buttons and their offers, the finale boss,
 * the pause menu, the revive offer and the result page. FaultTest reuses the helpers on this class
 * through an instance, so startLevel (or an equivalent setup) must set host, level and world
 * before move, play, offer, countdown, firstEnemy or aliveEnemies are used. Private fields are
 * read by name through GameHost.field. Taps and drags use the game's screen coordinates, and each
 * interaction is followed by enough frames for the screen to react.
 */
package game;

import static host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.b.a.assets.GameAssets;
import com.b.a.screen.GameScreen;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.b.game.ui.Entity;
import com.b.game.ui.GameWorld;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.IntArray;
import com.tendcloud.tenddata.TalkingDataGA;

import host.GameHost;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9-13: a story level, from the main menu to the result page. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	/**
	 * Set by startLevel: level is the GameScreen it reached and world is that screen's gameWorld.
	 */
	GameHost host;
	GameScreen level;
	GameWorld world;

	/**
	 * The named field must hold a Boolean; a null value would throw when unboxed.
	 */
	static boolean flag(Object o, String name) throws Exception {
		return (Boolean) field(o, name);
	}

	/**
	 * Reads any numeric field as an int, so floats are truncated; for example, 2.9 reads as 2.
	 */
	static int number(Object o, String name) throws Exception {
		return ((Number) field(o, name)).intValue();
	}

	/** A fresh save on story level 1 (statics outlive a test, so every figure used is written), then main menu -> story -> node 1 -> start. */
	void startLevel(String sim, int money, int bombs, int shields) throws Exception {
		// Starts with energy full, pendingReward at -1, story progress, stars and planes 2 and 3's
		// first ranks at 0, and both sound keys on.
		SharedPreferences.Editor save = RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
				.putInt("money", money).putInt("hintCount", bombs)
				.putInt("shieldCount", shields).putInt("tili", 100).putInt("tiliMax", 100).putInt("bonusLevel", 0)
				.putInt("pendingReward", -1).putInt("achieve20", 0).putInt("scores0", 0).putInt("yuRank20", 0)
				.putInt("yuRank30", 0).putBoolean("soundEnabled", true).putBoolean("vibrateEnabled", true);
		// Plane 0 gets rank 1 in all five parts.
		for (int j = 0; j < 5; j++) save.putInt("yuRank0" + j, 1);
		// Clears the recorded analytics events and resets statics an earlier test may have
		// changed.
		TalkingDataGA.events.clear();
		Assets.lastIndex = -1;
		GameInterface.resultCode = 3;
		GameInterface.musicEnabled = true;
		host = StartTest.startAtMenu(sim, save); // the main menu opens the plane offer
		host.tap(240, 100); // close the offer
		host.frames(20);
		host.tap(240, 285); // story
		host.frames(20);
		host.tap(134, 130); // node 1 on the map
		host.frames(20);
		host.tap(240, 330); // start
		// GameScreen must appear within 10 frames of the start tap.
		assertTrue(host.framesUntil(GameScreen.class, 10));
		level = (GameScreen) host.screen();
		world = level.gameWorld;
	}

	/** Drags the plane by (dx, dy); the first move of a drag only takes the finger's place. */
	void move(float dx, float dy) {
		// Drag distances are scaled by 4/3 so the plane moves by (dx, dy). For example, dx of -100
		// drags 133 units, and the first test checks that as a move of -100 within 1. Every drag
		// starts at (240, 400) and runs in 4 steps.
		host.drag(240, 400, 240 + dx * 4 / 3, 400 + dy * 4 / 3, 4);
	}

	/** Waits out the loading steps, taps the first-level hint away and waits for the first wave. */
	void play() throws Exception {
		// 100 frames cover the loading steps; the tap then dismisses the hint.
		host.frames(100);
		host.tap(240, 400);
		// Then waits single frames, at most 400, until a live enemy is below y 800.
		for (int i = 0; i < 400 && firstEnemy() == null; i++) host.frames(1);
		assertNotNull(firstEnemy());
	}

	/** The offer the level shows (ReviveActor's index), -1 when none. */
	int offer() throws Exception {
		// Offer indices seen in these tests: 5 is the gift pack, 6 the bombs, 7 the shield and 8
		// the revive. The method scans the shop stage for the ReviveActor and returns its index;
		// if the shop is closed or there is no such actor, it returns -1.
		if (!flag(level, "shopOpen")) return -1;
		for (Actor a : ((Stage) field(level, "shopStage")).getActors()) if (a.getClass().getSimpleName().equals("ReviveActor")) return number(a, "index");
		return -1;
	}

	/** Waits out the countdown (GameScreen.loadStartAnimation) that restarts the level. */
	void countdown() throws Exception {
		// Waits up to 200 frames for loadingMode to drop to 0, then asserts that it did.
		for (int i = 0; i < 200 && number(level, "loadingMode") > 0; i++) host.frames(1);
		assertEquals(0, number(level, "loadingMode"));
	}

	void back() {
		// Sends BACK to the libGDX view as a down event and an up event, then lets 20 frames pass
		// so the screen can react.
		View view = ((AndroidGraphics) host.launcher.getGraphics()).getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.frames(20);
	}

	/**
	 * Returns the first live enemy in pool order whose y is below 800, taken as on screen, or
	 * null.
	 */
	Entity firstEnemy() {
		for (int i = 0; i < world.enemyPool.size(); i++) {
			Entity e = world.enemyPool.get(i);
			if (e.isAlive() && e.getY() < 800) return e;
		}
		return null;
	}

	/**
	 * Counts live enemies anywhere in the pool, on screen or not.
	 */
	int aliveEnemies() {
		int n = 0;
		for (int i = 0; i < world.enemyPool.size(); i++) if (world.enemyPool.get(i).isAlive()) n++;
		return n;
	}

	@Test
	public void playsWavesAndTheBossToTheResultPage() throws Exception {
		// One bomb, so the single bomb tap in the loop leaves 0.
		startLevel(null, 0, 1, 3);
		// loading steps, then the first-level hint holds the level until tapped
		host.frames(100);
		// A fadeCounter of 100 or more shows the loading steps are done.
		assertTrue(number(level, "fadeCounter") >= 100);
		assertNotNull(GameAssets.instance.mapTiles);
		assertTrue(flag(level, "messageVisible"));
		host.frames(200);
		// While the hint shows, no enemy spawns and the plane fires nothing, even after 200 more
		// frames.
		assertEquals(0, world.enemyPool.size());
		assertEquals(0, world.player.shooter.size());
		host.tap(240, 400);
		// the first wave of the npc data flies in from its start rows, and the plane fires on its own
		for (int i = 0; i < 300 && world.enemyPool.size() == 0; i++) host.frames(1);
		assertEquals(0, number(world.enemyPool.get(0), "tier"));
		host.frames(30);
		assertTrue(world.player.shooter.size() > 0);

		// move(-100, 50) must shift the plane by exactly those amounts, within 1.
		float x = world.player.getX(), y = world.player.getY();
		move(-100, 50);
		assertEquals(x - 100, world.player.getX(), 1);
		assertEquals(y + 50, world.player.getY(), 1);

		// Maxima and flags gathered during the loop and asserted after it. kills and score are
		// captured when the boss first appears, so they cover the waves only.
		int bullets = 0, items = 0, kills = 0, score = 0, idleGroupShips = 0;
		Set<Entity> groupShips = Collections.newSetFromMap(new IdentityHashMap<>());
		boolean bombed = false, banner = false, bannerHeld = false, bannerGone = false, alarm = false, secondBar = false, warp = false;
		Entity boss = null;
		// Each round counts as 10 frames against the 6000 limit; the loop also ends as soon as the
		// level gives way to another screen.
		for (int frame = 0; frame < 6000 && host.screen() == level; frame += 10) {
			Entity target = firstEnemy();
			if (target != null && world.getLevelState() == 0) move(target.getX() - world.player.getX(), 150 - world.player.getY());
			else host.frames(7);
			host.frames(4);
			if (host.screen() != level) break;
			bullets = Math.max(bullets, world.bulletPool.size());
			items = Math.max(items, world.itemPool.size());
			// all of the last wave has set off: a bomb hits every ship in flight
			if (!bombed && number(world.player, "phaseIndex") == 3 && aliveEnemies() > 0) {
				host.tap(40, 40);
				host.frames(3);
				bombed = true;
				// The save started with one bomb, so it is now used up.
				assertEquals(0, SaveData.bombCount);
				assertEquals(0, aliveEnemies());
			}
			// the warning banner slides in, holds at x 0 with its alarm looping, then slides away
			int phase = number(world.player, "finalePhaseIndex");
			banner |= phase == 1;
			if (phase == 2) {
				// Rewritten on every phase-2 round, so it ends true only if finalePhase was 0 on
				// the last round of that phase.
				bannerHeld = (Float) field(world.player, "finalePhase") == 0;
				// The alarm counts as playing when sound 4's streamIds list is not empty.
				alarm |= ((IntArray) field(Assets.sounds[4], "streamIds")).size > 0;
			}
			// The banner counts as gone only if it had been held first.
			bannerGone |= phase == 3 && bannerHeld;
			for (int i = 0; i < world.enemyPool.size(); i++) {
				Entity e = world.enemyPool.get(i);
				if (!e.isAlive()) continue;
				if (number(e, "tier") >= 10) {
					if (boss == null) {
						boss = e;
						// Captures the kill count and score the first time the boss is seen.
						kills = Assets.timer;
						score = world.score;
					}
					// the first bar emptied: the second one is full
					if (!secondBar && number(e, "phase") == 2) {
						secondBar = true;
						// getKind is read as the boss's current health, which must exceed half of
						// maxHealth; for example, above 500 of 1000 right after the first bar
						// empties.
						assertTrue(e.getKind() > number(e, "maxHealth") / 2);
					}
				} else if (number(e, "mode") == 1 && groupShips.add(e)) {
					// ships of the boss's groups fire their patterns (Wave.copyFrom sets active)
					if (!flag(field(e, "path"), "active")) idleGroupShips++;
				}
			}
			// The warp shows as finale mode with chargeTicks at 140 or more.
			warp |= world.player.finaleMode && world.player.chargeTicks >= 140;
		}
		// waves: both played waves shot down (the middle one is skipped below difficulty 5), enemy
		// bullets flew, items dropped and were picked up for points beyond one a kill
		assertTrue(bombed);
		// Six kills before the boss: the ships of the two played waves.
		assertEquals(6, kills);
		assertTrue(score > kills);
		assertTrue(bullets > 0);
		assertTrue(items > 0);
		// boss fight and finale
		assertTrue(banner && bannerHeld && bannerGone && alarm);
		assertNotNull(boss);
		assertTrue(secondBar);
		assertTrue(groupShips.size() > 0);
		assertEquals(0, idleGroupShips);
		assertTrue(warp);
		// result page: stars, coins, mission analytics, next level unlocked, then the first-win lottery
		assertTrue(host.screen() instanceof MenuScreen);
		MenuScreen result = (MenuScreen) host.screen();
		// State 7 of MenuScreen is the result page, as deathOffersARevive also checks.
		assertEquals(7, result.state);
		host.frames(200);
		// After 200 frames the stars are saved under scores0, and since the save started with no
		// money, the coins equal GameAssets.calcPower(1).
		assertTrue(SaveData.scores[0] >= 1);
		assertEquals(SaveData.scores[0], RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getInt("scores0", 0));
		assertEquals(GameAssets.calcPower(1), SaveData.money);
		assertTrue(TalkingDataGA.events.contains("completed normal1"));
		// pendingReward moves from -1 to 0 while the lottery's cards and dialog are up.
		assertEquals(0, SaveData.pendingReward);
		assertNotNull(field(result, "cards"));
		assertTrue(flag(result, "dialogActive"));
	}

	@Test
	public void bombAndShieldButtons() throws Exception {
		// 2500 diamonds, no bomb and one shield. That is enough for the bomb pack at 2000, but
		// what is left afterwards is too little for a shield.
		startLevel("460001234567890", 2500, 0, 1);
		play();
		// no bomb left: the offer of five for 2000 diamonds, bought
		host.tap(40, 40);
		// With no bomb left, the bomb button opens offer 6.
		assertEquals(6, offer());
		host.frames(20);
		float x = world.player.getX();
		move(-100, 0); // the offer holds the level: a drag moves nothing
		assertEquals(x, world.player.getX(), 0);
		// Buying grants 5 bombs, leaves 2500 - 2000 = 500 diamonds, logs an item event, and
		// restarts the level behind a countdown.
		host.tap(240, 440);
		assertEquals(-1, offer());
		assertEquals(5, SaveData.bombCount);
		assertEquals(500, SaveData.money);
		assertTrue(TalkingDataGA.events.contains("item 购买炸弹 5 2000.0"));
		countdown();
		// a bomb hits every enemy
		assertTrue(aliveEnemies() > 0);
		host.tap(40, 40);
		host.frames(3);
		// 5 - 1 = 4 bombs left.
		assertEquals(4, SaveData.bombCount);
		assertEquals(0, aliveEnemies());
		// the shield holds for 6 s
		host.tap(440, 40);
		// The only shield is now used.
		assertEquals(0, SaveData.shieldCount);
		assertTrue(flag(world.player, "chargingActive"));
		// Still on after 330 frames and off after 390, which brackets the 360 frames of 6 s.
		host.frames(330);
		assertTrue(flag(world.player, "chargingActive"));
		host.frames(60);
		assertFalse(flag(world.player, "chargingActive"));
		// no shield left and too few diamonds: "not enough", then the VIP pack; unpaid, the diamond
		// shop opens and nothing is granted
		host.tap(440, 40);
		assertEquals(7, offer());
		host.frames(20);
		// Buying the shield with 500 diamonds shows the shortage message; 90 frames later the VIP
		// charge is asked for, stays unpaid, and the diamond shop opens.
		host.tap(240, 440);
		assertTrue(flag(level, "messageVisible"));
		host.frames(90);
		assertTrue(TalkingDataGA.events.stream().anyMatch(e -> e.startsWith("charge ") && e.contains("VIP")));
		assertNotNull(field(level, "orderTable"));
		assertTrue(flag(level, "shopOpen"));
		assertEquals(0, SaveData.shieldCount);
		assertEquals(500, SaveData.money);
		host.tap(120, 225); // the shop's VIP button: offer 4 with its picture
		host.frames(20);
		assertNotNull(field(level, "buyTexture"));
	}

	@Test
	public void pauseMenu() throws Exception {
		// Three bombs, so the assert after the unpaid gift pack can check that the count is
		// unchanged.
		startLevel("460001234567890", 0, 3, 3);
		play();
		// BACK pauses: the menu shows and the level stands still
		back();
		// The pause sets both buying and menuVisible.
		assertTrue(flag(level, "buying") && flag(level, "menuVisible"));
		Entity enemy = firstEnemy();
		float y = enemy.getY();
		host.frames(30);
		// The enemy's y must not change over 30 paused frames.
		assertEquals(y, enemy.getY(), 0);
		// sound and vibration switch off together, and are saved
		host.tap(240, 360);
		assertFalse(SaveData.musicEnabled || SaveData.effectsEnabled);
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getBoolean("vibrateEnabled", true));
		host.tap(240, 360);
		assertTrue(SaveData.musicEnabled && SaveData.effectsEnabled);
		// resume: a countdown, then the level moves again
		host.tap(240, 500);
		assertFalse(flag(level, "buying") || flag(level, "menuVisible"));
		// Resuming starts the countdown, and the enemy keeps standing still until it ends.
		assertTrue(number(level, "loadingMode") > 0);
		host.frames(30);
		assertEquals(y, enemy.getY(), 0);
		countdown();
		host.frames(10);
		// After the countdown, the enemy has either moved or died.
		assertTrue(enemy.getY() != y || !enemy.isAlive());
		// the pause button: the menu's offers (gift pack, bombs, shields)
		host.tap(445, 765);
		host.frames(20);
		assertTrue(flag(level, "menuVisible"));
		// The menu rows at y 270, 190 and 590 open offers 6, 7 and 5. The close button at (410,
		// 570) resumes the level each time through a countdown.
		host.tap(240, 270);
		assertEquals(6, offer());
		host.frames(20);
		host.tap(410, 570); // closed: the level goes on after its countdown
		assertEquals(-1, offer());
		countdown();
		back();
		host.tap(240, 190);
		assertEquals(7, offer());
		host.frames(20);
		host.tap(410, 570);
		countdown();
		back();
		host.tap(240, 590);
		assertEquals(5, offer());
		host.frames(20);
		host.tap(240, 160); // buy: unpaid, the offer closes and nothing is granted
		host.frames(5);
		assertTrue(TalkingDataGA.events.stream().anyMatch(e -> e.startsWith("charge ") && e.contains("至尊礼包")));
		assertEquals(-1, offer());
		// ranks[2][0] is still 0, so the unpaid pack granted no plane.
		assertEquals(0, SaveData.ranks[2][0]);
		assertEquals(3, SaveData.bombCount);
		// leave the level: back to the map, nothing earned
		back();
		// Quitting leads to MenuScreen state 1, the story map, and money stays at 0.
		host.tap(240, 430);
		host.frames(5);
		assertTrue(host.screen() instanceof MenuScreen);
		assertEquals(1, ((MenuScreen) host.screen()).state);
		assertEquals(0, SaveData.money);
	}

	/** Flies into enemies (the boss at last) until the plane is destroyed and the revive offer shows. */
	void crash() throws Exception {
		// Each round steers onto the first enemy, with its y clamped to 700 as the target, until
		// offer 8 shows; at most 500 rounds.
		for (int i = 0; i < 500 && offer() != 8; i++) {
			Entity e = firstEnemy();
			if (e != null) move(e.getX() - world.player.getX(), Math.min(e.getY(), 700) - world.player.getY());
			host.frames(2);
		}
		assertEquals(8, offer());
		assertFalse(world.player.isAlive());
	}

	@Test
	public void deathOffersARevive() throws Exception {
		// 1500 diamonds pay for exactly one revive.
		startLevel(null, 1500, 3, 3);
		play();
		crash();
		host.frames(20);
		host.tap(240, 440); // revive for 1500 diamonds
		assertEquals(-1, offer());
		assertEquals(0, SaveData.money);
		assertTrue(TalkingDataGA.events.contains("item 复活 1 1500.0"));
		assertTrue(world.player.isAlive());
		// The revive restores getKind, read as the plane's health, to maxHealth.
		assertEquals((int) world.player.maxHealth, world.player.getKind());
		countdown();
		// With 0 diamonds left, the second death's revive offer is declined.
		crash();
		host.frames(20);
		host.tap(410, 570); // declined: defeat, then the result page
		assertTrue(host.framesUntil(MenuScreen.class, 300));
		assertEquals(7, ((MenuScreen) host.screen()).state);
		host.frames(60);
		assertTrue(TalkingDataGA.events.contains("failed normal1 失败了"));
		// A defeat saves no stars, pays no coins and leaves pendingReward at -1.
		assertEquals(0, SaveData.scores[0]);
		assertEquals(0, SaveData.money);
		assertEquals(-1, SaveData.pendingReward);
	}
}

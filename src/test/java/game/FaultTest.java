/*
 * Plays the game under Robolectric to the moment a given behaviour shows, then asserts it. The
 * behaviours covered are pooled missile trails, effects and shield effects going back to the right
 * pool exactly once, kill counting when a clear follows a kill, a mirrored emitter's angles, a
 * wave's first group, a shot's movement and drawing, and an unshown message box. Level tests use a
 * LevelTest instance for its host, level and world fields and its helpers. So startLevel, or the
 * endless-mode setup that assigns those fields by hand, must run before chase, boss or any world
 * read. Pool contents and private fields are read by name through GameHost.field.
 */
package game;

import static host.GameHost.field;
import static game.LevelTest.flag;
import static game.LevelTest.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.b.a.assets.GameAssets;
import com.b.a.screen.GameScreen;
import com.b.a.store.Assets;
import com.b.game.ui.EmitterPattern;
import com.b.game.ui.Shot;
import com.b.game.ui.EnemyShip;
import com.b.game.ui.Entity;
import com.b.game.ui.MessageBox;
import com.b.game.ui.Wave;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Faults 7 and 8 of GAPS.md and those of issue 17, each played to where it showed; the level is driven by LevelTest's helpers. */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {
	/**
	 * One helper instance per test. startLevel sets its host, level and world, or
	 * endlessModeBossDiesOnce assigns them directly, and chase and boss then read them.
	 */
	final LevelTest play = new LevelTest();

	@After
	public void reset() {
		// Assets.paused is static, so a true value left by the endless-mode test would carry into
		// later tests.
		Assets.paused = false;
	}

	/** Flies under the first enemy on screen for a few frames. */
	void chase() {
		// Steers only while the level state is 0 and an enemy is on screen. The move puts the
		// plane under the target at y 150 so its automatic fire can reach it; otherwise the test
		// just waits 7 frames.
		Entity target = play.firstEnemy();
		if (target != null && play.world.getLevelState() == 0) play.move(target.getX() - play.world.player.getX(), 150 - play.world.player.getY());
		else play.host.frames(7);
		// Four more frames let the shots travel after the move or the wait.
		play.host.frames(4);
	}

	@Test
	public void missileTrailsGoBackToTheirOwnPool() throws Exception {
		// every plane's body segments fire type-100 missiles, whose trails come from daodanPools[1]
		play.startLevel(null, 0, 3, 3);
		play.play();
		// Stops once three trail objects are free across both pools, or after 300 chases. The
		// asserts then require that none went back to pool 0 and all of them to pool 1.
		for (int i = 0; i < 300 && Assets.daodanPools[0].getFree() + Assets.daodanPools[1].getFree() < 3; i++) chase();
		assertEquals(0, Assets.daodanPools[0].getFree());
		assertTrue(Assets.daodanPools[1].getFree() >= 3);
	}

	/**
	 * Returns the first live enemy whose tier is 10 or more, which these tests take as the boss,
	 * or null when there is none.
	 */
	Entity boss() throws Exception {
		for (int i = 0; i < play.world.enemyPool.size(); i++) {
			Entity e = play.world.enemyPool.get(i);
			if (e.isAlive() && number(e, "tier") >= 10) return e;
		}
		return null;
	}

	@Test
	public void endlessModeBossDiesOnce() throws Exception {
		Assets.paused = true; // the only switch that shows the endless-mode button
		// A save with no pending reward, plane 3 chosen, and tili and tiliMax both at 100.
		SharedPreferences.Editor save = RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
				.putInt("pendingReward", -1).putInt("bonusLevel", 3)
				.putInt("tili", 100).putInt("tiliMax", 100);
		for (int j = 0; j < 5; j++) save.putInt("yuRank3" + j, 6); // plane 3 owned, fully upgraded
		play.host = StartTest.startAtMenu(null, save);
		play.host.frames(10);
		play.host.tap(240, 115); // endless mode
		play.host.frames(30);
		play.host.tap(240, 32); // start
		// startLevel is not used here, so once GameScreen appears within 30 frames, level and
		// world are wired by hand.
		assertTrue(play.host.framesUntil(GameScreen.class, 30));
		play.level = (GameScreen) play.host.screen();
		play.world = play.level.gameWorld;
		// Assets.level 2 is the value endless mode gives, as MapTest also checks.
		assertEquals(2, Assets.level);
		// the waves, then the finale boss, shot down to its death countdown
		Entity boss = null;
		// Keeps chasing until a boss exists and its deathTimer is above zero, which the test reads
		// as the start of the boss's death countdown; it gives up after 500 rounds.
		for (int i = 0; i < 500 && (boss == null || (Float) field(boss, "deathTimer") <= 0); i++) {
			chase();
			boss = boss();
		}
		assertNotNull(boss);
		// the countdown ends: finishLevel clears the enemies, the boss among them, each killed (and counted) once
		int alive = 0, kills = 0;
		// Records the live count and kill count before each frame, so when the boss dies the last
		// pair describes the frame before the clear.
		for (int i = 0; i < 200 && boss.isAlive(); i++) {
			alive = play.aliveEnemies();
			kills = Assets.timer;
			play.host.frames(1);
		}
		assertFalse(boss.isAlive());
		// Every enemy alive before that frame, boss included, must add exactly one kill. For
		// example, 4 alive and 37 kills must end at 41.
		assertEquals(kills + alive, Assets.timer);
		assertEquals(2, Assets.difficulty); // the next endless round began
	}

	@Test
	public void aShipShotDownBeforeAClearCountsOnce() throws Exception {
		play.startLevel(null, 0, 3, 3);
		play.play();
		// Takes a snapshot before the kill, because the kill and the clear together must add
		// exactly alive.
		int kills = Assets.timer, alive = play.aliveEnemies();
		play.firstEnemy().dieWithEffect(1); // shot down
		play.world.enemyPool.clearAll(); // the finale's clear, later in the same frame
		// For example, 5 alive and 3 kills must end at 8; counting the shot-down ship twice would
		// give 9.
		assertEquals(kills + alive, Assets.timer);
	}

	/** The app at its main menu, with the assets loaded. */
	void menu() throws Exception {
		// An empty save edit leaves the stored figures as they are; the shot and message-box tests
		// only need the menu reached so GameAssets is loaded.
		play.host = StartTest.startAtMenu(null, RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit());
	}

	/** Draws on a batch of its own. */
	static void draw(Consumer<Batch> drawing) {
		// A fresh SpriteBatch each call, with begin and end around the drawing as libGDX requires.
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		drawing.accept(batch);
		batch.end();
	}

	/** The pool holds o among its free objects, and only once. */
	@SuppressWarnings("unchecked")
	static boolean freeOnce(Pool<?> pool, Object o) throws Exception {
		// Reads the pool's private freeObjects array. An identity search compares references, so
		// an equal but distinct object does not count.
		Array<Object> free = (Array<Object>) field(pool, "freeObjects");
		// The first and last identity index agree only when o appears exactly once; an object
		// returned twice would appear at two indices.
		return free.indexOf(o, true) >= 0 && free.indexOf(o, true) == free.lastIndexOf(o, true);
	}

	@Test
	public void effectsGoBackOnceToTheirOwnPool() throws Exception {
		play.startLevel(null, 0, 3, 2);
		play.play();
		// a ship of tier 5 takes its effect when drawn and hands it back when killed, twice over
		EnemyShip ship = (EnemyShip) play.world.enemyPool.obtain();
		Object effect = null;
		for (int i = 0; i < 2; i++) {
			ship.spawn(240, 600, 0, 0, 0, 0, 5, 0);
			draw(ship::draw2);
			effect = field(ship, "effect4");
			ship.kill();
		}
		assertTrue(freeOnce(Assets.djkhPool, effect));
		// a shield taken while the last one's end still plays hands that effect back
		play.host.tap(440, 40);
		for (int i = 0; i < 500 && flag(play.world.player, "chargingActive"); i++) play.host.frames(1);
		effect = field(play.world.player, "chargeEffect");
		play.host.tap(440, 40);
		assertTrue(freeOnce(Assets.hdxsPool, effect));
	}

	@Test
	public void mirroredTurningFanKeepsItsCentre() throws Exception {
		play.startLevel(null, 0, 3, 3);
		EmitterPattern fan = new EmitterPattern();
		fan.configure(0, 0, 0, 5, 1, 5, 30, 60, 0, 0, 3, 0, 1, 0); // three shots over 60 degrees, centre 30 mirrored to 150
		fan.setWorld(play.world);
		// One update at (240, 600) adds the three shots to the end of the world's bulletPool.
		fan.update(240, 600, 0);
		// The last three bullets must carry angle2 values of 120, 150 and 180. That is the
		// mirrored centre, 150, with the 60-degree spread cut into 30-degree steps on either side.
		for (int i = 0; i < 3; i++) assertEquals(120 + 30 * i, (Float) field(play.world.bulletPool.get(play.world.bulletPool.size() - 3 + i), "angle2"), 0.01);
	}

	@Test
	public void waveRunsOnlyUnlockedGroups() throws Exception {
		Wave data = new Wave();
		// The two groups' four-int rows differ only in their third value: 3 for group 0 and 0 for
		// group 1.
		data.init(0, 0, new int[][][] {{{0}}, {{1}}}, new int[][] {{0, 1, 3, 0}, {0, 1, 0, 0}}, new EmitterPattern[] {new EmitterPattern(), new EmitterPattern()});
		Wave wave = new Wave();
		wave.copyFrom(data); // at level 0 only group 1 is unlocked
		// groupIndex, read by reflection, is the group the copy starts on.
		assertEquals(1, number(wave, "groupIndex"));
	}

	@Test
	public void launchedShotMovesOnceAFrame() throws Exception {
		menu();
		// A shot constructed with null; menu() must run first so the assets it uses are loaded.
		Shot shot = new Shot(null);
		shot.spawn(240, 100, 8, 1, 20, 0, 500, 10);
		// Updates while the turning flag is set, at most 40 times, so the step measured next is a
		// straight one.
		for (int i = 0; i < 40 && flag(shot, "turning"); i++) shot.update();
		float y = shot.getY();
		shot.update();
		// One update must add exactly 10 to y; moving twice in a frame would add 20.
		assertEquals(y + 10, shot.getY(), 0.01);
	}

	@Test
	public void columnCutAtTheTopKeepsItsTile() throws Exception {
		menu();
		Shot column = new Shot(null);
		column.spawn(240, 100, 0, 0, 40, 0, 700, 10); // its sixth tile reaches past the screen's top
		draw(column::draw2);
		// effectRegions[0] is shared, so any change to its v made while drawing the cut tile would
		// outlast the draw.
		assertEquals(0, GameAssets.instance.effectRegions[0].getV(), 0);
	}

	@Test
	public void messageBoxDrawsNothingBeforeItShows() throws Exception {
		menu();
		// Has no assertion: the test passes when drawing a never-shown MessageBox throws nothing.
		draw(batch -> new MessageBox("ready").draw(batch, 1));
	}
}

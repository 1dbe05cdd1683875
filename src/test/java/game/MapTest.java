/*
 * Walks three menu paths into a level: the story map, with its locked node and the prompt for an
 * underpowered plane; boss mode, with its page stepping; and endless mode, with its plane choice.
 * Each test builds its save through menu, which sets story progress, owned planes and the chosen
 * plane, opens the main menu and checks that it is in state 0. Assets.paused decides whether the
 * endless-mode button shows, and because it is static it is reset after every test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.b.a.screen.GameScreen;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.b.game.MainGame;
import com.tendcloud.tenddata.TalkingDataGA;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6-8: story map, boss mode and endless mode, from the main menu to a level. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	@After
	public void reset() {
		Assets.paused = false;
	}

	/** Starts with storyPassed story levels passed, full energy, planes 0, 2 and 3 owned (1 not) at their first ranks, plane chosen; taps into the main menu. */
	private GameHost menu(int storyPassed, int plane) throws InterruptedException {
		// storyPassed is stored under achieve20 and the plane index under bonusLevel, with tili
		// and tiliMax at 100.
		SharedPreferences.Editor save = RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
				.putInt("achieve20", storyPassed).putInt("pendingReward", -1)
				.putInt("bonusLevel", plane).putInt("tili", 100).putInt("tiliMax", 100);
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 5; j++) save.putInt("yuRank" + i + j, i == 1 && j == 0 ? 0 : 1);
		TalkingDataGA.events.clear();
		GameHost host = StartTest.startAtMenu(null, save);
		host.frames(10);
		assertEquals(0, ((MenuScreen) host.screen()).state);
		return host;
	}

	@Test
	public void storyMapLockedNodeInfoBarAndForcedStartOfAnUnderpoweredPlane() throws Exception {
		GameHost host = menu(8, 0);
		host.tap(240, 115); // no endless-mode button while Assets.paused is false
		host.frames(10);
		assertEquals(0, ((MenuScreen) host.screen()).state);
		host.tap(240, 285); // story
		host.frames(30);
		assertEquals(1, ((MenuScreen) host.screen()).state);
		host.tap(374, 373); // level 10, one past the 9 open ones: a message, nothing chosen
		host.frames(10);
		assertFalse(MainGame.instance.messageBox.isIdle());
		assertNotEquals(10, Assets.difficulty);
		host.tap(240, 400); // dismisses the message
		host.frames(10);
		assertTrue(MainGame.instance.messageBox.isIdle());
		for (int i = 0; i < 2; i++) { // scroll down to the first levels
			host.drag(240, 150, 240, 650, 10);
			host.frames(90);
		}
		host.tap(134, 545); // level 5 -> its info bar
		host.frames(30);
		assertEquals(5, Assets.difficulty);
		assertEquals(0, Assets.level);
		host.tap(240, 330); // the bar's start: power 800 < 1080 -> force-start dialog, nothing spent
		host.frames(30);
		assertTrue(host.screen() instanceof MenuScreen);
		// The force-start dialog has spent nothing so far.
		assertEquals(100, SaveData.energy);
		host.tap(370, 430); // the dialog's start
		assertTrue(host.framesUntil(GameScreen.class, 30));
		host.frames(10);
		// The start then spends 10 energy, taking it from 100 to 90.
		assertEquals(90, SaveData.energy);
		assertTrue(TalkingDataGA.events.toString(), TalkingDataGA.events.contains("begin normal5"));
	}

	@Test
	public void bossModeAfterStoryLevel21StepsBossesAndStartsOne() throws Exception {
		GameHost host = menu(25, 3);
		host.tap(240, 285); // story, centred on level 26
		host.frames(30);
		host.tap(374, 262); // level 26: difficulty 26
		host.frames(30);
		assertEquals(26, Assets.difficulty);
		host.tap(400, 30); // back: hides the bar
		host.frames(10);
		host.tap(400, 30); // back: main menu
		host.frames(30);
		host.tap(240, 200); // boss mode: page index clamped to the fifth boss
		host.frames(30);
		MenuScreen menu = (MenuScreen) host.screen();
		assertEquals(2, menu.state);
		assertEquals(4, menu.selected);
		// Boss index 4 gives difficulty 20, index 0 gives 4 and index 3 gives 16, so difficulty is
		// 4 × (index + 1).
		assertEquals(20, Assets.difficulty);
		host.tap(440, 530); // next: wraps to the first boss
		host.frames(5);
		assertEquals(0, menu.selected);
		assertEquals(4, Assets.difficulty);
		host.tap(40, 530); // prev twice: fifth, then fourth boss
		host.frames(5);
		host.tap(40, 530);
		host.frames(5);
		assertEquals(3, menu.selected);
		assertEquals(16, Assets.difficulty);
		host.tap(240, 85); // start (plane 3: power 6400)
		assertTrue(host.framesUntil(GameScreen.class, 30));
		host.frames(10);
		assertEquals(1, Assets.level);
		// Boss mode spent 8 energy, taking it from 100 to 92.
		assertEquals(92, SaveData.energy);
		assertTrue(TalkingDataGA.events.toString(), TalkingDataGA.events.contains("begin boss4"));
	}

	@Test
	public void endlessModeWithAnOwnedPlane() throws Exception {
		Assets.paused = true; // the only switch that shows the endless-mode button
		GameHost host = menu(0, 0);
		host.tap(240, 115); // endless mode
		host.frames(30);
		assertEquals(3, ((MenuScreen) host.screen()).state);
		host.tap(404, 132); // plane 3 (owned)
		host.frames(5);
		// Tapping plane 3 chooses it by setting SaveData.bonusLevel.
		assertEquals(3, SaveData.bonusLevel);
		host.tap(240, 32); // start
		assertTrue(host.framesUntil(GameScreen.class, 30));
		host.frames(10);
		// Assets.level 2 is what endless mode sets.
		assertEquals(2, Assets.level);
	}
}

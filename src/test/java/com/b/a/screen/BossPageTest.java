/*
 * Drives the menu through a GameHost to the boss page and steps to a boss beyond the saved
 * progress. It then checks the batch colour inherited by the next actor drawn after the map view.
 */
package com.b.a.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BossPageTest {
	@Test
	public void aLockedBossIsDrawnDarkAndWhatFollowsIsNot() throws Exception {
		// Preferences are written before GameHost starts, so the game reads them when it loads.
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("rewardTime", SaveData.currentTimeText())
				.putInt("achieve20", 4).putInt("pendingReward", -1).putInt("yuRank20", 1).putInt("yuRank30", 1).commit(); // no plane offer over the menu
		GameHost host = GameHost.start(null);
		host.loadAssets();
		host.tap(240, 400);
		host.frames(60);
		host.tap(240, 200); // boss mode
		host.frames(30);
		host.tap(440, 530); // next: the second boss, level 8, not reached yet
		host.frames(5);
		MenuScreen menu = (MenuScreen) host.screen();
		// After the taps, state 2 is the page the test expects.
		assertEquals(2, menu.state);
		// The selected difficulty lies beyond the first saved achievement count, so this boss
		// counts as locked.
		assertTrue(Assets.difficulty > SaveData.achieveCounts[0]);
		Color seen = new Color();
		// Placed right after mapView, this actor sees whatever batch colour the map view leaves
		// behind.
		menu.mainStage.getRoot().addActorAfter(menu.mapView, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				seen.set(batch.getColor());
			}
		});
		host.frames(1);
		assertEquals(Color.WHITE, seen);
	}
}

package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.a.screen.GameScreen2;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void loadsThenATapOpensTheMainMenu() throws Exception {
		// today's reward already taken, so the first tap goes straight to the menu
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("rewardTime", SaveData.currentTimeText()).commit();
		GameHost host = GameHost.start(null);
		host.loadAssets();
		assertTrue(Assets.loaded);
		host.tap(240, 400);
		host.frames(5);
		assertTrue(host.screen() instanceof GameScreen2);
		assertEquals(0, ((GameScreen2) host.screen()).state);
	}
}

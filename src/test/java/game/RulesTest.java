/*
 * Checks the game's formulas against the tables loaded at startup. These cover the power per level
 * and the power a level asks for, an under-powered plane's reduced damage and reward, how the
 * daily reward reads the days since the last claim, energy recovery over time, and achievement
 * status. SaveData and Assets keep their figures in statics that outlive a test, so each test
 * starts from a freshly started host with loaded assets. Plane 0's ranks, the bonus level and the
 * level index are set to known values first.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.b.a.assets.GameAssets;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;

import host.GameHost;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on, with the tables the game ships (res/data). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Before
	public void start() throws Exception {
		GameHost.start(null).loadAssets();
		// Written here rather than read from a save, so the damage and reward figures below do not
		// depend on what an earlier test left in the statics.
		SaveData.ranks[0] = new int[] {1, 1, 1, 1, 1};
		SaveData.bonusLevel = 0;
		Assets.level = 0;
	}

	@Test
	public void powerGrowsMoreSlowlyPastEachTenLevels() {
		assertEquals(100, GameAssets.calcPower(1));
		assertEquals(235, GameAssets.calcPower(10));
		assertEquals(247, GameAssets.calcPower(11));
		// The ten levels from 11 to 21 add 144, but the ten from 21 to 31 add only 81.
		assertEquals(391, GameAssets.calcPower(21));
		assertEquals(472, GameAssets.calcPower(31));
	}

	@Test
	public void requiredPowerStepsByTheLevelsRemainderOfFour() {
		assertEquals(700, GameAssets.calcExp(1));
		assertEquals(780, GameAssets.calcExp(2));
		assertEquals(960, GameAssets.calcExp(4));
		assertEquals(1080, GameAssets.calcExp(5));
		// Level 6 asks less than level 5 (1075 against 1080), so the required power does not rise
		// with every level.
		assertEquals(1075, GameAssets.calcExp(6));
	}

	@Test
	public void anUnderPoweredPlaneHitsLessAndFightsForLess() {
		GameAssets game = GameAssets.instance;
		Assets.difficulty = 1; // plane A's 800 beats the 700 asked
		assertEquals(300, game.getHitDamage(0));
		// Integer division, so 7500 / 19 is 394.
		assertEquals(7500 / 19, game.calcReward(0));
		Assets.difficulty = 8; // 1415 asked, 615 short: the 400 band takes 30% off
		assertEquals(210, game.getHitDamage(0));
		assertEquals(119, game.calcReward(0));
		Assets.level = 2; // endless doubles the difficulty
		Assets.difficulty = 4;
		assertEquals(210, game.getHitDamage(0));
		// Reset before the next case, since level 2 would double difficulty 20 as well.
		Assets.level = 0;
		Assets.difficulty = 20; // the second att row: 3156 short stays in the 2000 band
		assertEquals(210, game.getHitDamage(0));
	}

	@Test
	public void dailyRewardFollowsTheDays() {
		// With no saved date, the reward is available and the row starts again at index 0.
		assertTrue(rewardAfter(null, 5));
		assertEquals(0, SaveData.rewardIndex);
		// Claimed today: not available, and the saved index stays as it is.
		assertFalse(rewardAfter(0, 5));
		assertEquals(5, SaveData.rewardIndex);
		// Claimed yesterday: available, and the row continues from the saved index.
		assertTrue(rewardAfter(1, 7));
		assertEquals(7, SaveData.rewardIndex);
		// A gap of two days breaks the row: the reward is available again but the index goes back
		// to 0.
		assertTrue(rewardAfter(2, 5));
		assertEquals(0, SaveData.rewardIndex);
	}

	private static boolean rewardAfter(Integer daysAgo, int index) {
		// With a number, the moment that many whole days back is formatted as the save stores it;
		// the multiplication is done in long.
		String date = daysAgo == null ? "" : new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		// The keys are written to the preferences file the game reads, and then load() refreshes
		// the statics from them.
		StartTest.save().edit().putString("rewardTime", date).putInt("rewardId", index).commit();
		SaveData.load();
		return SaveData.rewardAvailable;
	}

	@Test
	public void energyRecoversOnePer180SecondsUpToItsMaximum() {
		SaveData.energy = SaveData.energyMax;
		SaveData.recoverTime = 0;
		SaveData.spendEnergy(5);
		assertEquals(SaveData.energyMax - 5, SaveData.energy);
		long wait = SaveData.recoverTime - System.currentTimeMillis();
		// The range allows for the milliseconds that pass between spendEnergy setting the timer
		// 180 s ahead and this read.
		assertTrue(wait > 179000 && wait <= 180000);
		SaveData.recoverTime = System.currentTimeMillis() + 65500;
		// 65500 ms is 65.5 s, shown as 1:05: the part of a second is dropped.
		assertEquals("1:05", SaveData.remainingRecoverText());
		SaveData.recoverTime = System.currentTimeMillis() - 1000;
		SaveData.remainingRecoverText(); // the timer ran out: one back, the next one started
		assertEquals(SaveData.energyMax - 4, SaveData.energy);
		assertTrue(SaveData.recoverTime > System.currentTimeMillis());
		// the timer ran out a minute before a restart: the point it owed
		StartTest.save().edit().putInt("tili", SaveData.energyMax - 4).putLong("tiliTime", System.currentTimeMillis() - 60000L).commit();
		SaveData.load();
		// The saved max - 4 plus the one point owed gives max - 3.
		assertEquals(SaveData.energyMax - 3, SaveData.energy);
		// away for an hour: 20 back, but never past the maximum
		StartTest.save().edit().putInt("tili", SaveData.energyMax - 4).putLong("tiliTime", System.currentTimeMillis() - 3600000L).commit();
		// 3600000 / 180000 is 20 points, more than the 4 missing, so the energy is capped at the
		// maximum.
		SaveData.load();
		assertEquals(SaveData.energyMax, SaveData.energy);
		// A recoverTime of 0 means no timer is running once the energy is full.
		assertEquals(0, SaveData.recoverTime);
	}

	@Test
	public void achievementStatusComparesItsCounterWithItsTarget() {
		// row 1 of cj.txt: target 3 on counter 0
		SaveData.achieveFlags[1] = 0;
		SaveData.achieveCounts[0] = 2;
		// Below the target (2 of 3), the status is 2; reaching the target gives -1, and a claimed
		// flag gives -2.
		assertEquals(2, Assets.getStatus(1));
		SaveData.achieveCounts[0] = 3;
		assertEquals(-1, Assets.getStatus(1));
		SaveData.achieveFlags[1] = -1; // claimed
		assertEquals(-2, Assets.getStatus(1));
		// An index one past the end of the flags array also gives -2 instead of throwing.
		assertEquals(-2, Assets.getStatus(SaveData.achieveFlags.length));
	}
}

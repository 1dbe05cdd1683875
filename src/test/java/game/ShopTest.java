/*
 * Drives the menu, the shop dialogs, a level's pause menu and the lottery after a won level
 * through taps. Each test checks what a purchase grants in SaveData, in the saved preferences and
 * in the message box. start writes a full save and brings the host to the menu with a given SIM,
 * whose prefix sets carrierType (0, 1 or 2) and so decides which payment class's static flag
 * settles a purchase. The @After method puts those flags back to unpaid. In these tests an unpaid
 * purchase leaves Assets.lastIndex at -2. Private dialog state is read by reflection through
 * GameHost.field.
 */
package game;

import static host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.b.a.screen.GameScreen;
import com.b.a.screen.MenuScreen;
import com.b.a.store.Assets;
import com.b.a.store.SaveData;
import com.b.game.MainGame;
import com.b.game.ui.Entity;
import com.b.game.ui.GameWorld;
import com.b.game.ui.Tile;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;

import host.GameHost;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 14 and 15: the lottery after a first win, and the shops and offers, each purchase through
 * the SDK stand-in of the SIM's carrier: unpaid (their default) first, then paid by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	GameHost host;
	/**
	 * Reassigned by the lottery test when the level returns to the menu, so dialog() and offer()
	 * read the screen that is current.
	 */
	MenuScreen menu;

	@After
	public void unpaid() {
		// The three payment flags are given the values the tests treat as unpaid; lastIndex -1
		// means no purchase outcome has been recorded yet.
		GameInterface.resultCode = 3;
		Utils.resultFlag = 3;
		EgamePay.paid = false;
		Assets.lastIndex = -1;
	}

	/** Every figure the tests read is written (statics outlive a test); planes 1-3 unowned unless given. */
	private void start(String sim, int money, int energy, int... ownedPlanes) throws Exception {
		// The same preferences file that StartTest.save() and the game read.
		SharedPreferences.Editor save = RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
				.putInt("money", money).putInt("tili", energy)
				.putInt("tiliMax", 100).putLong("tiliTime", 0).putInt("hintCount", 3).putInt("shieldCount", 3)
				.putInt("bonusLevel", 0).putInt("pendingReward", -1).putInt("achieve20", 0).putInt("scores0", 0)
				.putBoolean("soundEnabled", true).putBoolean("vibrateEnabled", true);
		// Rank 0 of planes 1 to 3 is written as 0 first and then as 1 for the planes passed, so a
		// plane is owned only when it is listed.
		for (int i = 1; i < 4; i++) save.putInt("yuRank" + i + "0", 0);
		for (int i : ownedPlanes) save.putInt("yuRank" + i + "0", 1);
		unpaid();
		GameInterface.musicEnabled = true;
		// Cleared so that the last event read after a purchase is always this test's own.
		TalkingDataGA.events.clear();
		host = StartTest.startAtMenu(sim, save);
		menu = (MenuScreen) host.screen();
		assertEquals(0, menu.state);
	}

	private void tap(float x, float y) {
		host.tap(x, y);
		// Every tap is followed by 20 more frames, so its actions have run before the next check.
		host.frames(20);
	}

	private boolean dialog() throws Exception {
		return (Boolean) field(menu, "dialogActive");
	}

	/** The open buy dialog's index (showBuy), -1 when none is waiting. */
	private int offer() throws Exception {
		return dialog() ? (Integer) field(menu, "buyIndex") : -1;
	}

	interface Check {
		boolean holds() throws Exception;
	}

	/** Pumps frames until the check holds (actions run on real time), at most 5000. */
	private void until(Check check) throws Exception {
		// The check is read once more after the loop, so running out of frames fails the test
		// instead of passing quietly.
		for (int i = 0; i < 5000 && !check.holds(); i++) host.frames(1);
		assertTrue(check.holds());
	}

	/**
	 * The plane bundle's contents, from 3 bombs and shields and an energy cap of 100: plane 2, five
	 * bombs and shields, the cap 50 higher.
	 */
	private static void assertBundleGranted() {
		assertEquals(1, SaveData.ranks[2][0]);
		assertEquals(2, SaveData.bonusLevel);
		assertEquals(8, SaveData.bombCount);
		assertEquals(8, SaveData.shieldCount);
		assertEquals(150, SaveData.energyMax);
	}

	private static String message() throws Exception {
		return (String) field(MainGame.instance.messageBox, "text");
	}

	@Test
	public void chinaMobileSellsDiamondPacksAndTheGiftBundle() throws Exception {
		start("460001234567890", 0, 100);
		// A 46000 prefix selects carrierType 0, the GameInterface flag's carrier.
		assertEquals(0, host.launcher.carrierType);
		// the menu offers the gift bundle: unpaid, nothing granted and the offer closes
		assertEquals(5, offer());
		// (240, 160) is the offer's buy button; resultCode is still 3, so the purchase fails.
		tap(240, 160);
		assertEquals(-2, Assets.lastIndex);
		assertFalse(dialog());
		assertEquals(0, SaveData.ranks[2][0]);
		assertEquals(3, SaveData.bombCount);
		assertEquals(100, SaveData.energyMax);
		// The analytics event naming the bundle is recorded even though the purchase failed.
		assertTrue(TalkingDataGA.events.get(TalkingDataGA.events.size() - 1).contains("至尊礼包"));
		// the diamond "+" opens the shop; the first pack unpaid, the third paid
		tap(455, 773);
		assertTrue(dialog());
		tap(240, 440);
		assertEquals(-2, Assets.lastIndex);
		assertEquals(0, SaveData.money);
		// resultCode 1 makes the next purchase through this carrier succeed.
		GameInterface.resultCode = 1;
		tap(240, 630);
		assertEquals(9000, SaveData.money);
		assertEquals("成功获取9000钻石！", message());
		// Closes the success message before the shop's own close button is tapped.
		tap(240, 400);
		tap(372, 225); // close the shop
		// the energy "+" offers the bundle while plane 2 is unowned: paid, plane 2 chosen, five bombs
		// and shields, the energy cap 50 higher and filled
		tap(188, 773);
		assertEquals(5, offer());
		tap(240, 160);
		assertBundleGranted();
		assertEquals(150, SaveData.energy);
		// The plane's ownership is already written to preferences, under plane 2's rank-0 key.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("", 0).getInt("yuRank20", 0));
	}

	@Test
	public void unicomSellsThePlanes() throws Exception {
		start("460011234567890", 0, 100);
		// A 46001 prefix selects carrierType 1, whose outcome is Utils.resultFlag.
		assertEquals(1, host.launcher.carrierType);
		tap(240, 100); // decline the menu's bundle offer
		// hangar: plane 1 chosen, its offer on the upgrade page; unpaid, still unowned
		host.drag(300, 500, 200, 500, 5);
		tap(240, 35);
		assertEquals(1, offer());
		tap(240, 160);
		assertEquals(-2, Assets.lastIndex);
		assertEquals(0, SaveData.ranks[1][0]);
		// paid: plane 1, then plane 3 through the wheel
		Utils.resultFlag = 1;
		// The offer closed after the failed attempt, so moving to plane 0 and back to plane 1
		// opens it again.
		host.drag(200, 500, 300, 500, 5); // plane 0 and back to plane 1
		host.drag(300, 500, 200, 500, 5);
		host.frames(5);
		assertEquals(1, offer());
		tap(240, 160);
		assertEquals(1, SaveData.ranks[1][0]);
		assertEquals("成功获取绝对零度战机！", message());
		tap(240, 400);
		host.drag(200, 500, 300, 500, 5);
		// Two more drags the same way wrap past plane 0 to plane 3.
		host.drag(200, 500, 300, 500, 5);
		host.frames(5);
		assertEquals(3, offer());
		tap(240, 160);
		assertEquals(1, SaveData.ranks[3][0]);
		// Buying plane 3 also sets bonusLevel to 3, while plane 2 stays unowned.
		assertEquals(3, SaveData.bonusLevel);
		assertEquals("成功获取次元镭光战机！", message());
		assertEquals(0, SaveData.ranks[2][0]);
	}

	@Test
	public void telecomSellsVipWhenTooFewDiamondsForTheEnergyRefill() throws Exception {
		// Plane 2 is owned, so the menu's offer is plane 3; the energy is 10 of 100.
		start("460031234567890", 0, 10, 2);
		assertEquals(2, host.launcher.carrierType);
		assertEquals(3, offer()); // plane 3's offer on the menu
		tap(240, 100);
		// the energy "+" offers a refill for 2000 diamonds: too few, and when the message ends the
		// VIP pack is asked for; unpaid, so the shop opens
		tap(188, 773);
		// Offer 9 is the energy refill priced at 2000 diamonds.
		assertEquals(9, offer());
		tap(240, 440);
		assertEquals("钻石不足！", message());
		// Closing the "too few diamonds" message starts the VIP purchase, which fails, and the
		// shop opens without any figure changing.
		tap(240, 400);
		assertEquals(-2, Assets.lastIndex);
		assertEquals(0, SaveData.money);
		assertEquals(10, SaveData.energy);
		assertTrue(dialog());
		// the shop's VIP button: paid, 19500 diamonds, and the refill offered again
		tap(120, 225);
		assertEquals(4, offer());
		// The payment flag for carrierType 2.
		EgamePay.paid = true;
		tap(240, 160);
		assertEquals(19500, SaveData.money);
		assertEquals("成功获取19500钻石！", message());
		// After the VIP pack is bought, the refill offer comes back by itself.
		assertEquals(9, offer());
		tap(240, 400);
		tap(240, 440);
		assertEquals(100, SaveData.energy);
		// 19500 - 2000 leaves 17500, and the energy is refilled to its maximum of 100.
		assertEquals(17500, SaveData.money);
		// The analytics line carries the item name, the count and the price as a float.
		assertTrue(TalkingDataGA.events.contains("item 体力恢复 1 2000.0"));
	}

	/** Menu -> story -> node 1 -> start, and the first level's hint tapped away. */
	private GameScreen level() {
		tap(240, 100); // decline the menu's bundle offer
		tap(240, 285); // story
		tap(134, 130); // node 1
		tap(240, 330); // start
		// The level screen must appear within 10 frames.
		assertTrue(host.framesUntil(GameScreen.class, 10));
		host.frames(100);
		// A bare tap, without the helper's extra frames, dismisses the first level's hint.
		host.tap(240, 400);
		return (GameScreen) host.screen();
	}

	@Test
	public void aLevelsPauseMenuSellsTheGiftBundleThroughTelecom() throws Exception {
		start("460031234567890", 0, 100);
		GameScreen level = level();
		host.tap(445, 765); // pause
		host.frames(20);
		tap(240, 590); // the gift offer
		// The gift offer opens the level's own shop dialog rather than the menu's.
		assertTrue((Boolean) field(level, "shopOpen"));
		EgamePay.paid = true;
		tap(240, 160);
		assertBundleGranted();
		// The purchase message shows in the level's own message box, which GameHost.message reads
		// through messageVisible.
		assertTrue((Boolean) field(level, "messageVisible"));
	}

	@Test
	public void lotteryAfterAFirstWinThroughUnicom() throws Exception {
		start("460011234567890", 0, 100);
		GameWorld world = level().gameWorld;
		// fly under the first enemy in sight until the level is won
		for (int frame = 0; frame < 6000 && host.screen() instanceof GameScreen; frame += 10) {
			Entity target = null;
			for (int i = 0; i < world.enemyPool.size() && target == null; i++) {
				Entity e = world.enemyPool.get(i);
				// Only a living enemy below y 800, that is, on screen, is chosen.
				if (e.isAlive() && e.getY() < 800) target = e;
			}
			// The drag moves the plane under the target at y 150, scaled by 4/3: a target 30 units
			// to the right gives a drag of 40. It is done only while levelState is 0; otherwise
			// the loop just waits.
			if (target != null && world.getLevelState() == 0) host.drag(240, 400, 240 + (target.getX() - world.player.getX()) * 4 / 3, 400 + (150 - world.player.getY()) * 4 / 3, 4);
			else host.frames(7);
			host.frames(4);
		}
		menu = (MenuScreen) host.screen();
		// State 7 is the result page that follows a won level.
		assertEquals(7, menu.state);
		assertTrue(Assets.score > 0);
		// the result page opens the lottery: four cards, one to pick
		until(() -> field(menu, "cards") != null);
		Tile[] cards = (Tile[]) field(menu, "cards");
		// The cards are tapped only after they settle at x 80.
		until(() -> cards[0].getX() == 80);
		int money = SaveData.money, bombs = SaveData.bombCount, shields = SaveData.shieldCount;
		tap(150, 370);
		until(() -> cards[0].getValue() != 0);
		int prize = cards[0].getValue();
		// A prize over 10 is that many diamonds, 3 gives three bombs and 4 gives three shields.
		assertEquals(prize > 10 ? money + prize : money, SaveData.money);
		assertEquals(prize == 3 ? bombs + 3 : bombs, SaveData.bombCount);
		assertEquals(prize == 4 ? shields + 3 : shields, SaveData.shieldCount);
		assertEquals(prize > 10 ? "成功获取" + prize + "钻石！" : prize == 3 ? "成功获取3个电磁炸弹！" : "成功获取3个神圣护盾！", message());
		// the others revealed, then "buy all": unpaid, nothing more granted
		until(() -> ((Actor) field(menu, "playButton")).getStage() != null);
		for (Tile card : cards) assertTrue(card.getValue() != 0);
		tap(240, 400); // the prize's message
		// (240, 230) is "buy all", which fails while resultFlag is 3.
		tap(240, 230);
		assertEquals(-2, Assets.lastIndex);
		assertEquals(prize > 10 ? money + prize : money, SaveData.money);
		assertTrue(dialog());
		// paid: every other card's prize, the plane among them
		Utils.resultFlag = 1;
		int gems = 0, plane = 0;
		bombs = SaveData.bombCount;
		shields = SaveData.shieldCount;
		for (int i = 1; i < 4; i++) {
			int v = cards[i].getValue();
			if (v > 10) gems += v;
			if (v == 3) bombs += 3;
			if (v == 4) shields += 3;
			// Card 7 also brings five bombs and five shields, as in the gift bundle.
			if (v == 7) {
				bombs += 5;
				shields += 5;
			}
			// Plane cards map as 5 to plane 1, 6 to plane 3 and 7 to plane 2.
			if (v >= 5 && v <= 7) plane = v == 5 ? 1 : v == 6 ? 3 : 2;
		}
		money = SaveData.money;
		tap(240, 230);
		assertFalse(dialog());
		assertEquals(money + gems, SaveData.money);
		assertEquals(bombs, SaveData.bombCount);
		assertEquals(shields, SaveData.shieldCount);
		assertEquals(1, SaveData.ranks[plane][0]);
		assertTrue(message().endsWith(gems + "钻石！"));
		// The message ends with the diamond total and holds no minus sign.
		assertFalse(message().contains("-"));
	}
}

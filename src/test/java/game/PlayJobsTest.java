/*
 * Plays the in-level flows through real taps and drags: level select and its full-version gate,
 * equipment upgrades paid in crystals, a level fought to its boss, HUD item buttons, the in-game
 * system menu, the shop, death and revive, finishing the last level and the opening script.
 * Helpers build on each other: toLevelSelect opens the level list, play starts a level from it and
 * playing waits past its opening script. pick handles the select-then-confirm tap pattern and
 * leaveStats steps off the stats screen. Private GameUI and XBoss fields are read by reflection,
 * and saves are checked by decoding the raw YHZJ_SCORE record at byte offsets. Purchase.setPaid
 * and Billing.sms_value decide whether paid prompts succeed.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game.object.XBoss;
import game.object.XHero;
import game.object.XObject;
import game.script.Script;
import game.sound.SoundPlayer;
import game.ui.GameUI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import mm.purchasesdk.Purchase;

import org.junit.Test;

import yc.ydkz.appydmm.Billing;

/** Level select, equipment, play, HUD items, system menu, shop, death, game complete, scripts. */
public class PlayJobsTest extends GameTestBase {
	/**
	 * Text of the full-version prompt, compared with GameUI's private Tips field.
	 */
	private static final String BUY_GAME = "激活正版，畅玩游戏， 更多激情与刺激等待着你,仅需4元";

	private static boolean flag(String name) throws Exception {
		return (Boolean) get(GameUI.class, null, name);
	}

	/**
	 * getDeclaredField sees only fields declared on c itself, not inherited ones; setAccessible
	 * lets private ones be read, and a null o reads a static field.
	 */
	private static Object get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static boolean ui(int state) throws InterruptedException {
		// A UI screen counts as reached only when the game is in GST_GAME_UI, the screen number
		// matches and no fade still covers it.
		return waitFor(() -> CGame.gameState == CGame.GST_GAME_UI && GameUI.curState == state && !GameUI.isBlackScreen, 6000);
	}

	private static boolean tip(String text) throws InterruptedException {
		// Calling equals on text keeps a null tipsInfo from throwing.
		return waitFor(() -> text.equals(CGame.tipsInfo), 3000);
	}

	/** Taps a list entry: the first tap selects it, a second one (if needed) confirms it. */
	private void pick(int form, int block, BooleanSupplier done) throws Exception {
		tapBlock(form, block);
		// If after 300 ms neither the result nor a fade has come, the first tap only selected the
		// entry and a second one confirms it; a fade already under way means the first tap
		// confirmed, and another tap would land on the next screen.
		if (!waitFor(() -> done.getAsBoolean() || GameUI.isBlackScreen, 300)) {
			tapBlock(form, block);
		}
		assertTrue(waitFor(() -> done.getAsBoolean() && !GameUI.isBlackScreen, 6000));
	}

	/** The save YHZJ_SCORE as written: 8 x (score, scene), 7 opened flags, 5 levels, 7 items, money. */
	private static DataInputStream saved() throws Exception {
		// Record 1 holds 8 score rows of 8 bytes with the score int first, 7 one-byte opened flags
		// at byte 64, 5 one-byte levels at 71, 7 item ints at 76 and the money long at 104; the
		// skips below follow these offsets.
		return new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("YHZJ_SCORE", false).getRecord(1)));
	}

	private void toLevelSelect() throws Exception {
		toList();
		pick(0, 3, () -> GameUI.curState == 1); // 新游戏
		assertTrue(ui(1));
	}

	private void play(int level) throws Exception {
		toLevelSelect();
		// Scene buttons are form 1 blocks 12 to 18, one per level.
		pick(1, 12 + level, () -> GameUI.curState == 2);
		assertTrue(ui(2));
		tapBlock(2, 47); // 出击
		// Loading comes first, then the run state once the fade is over; loading may take up to 15
		// s.
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_LOAD, 5000));
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_RUN && !GameUI.isBlackScreen, 15000));
		assertEquals(level, CGame.curLevelID);
	}

	/** Past the level's opening script, as a player can act. */
	private void playing(int level) throws Exception {
		play(level);
		// systemVariates[10] turns 1 when the opening script has ended.
		assertTrue(waitFor(() -> Script.systemVariates[10] == 1 && CGame.gameState == CGame.GST_GAME_RUN, 8000));
	}

	private static XObject boss() {
		for (XObject o : CGame.objList) {
			if (o instanceof XBoss) {
				return o;
			}
		}
		return null;
	}

	/** Stats counted (their sum and grade returned), the full-version offer closed, then a tap continues. */
	private int[] leaveStats() throws Exception {
		// Waits for the pass-level screen with isContinue set, before which the taps below would
		// not act.
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_PASS_LEV && CGame.isContinue, 20000));
		int[] stats = {CGame.sum_score, CGame.score_LV};
		// Without the full version the first tap opens the offer; form 10 block 3 closes it before
		// the tap that continues.
		if (!GameUI.isBuyCustoms) {
			tap(192, 320);
			assertTrue(GameUI.isShowTips);
			tapBlock(10, 3);
			assertFalse(GameUI.isShowTips);
		}
		tap(192, 320);
		return stats;
	}

	@Test
	public void levelSelectOpensSceneZeroAndGatesTheRest() throws Exception {
		GameUI.isopenScene[1] = true; // a save that passed the first level
		toLevelSelect();
		assertEquals(0, GameUI.curSecID);
		// Scene 2 is not opened by the save, so the pick only shows a tip.
		pick(1, 14, () -> "此关卡尚未开启，请选择上一关卡进行游戏!".equals(CGame.tipsInfo));
		// Scene 1 is opened but still asks for the full version.
		pick(1, 13, () -> GameUI.isShowTips);
		assertEquals(BUY_GAME, get(GameUI.class, null, "Tips"));
		tapBlock(1, 12); // a scene button under the prompt is ignored
		assertEquals(1, GameUI.curSecID);
		assertTrue(GameUI.isShowTips);
		// In form 10, block 2 confirms and block 3 cancels.
		tapBlock(10, 2); // buy: the billing stand-in answers unpaid
		assertTrue(waitFor(() -> Billing.sms_value == 0, 3000));
		// With sms_value 0 the purchase is refused and the prompt closes.
		assertFalse(GameUI.isBuyCustoms);
		assertFalse(GameUI.isShowTips);
		tapBlock(1, 13);
		assertTrue(GameUI.isShowTips);
		tapBlock(10, 3); // cancel
		assertFalse(GameUI.isShowTips);
		assertEquals(1, GameUI.curState);
		// Block 21 leads back to the main menu list.
		tapBlock(1, 21); // back
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_MAIN_MENU && CGame.cur_inMMState == 0 && !GameUI.isBlackScreen, 6000));
	}

	@Test
	public void equipmentUpgradesWithCrystalsAndStartsTheLevel() throws Exception {
		// Equipment slot 2 already sits at level 3, the top.
		CGame.cumulative_collect_money = 1500;
		GameUI.wingmanLV[2] = 3;
		toLevelSelect();
		pick(1, 12, () -> GameUI.curState == 2);
		assertTrue(ui(2));
		assertNotNull(GameUI.cur_hero); // the preview
		assertNotNull(GameUI.cur_hero.wm);
		pick(2, 16, () -> GameUI.curAdditionID == 1);
		tapBlock(2, 20); // 升级
		assertTrue(waitFor(() -> flagOr("isBuy"), 3000));
		tapBlock(10, 2);
		assertTrue(waitFor(() -> GameUI.wingmanLV[1] == 1, 3000));
		// The upgrade from level 0 to 1 cost 1000 crystals: 1500 - 1000 = 500.
		assertEquals(500, CGame.cumulative_collect_money);
		DataInputStream in = saved();
		// Skips the 64 score bytes, 7 flags and level 0 to read level 1 at byte 72.
		in.skipBytes(64 + 7 + 1);
		assertEquals(1, in.readByte());
		// Skips levels 2 to 4 and the 7 item ints to read money at byte 104.
		in.skipBytes(3 + 28);
		assertEquals(500, in.readLong());
		tapBlock(2, 20);
		assertTrue(waitFor(() -> flagOr("isBuy"), 3000));
		tapBlock(10, 2);
		// 500 crystals do not pay for the next level.
		assertTrue(tip("能量块不足！"));
		assertTrue(waitFor(() -> !flagOr("isTouchWait"), 1000)); // the refused purchase runs once
		assertEquals(1, GameUI.wingmanLV[1]);
		tapBlock(10, 3);
		assertTrue(waitFor(() -> !flagOr("isBuy"), 3000));
		quickTapBlock(2, 20); // 升级, then the max-level slot while the press still plays: ignored
		tapBlock(2, 17);
		assertTrue(waitFor(() -> flagOr("isBuy"), 3000));
		// Had block 17 taken effect the selection would have moved to addition 2.
		assertEquals(1, GameUI.curAdditionID);
		tapBlock(10, 3);
		assertTrue(waitFor(() -> !flagOr("isBuy"), 3000));
		// A plain pick of the top-level slot shows its tip instead of a buy prompt.
		pick(2, 17, () -> "装甲已达最高级！".equals(CGame.tipsInfo));
		tapBlock(2, 47); // 出击
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_LOAD || CGame.gameState == CGame.GST_GAME_RUN, 6000));
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_RUN, 15000));
	}

	/**
	 * Wraps reflection errors in an AssertionError so flags can be read inside BooleanSupplier
	 * lambdas, which cannot throw checked exceptions.
	 */
	private static boolean flagOr(String name) {
		try {
			return flag(name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void levelPlaysToItsBossAndOpensTheNext() throws Exception {
		Arrays.fill(GameUI.wingmanLV, (byte) 3); // a save with full equipment: a short boss fight
		playing(0);
		int camY = CGame.camera_y;
		assertTrue(waitFor(() -> CGame.camera_y < camY, 3000)); // the background scrolls up
		XHero h = CGame.curHero;
		int x = h.p_x, y = h.p_y - CGame.camera_y;
		drag(192, 500, 252, 440, 6); // the first move only takes the finger's place
		// The drag moves 60 right and 60 up in 6 steps of 10; the first step only places the
		// finger, so the hero moves 50, with 6 of slack in y while the camera keeps scrolling.
		assertEquals(x + 50, h.p_x, 2);
		assertEquals(y - 50, h.p_y - CGame.camera_y, 6);
		drag(100, 500, 384, 500, 12); // clamped 15 inside the camera box
		// The hero stops 15 inside the right edge of cameraBox.
		assertEquals(CGame.cameraBox[2] - 15, h.p_x);
		drag(300, 500, 300 - (CGame.cameraBox[2] - 15 - x), 500, 12); // back under the boss's way
		assertTrue(waitFor(() -> CGame.cumulative_kill_enemy > 0 && h.score > 0, 15000)); // auto fire kills
		assertTrue(waitFor(() -> CGame.cumulative_collect_money > 0, 15000)); // crystals picked up
		assertTrue(waitFor(() -> GameUI.HP2 < GameUI.MAX_HP2 - 100, 30000)); // shield takes the hits
		// While the shield absorbs hits, HP stays at its maximum.
		assertEquals(h.property[1], h.property[0]);
		assertTrue(waitFor(() -> { // a shield nearly gone: HP takes only what it could not stop
			// Set on every poll, so the next hit breaks through the shield.
			GameUI.HP2 = 1;
			return h.property[0] < h.property[1];
		}, 30000));
		assertTrue(h.property[1] - h.property[0] < 9); // a hit deals 5 or 8, less the 1 stopped
		XObject boss = boss();
		// Reads private XBoss fields: the boss has begun moving or got past path index 1.
		assertTrue(waitFor(() -> (Boolean) getOr(boss, "isMoving") || (Byte) getOr(boss, "curPathIdx") > 1, 30000));
		assertTrue(boss.property[0] < boss.property[1] / 2); // phase 2 below half HP
		assertTrue(waitFor(() -> CGame.isLevelPass, 20000)); // its death passes the level
		assertEquals(0, boss.property[0]);
		assertTrue(waitFor(() -> CGame.isOnlyPlaneFly, 8000)); // fly-out
		int[] stats = leaveStats();
		int sum = stats[0];
		assertTrue(sum > 0 && stats[1] > 0);
		assertTrue(ui(1));
		assertTrue(GameUI.isopenScene[1]);
		assertEquals(1, GameUI.curSecID);
		// The stats sum becomes row 0's score, both in memory and at byte 0 of the record.
		assertEquals(sum, CGame.sceneScore[0]);
		DataInputStream in = saved();
		assertEquals(sum, in.readInt());
		// Skips the other 7 score rows and flag 0 to read opened flag 1 at byte 65.
		in.skipBytes(60 + 1);
		assertTrue(in.readBoolean());
	}

	private static Object getOr(Object o, String name) {
		try {
			return get(XBoss.class, o, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void hudItemsWorkWhenOwnedAndTipWhenNot() throws Exception {
		GameUI.wingmanLV[3] = 1; // laser open, time warp not
		// Item 12 is refused below at full HP, so its count stays 1.
		XHero.itemCount[4] = 1;
		XHero.itemCount[24] = 1;
		XHero.itemCount[22] = 1;
		XHero.itemCount[12] = 1;
		XHero.itemCount[8] = 1;
		playing(0);
		// Form 4 is the HUD; block 11 is time warp, not open in this save, so only a tip shows.
		tapBlock(4, 11);
		assertTrue(tip("扭曲时光尚未开启,开启后使用!"));
		assertFalse(XHero.useInvincible);
		// Blocks 12, 17, 19 and 21 use items 4, 24, 22 and 8 once each; 17 and 19 switch the
		// hero's transmitter to 27 and 26.
		tapBlock(4, 12);
		assertTrue(XHero.useItem[4]);
		assertEquals(0, XHero.itemCount[4]);
		tapBlock(4, 17);
		assertEquals(0, XHero.itemCount[24]);
		assertEquals(27, XHero.tempTransmitter.transmitter_ID);
		tapBlock(4, 18);
		// Block 18's item count is 0, so only a tip shows.
		assertTrue(tip("雷神变换-散花道具为零!"));
		tapBlock(4, 19);
		assertEquals(26, XHero.tempTransmitter.transmitter_ID);
		assertTrue(XHero.SF_time > 100);
		tapBlock(4, 20);
		assertTrue(tip("生命恢复值已满!"));
		assertEquals(1, XHero.itemCount[12]);
		tapBlock(4, 21);
		assertEquals(0, XHero.itemCount[8]);
		assertTrue(XHero.isclear);
	}

	@Test
	public void systemMenuResumesEquipsSetsMusicHelpsAndLeaves() throws Exception {
		playing(0);
		// HUD block 10 opens the system menu, screen 5.
		tapBlock(4, 10);
		assertTrue(ui(5));
		pick(5, 3, () -> CGame.gameState == CGame.GST_GAME_RUN); // 继续
		tapBlock(4, 10);
		assertTrue(ui(5));
		int camY = CGame.camera_y;
		// Equipment opened from the system menu; its back button returns to screen 5 and restores
		// the level camera within 2.
		pick(5, 4, () -> GameUI.curState == 2);
		assertTrue(ui(2));
		tapBlock(2, 21);
		assertTrue(ui(5));
		assertEquals(camY, CGame.camera_y, 2); // the game's camera is back
		// Settings and help open as overlays on forms 6 and 7, each flagged by a private GameUI
		// field that clears on close.
		pick(5, 5, () -> flagOr("isSetMusic"));
		pick(6, 4, () -> SoundPlayer.isMusicOn);
		assertTrue(waitFor(() -> !flagOr("isSetMusic"), 5000));
		pick(5, 5, () -> flagOr("isSetMusic"));
		pick(6, 5, () -> !SoundPlayer.isMusicOn);
		assertTrue(waitFor(() -> !flagOr("isSetMusic"), 5000));
		pick(5, 6, () -> flagOr("isOpenHelp"));
		tapBlock(7, 3);
		assertTrue(waitFor(() -> !flagOr("isOpenHelp"), 5000));
		// The back-to-menu prompt: cancel keeps screen 5, confirm ends at the main menu list.
		pick(5, 7, () -> flagOr("isBackMenu"));
		tapBlock(10, 3);
		assertTrue(waitFor(() -> !flagOr("isBackMenu"), 3000));
		assertEquals(5, GameUI.curState);
		pick(5, 7, () -> flagOr("isBackMenu"));
		tapBlock(10, 2);
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_MAIN_MENU && CGame.cur_inMMState == 0 && !GameUI.isBlackScreen, 6000));
	}

	@Test
	public void shopSellsOnlyWhenPaid() throws Exception {
		playing(0);
		// HUD block 16 opens the shop, screen 12.
		tapBlock(4, 16);
		assertTrue(ui(12));
		tapBlock(12, 5); // 耀光
		assertTrue(GameUI.isShowTips);
		tapBlock(10, 2);
		assertTrue(waitFor(() -> Billing.sms_value == 0, 3000));
		assertEquals(0, XHero.itemCount[24]);
		// Block 24 flips between pages 0 and 1.
		tapBlock(12, 24);
		assertEquals(1, GameUI.curpageindex);
		tapBlock(12, 24);
		assertEquals(0, GameUI.curpageindex);
		Purchase.setPaid(true);
		tapBlock(12, 5);
		tapBlock(10, 2);
		assertTrue(waitFor(() -> XHero.itemCount[24] == 1, 3000));
		assertTrue(Billing.hasBuy[1]);
		tapBlock(12, 4); // 能量块
		tapBlock(10, 2);
		assertTrue(waitFor(() -> CGame.cumulative_collect_money >= 2000, 3000));
		long money = CGame.cumulative_collect_money;
		DataInputStream in = saved();
		// Byte 100 is the seventh item int; money follows at 104.
		in.skipBytes(64 + 7 + 5 + 24);
		assertEquals(1, in.readInt());
		assertEquals(money, in.readLong());
		// Block 19 closes the shop and returns to play.
		tapBlock(12, 19);
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_RUN, 6000));
	}

	/** Flies the hero into the nearest enemy on screen. */
	private void ram(XHero h) throws Exception {
		XObject near = null;
		for (XObject o : CGame.objList) {
			// Keeps live objects with class flag 1 and flag 4096 more than 70 below the camera
			// top, choosing the one nearest the hero in y.
			if (o != null && o.checkClassFlag(1) && o.checkFlag(4096) && o.property[0] > 0 && o.p_y - CGame.camera_y > 70
					&& (near == null || Math.abs(o.p_y - h.p_y) < Math.abs(near.p_y - h.p_y))) {
				near = o;
			}
		}
		if (near == null) {
			// With no target it waits 5 frames so the loop still moves on.
			frames(5);
		} else {
			// Drags from mid-screen by the hero-to-target offset.
			drag(192, 320, 192 + near.p_x - h.p_x, 320 + near.p_y - h.p_y, 4);
		}
	}

	@Test
	public void deathOffersReviveThenGivesUpToStats() throws Exception {
		playing(0);
		XHero h = CGame.curHero;
		for (long end = System.currentTimeMillis() + 40000; h.property[0] > 0 && System.currentTimeMillis() < end;) {
			ram(h);
		}
		// Screen 77 is the revive offer shown at death.
		assertTrue(waitFor(() -> GameUI.curState == 77 && CGame.gameState == CGame.GST_GAME_UI, 8000));
		assertEquals(0, h.property[0]);
		tapBlock(10, 2); // revive: unpaid
		assertTrue(waitFor(() -> Billing.sms_value == 0, 3000));
		// An unpaid revive keeps the offer open and HP at 0.
		assertEquals(77, GameUI.curState);
		assertEquals(0, h.property[0]);
		tapBlock(10, 3); // give up
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_PASS_LEV, 6000));
		assertTrue(CGame.isGameOver);
		leaveStats();
		assertTrue(ui(1));
		// A lost level opens no next scene, and isGameOver is cleared on leaving.
		assertFalse(GameUI.isopenScene[1]);
		assertFalse(CGame.isGameOver);
	}

	@Test
	public void gameCompletesAfterLevelSevenOnlyWithTheFullVersion() throws Exception {
		GameUI.isopenScene[6] = true; // a save that reached the seventh level, fully equipped
		Arrays.fill(GameUI.wingmanLV, (byte) 3);
		XHero.itemCount[6] = 99;
		XHero.itemCount[12] = 99;
		Purchase.setPaid(true);
		toLevelSelect();
		// Block 18 is scene 6; with the purchase paid, the confirm sets isBuyCustoms.
		pick(1, 18, () -> GameUI.isShowTips);
		tapBlock(10, 2);
		assertTrue(waitFor(() -> GameUI.isBuyCustoms, 3000));
		// Scene 6 is still selected, so one tap opens equipment.
		tapBlock(1, 18);
		assertTrue(ui(2));
		tapBlock(2, 47);
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_RUN, 15000));
		assertEquals(6, CGame.curLevelID);
		XHero h = CGame.curHero;
		XObject boss = boss();
		// For up to 120 s: revive at death, time warp whenever none runs, heal below two thirds HP
		// (below 200 of 300) and stay under the boss while it shows.
		for (long end = System.currentTimeMillis() + 120000; !CGame.isLevelPass && System.currentTimeMillis() < end;) {
			if (CGame.gameState == CGame.GST_GAME_UI && GameUI.curState == 77) {
				tapBlock(10, 2); // revive, paid by the test's answer
			}
			if (XHero.useTime[6] <= 0 && CGame.gameState == CGame.GST_GAME_RUN) {
				tapBlock(4, 11); // time warp: invincible a while
			}
			if (h.property[0] < h.property[1] * 2 / 3) {
				tapBlock(4, 20); // heal
			}
			if (boss.checkFlag(4096) && Math.abs(boss.p_x - h.p_x) > 20) {
				drag(192, 500, 192 + boss.p_x - h.p_x, 500, 4); // stay under the boss
			}
			Thread.sleep(100);
		}
		assertTrue("boss " + boss.property[0], CGame.isLevelPass);
		assertTrue(waitFor(() -> CGame.isOnlyPlaneFly, 8000));
		leaveStats();
		// After the last level the stats lead to GST_PASS_GAME rather than the level list.
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_PASS_GAME && !GameUI.isBlackScreen, 6000));
		tap(360, 620);
		assertTrue(ui(1));
	}

	@Test
	public void levelScriptRunsFromItsCondition() throws Exception {
		play(0);
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_SCRIPT_RUN, 6000));
		assertTrue(waitFor(() -> CGame.tipsInfo != null && CGame.tipsInfo.startsWith("第一关"), 3000));
		assertTrue(waitFor(() -> CGame.gameState == CGame.GST_GAME_RUN, 6000));
		assertEquals(1, Script.systemVariates[10]);
	}
}

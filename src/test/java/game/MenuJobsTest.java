/*
 * Drives the game's screens outside a level inside a Robolectric activity: logo and cover, the
 * main menu list, high scores, settings, help, about, activity pause, the save record and the
 * back-key exit. Each test moves the game with GameTestBase helpers such as start, toList,
 * tapBlock, frames and settled. It then checks static state of CGame, GameUI and SoundPlayer, or
 * pixels read back from YCView.virtualScreen. Pixel checks compare the screen with PNGs decoded
 * from the app's bin/ assets, so they pass only when an image is drawn unscaled at the expected
 * place.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.telrazo.work.core.YCView;

import game.object.XHero;
import game.sound.SoundPlayer;
import game.ui.GameUI;
import game.ui.UIdata;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import yc.ydkz.appydmm.R;

/** The jobs outside a level, on a 480x800 phone so fades and effects run. */
@Config(qualifiers = "w480dp-h800dp")
public class MenuJobsTest extends GameTestBase {

	/**
	 * Returns the ARGB colour the game last drew at (x, y) of its virtual screen, so opaque white
	 * reads as 0xffffffff.
	 */
	private static int px(int x, int y) {
		return YCView.virtualScreen.getPixel(x, y);
	}

	/**
	 * Counts exact opaque white pixels in the half-open box [x0, x1) by [y0, y1) to tell that
	 * white text was drawn there; whites(30, 354, 490, 530) scans 324 by 40, 12960 pixels.
	 */
	private static int whites(int x0, int x1, int y0, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				n += px(x, y) == 0xffffffff ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * Returns one pixel in the image's own coordinates, so callers add the offset at which the
	 * game draws it.
	 */
	private int asset(String name, int x, int y) throws Exception {
		return BitmapFactory.decodeStream(activity.getAssets().open("bin/" + name + ".png")).getPixel(x, y);
	}

	/** Selects then confirms entry i of the list (form 0 block 3 + i). */
	private void open(int i) throws Exception {
		tapBlock(0, 3 + i);
		tapBlock(0, 3 + i);
		// Entries 0 to 3 settle into the menu state equal to their index, while entry 4 settles
		// into MM_ABOUT.
		assertTrue(settled(i == 4 ? CGame.MM_ABOUT : i));
	}

	@Test
	public void logoFadesToCoverAfterItsFrames() throws Exception {
		start();
		assertTrue(settled(CGame.MM_NONE));
		// At the default frame rate the logo runs out by itself, so LOGO_TIMER ends at 0 and the
		// cover page fills the screen.
		assertEquals(0, CGame.LOGO_TIMER);
		assertEquals(asset("page", 20, 20), px(20, 20));
	}

	@Test
	public void tapBottomRightSkipsLogo() throws Exception {
		CGame.FPS_RATE = 100; // a slow phone: the logo lasts 15 s
		start();
		assertEquals(CGame.GST_GAME_LOGO, CGame.gameState);
		int logo = asset("logo1", 5, 40); // logo1 (160x80) drawn in the middle of the screen
		// The 160-wide logo centred on x 192 starts at 112, so its column 5 lands at 117 and its
		// middle row 40 lands on y 320.
		assertTrue(waitFor(() -> px(192 - 80 + 5, 320) == logo, 3000));
		tap(334, 605);
		CGame.FPS_RATE = 30;
		assertTrue(settled(CGame.MM_NONE));
		// A skipped logo leaves LOGO_TIMER above 0, unlike the unskipped run above.
		assertTrue(CGame.LOGO_TIMER > 0);
	}

	@Test
	public void coverOpensListAndFirstTapSelectsSecondOpens() throws Exception {
		toList();
		assertEquals(0, CGame.MM_idx);
		assertTrue(CGame.curTipID >= 0 && CGame.curTipID < CGame.tips.length);
		// Entry 0 at y 148 is lit and the entry at y 334 is plain; the colours must differ for the
		// highlight checks below to mean anything.
		int plain = px(110, 334), lit = px(110, 148);
		assertNotEquals(plain, lit);
		// Block 4 is entry 1; a first tap only moves the selection, so the menu state stays 0.
		tapBlock(0, 4);
		assertEquals(1, CGame.MM_idx);
		assertEquals(0, CGame.cur_inMMState);
		// The highlight moves one entry down, from y 148 to 210, and entry 0 goes back to plain.
		assertTrue(waitFor(() -> px(110, 210) == lit && px(110, 148) == plain, 3000));
		assertTrue(whites(30, 354, 490, 530) > 0);
		tapBlock(0, 4);
		assertTrue(settled(1));
	}

	@Test
	public void tapOutsideEveryBlockChangesNothing() throws Exception {
		toList();
		// Block 5 selects entry 2; the two later taps hit no block, so neither index nor state
		// changes and no fade or state swap starts.
		tapBlock(0, 5);
		tap(40, 300);
		tap(200, 600);
		frames(10);
		assertEquals(2, CGame.MM_idx);
		assertEquals(0, CGame.cur_inMMState);
		assertFalse(GameUI.isBlackScreen || CGame.isStateSwap);
	}

	@Test
	public void highScoresShowSortedRowsWithLevelIconsAndBack() throws Exception {
		toList();
		CGame.sceneScore[5] = 3000;
		open(1);
		// The 3000 row swaps with row 0 instead of shifting the rest down: scene ids
		// {0,1,2,3,4,5,3,6} become {5,1,2,3,4,0,3,6}.
		assertArrayEquals(new int[] {3000, 1000, 1000, 1000, 1000, 1000, 1000, 1000}, CGame.sceneScore);
		assertArrayEquals(new int[] {5, 1, 2, 3, 4, 0, 3, 6}, CGame.sceneID);
		frames(3);
		int[] icon = new int[8];
		for (int i = 0; i < 8; i++) {
			icon[i] = px(50, UIdata.getBlockCenterY(3, 12 + i));
			assertNotEquals(0xff000000, icon[i]);
		}
		// Rows 3 and 6 both hold scene 3, so their icons match; rows 0 and 5 hold scenes 5 and 0,
		// so theirs differ.
		assertEquals(icon[3], icon[6]);
		assertNotEquals(icon[0], icon[5]);
		tapBlock(3, 28);
		assertTrue(settled(0));
	}

	@Test
	public void settingsMusicOnPlaysMenuMusicOffStopsBackReturns() throws Exception {
		toList();
		// Registers the menu track with ShadowMediaPlayer, 60000 ms long and prepared without
		// delay, so SoundPlayer can start it.
		DataSource menuMusic = DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.mainmenu);
		ShadowMediaPlayer.addMediaInfo(menuMusic, new ShadowMediaPlayer.MediaInfo(60000, 0));
		assertTrue(SoundPlayer.isInit);
		open(2);
		assertEquals(1, CGame.tempIdx);
		// The first tap on the on entry only selects it and music stays off; the second confirms,
		// starts the looping menu track and returns to the list.
		tapBlock(6, 4);
		assertFalse(SoundPlayer.isMusicOn);
		tapBlock(6, 4);
		assertTrue(SoundPlayer.isMusicOn);
		MediaPlayer mp = SoundPlayer.musicPlayer;
		assertNotNull(mp);
		assertEquals(menuMusic, shadowOf(mp).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
		assertTrue(mp.isLooping());
		assertTrue(settled(0));
		tapBlock(0, 5);
		assertTrue(settled(2));
		assertEquals(0, CGame.tempIdx);
		// Two taps select and confirm the off entry, which releases the player; a released
		// MediaPlayer is in the END state.
		tapBlock(6, 5);
		tapBlock(6, 5);
		assertFalse(SoundPlayer.isMusicOn);
		assertNull(SoundPlayer.musicPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertTrue(settled(0));
		tapBlock(0, 5);
		assertTrue(settled(2));
		tapBlock(6, 6);
		assertTrue(settled(0));
	}

	@Test
	public void helpShowsPictureAndBacksByBlockAndByKey() throws Exception {
		toList();
		open(3);
		int help = asset("help", 20, 200);
		// The same coordinates are read in the asset and on screen, so the help picture is
		// expected at the screen origin.
		assertTrue(waitFor(() -> px(20, 200) == help, 3000));
		tapBlock(7, 3);
		assertTrue(settled(0));
		tapBlock(0, 6);
		assertTrue(settled(3));
		CGame.instance.keyPressed(-7); // the right soft key: mask 8192
		frames(3);
		CGame.instance.keyReleased(-7);
		// The soft key leads back to the cover, MM_NONE, not to the list.
		assertTrue(settled(CGame.MM_NONE));
	}

	@Test
	public void aboutLinksOpenUrlsAndBackReturns() throws Exception {
		toList();
		open(4);
		assertTrue(CGame.isAbout);
		for (int i = 0; i < 4; i++) {
			tapBlock(8, 7 + i);
			Intent it = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			assertEquals(CGame.strURL[i], it.getDataString());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		tapBlock(8, 5);
		assertTrue(settled(0));
	}

	@Test
	public void savedDataSurvivesRestartAndFirstStartUsesDefaults() throws Exception {
		start();
		// No record exists on a first start, so every row keeps 1000 points and the default scene
		// ids.
		assertFalse(Record.readFromRMS(Record.DB_SCORE, 1));
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 3, 6}, CGame.sceneID);
		// 4321 beats every default, so it lands in row 0 with scene 2.
		CGame.insertScore(4321, 2);
		GameUI.isopenScene[1] = true;
		GameUI.wingmanLV[3] = 2;
		XHero.itemCount[24] = 5;
		CGame.cumulative_collect_money = 777;
		assertTrue(Record.saveToRMS(Record.DB_SCORE, 1));
		stop();
		resetProcess();
		start();
		// After the process reset only the saved record can bring these values back.
		assertEquals(4321, CGame.sceneScore[0]);
		assertEquals(2, CGame.sceneID[0]);
		assertEquals(1000, CGame.sceneScore[7]);
		assertTrue(GameUI.isopenScene[1]);
		assertFalse(GameUI.isopenScene[2]);
		assertEquals(2, GameUI.wingmanLV[3]);
		assertEquals(5, XHero.itemCount[24]);
		assertEquals(777, CGame.cumulative_collect_money);
	}

	@Test
	public void activityPauseShowsPauseScreenAndTapResumes() throws Exception {
		toList();
		controller.pause();
		assertTrue(CGame.bGamePause);
		// Resuming does not unpause: a pause screen with white text waits for a tap.
		controller.resume();
		frames(5);
		assertTrue(CGame.bGamePause);
		assertTrue(waitFor(() -> whites(130, 254, 320, 340) > 0, 3000));
		tap(100, 100);
		assertTrue(waitFor(() -> !CGame.bGamePause, 5000));
		assertEquals(0, CGame.MM_idx);
		assertTrue(settled(0));
	}

	@Test
	public void backKeyAsksAndYesEndsTheGame() throws Exception {
		toList();
		Thread game = null;
		// Finds the game loop thread by scanning every live thread's stack for CGame.run; if
		// several match, the last one seen wins.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				game = e.getClassName().equals(CGame.class.getName()) && e.getMethodName().equals("run") ? t : game;
			}
		}
		assertNotNull(game);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏", shadowOf(d).getMessage().toString());
		// From here System.exit throws Exit, which the catch below stops so the test run goes on.
		stopExits();
		try {
			try {
				d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
			} catch (Exit e) {
				// safeExit's System.exit, stopped by the test
			}
			game.join(10000);
		} finally {
			// Exits are allowed again only once the loop thread has ended.
			if (!game.isAlive()) {
				allowExits();
			}
		}
		assertFalse(game.isAlive());
		assertFalse(CGame.isRunning);
		assertTrue(activity.isFinishing());
		assertTrue(exits.get() >= 1);
	}
}

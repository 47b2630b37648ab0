/*
 * Starts the game under Robolectric and checks its first moments: which MIDlet and canvas are
 * current, and that a recreated activity takes over as host. It also checks the exit and about
 * dialogs from the back key and the options menu, how orders answered by the Purchase stub change
 * the player's money, and the update prompt. Update tests call serve() before start(), so
 * CGame.struri already points at a local UpdateServer when the game starts. stopServer shuts that
 * server down after each test.
 */
package yc.ydkz.appydmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

import com.telrazo.work.core.DeviceManager;
import com.telrazo.work.core.JavaApplicationManager;
import com.telrazo.work.core.YCActivity;

import game.CGame;
import game.GameTestBase;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.UpdateServer;

/** DXPlane's start, exit dialog, options menu, billing answers and the update check. */
public class StartTest extends GameTestBase {
	/**
	 * Null unless a test called serve(), and stopServer checks for that.
	 */
	private UpdateServer server;

	/** Points the update check at the update-server stand-in, serving version. */
	private void serve(String version) throws Exception {
		server = new UpdateServer(version);
		CGame.struri = server.url();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void startLaunchesGameMidletWithCGameCurrent() throws Exception {
		start();
		assertNotNull(JavaApplicationManager.getInstance().getCurrentMIDlet());
		CGame game = (CGame) DeviceManager.device.getCurrentDisplayable();
		assertSame(game, CGame.instance);
		assertSame(game.getView(), activity.getCurrentView());
		assertTrue(CGame.midlet instanceof GameMIDlet);
		assertTrue(CGame.isRunning);
		// The toast shows the fixed prefix followed by the code that the Purchase stub's init
		// sends, passed through getReason.
		assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatedActivityBecomesTheHostAndKeepsTheGame() throws Exception {
		start();
		Object midlet = JavaApplicationManager.getInstance().getCurrentMIDlet();
		controller.recreate(); // as Android does on a configuration change
		// After recreation, the new activity must be the host in both places the game reads, while
		// the same MIDlet keeps running.
		assertSame(controller.get(), YCActivity.hostActivity);
		assertSame(controller.get(), CGame.curActivity);
		assertSame(midlet, JavaApplicationManager.getInstance().getCurrentMIDlet());
	}

	@Test
	public void backAsksToExitAndNoKeepsTheGame() throws Exception {
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The click's dismissal is posted to the main looper, so the looper must run it before
		// isShowing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(JavaApplicationManager.getInstance().isDestroyed());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press builds a new dialog rather than showing the old one again.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsMenuShowsAboutAndExitDialogs() throws Exception {
		start();
		Menu menu = new RoboMenu(activity);
		// There are two items, and the loops below find each by its title, so the test does not
		// depend on their order.
		assertTrue(activity.onPrepareOptionsMenu(menu));
		assertEquals(2, menu.size());
		for (int i = 0; i < menu.size(); i++) {
			if ("关于".equals(menu.getItem(i).getTitle())) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
		assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		for (int i = 0; i < menu.size(); i++) {
			if ("退出".equals(menu.getItem(i).getTitle())) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
		assertEquals("确定退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void purchaseUnpaidGrantsNothingAndPaidGainsGoods() throws Exception {
		start();
		long money = CGame.cumulative_collect_money;
		// While the stub answers UNPAID, ordering billing_power resets sms_value to 0 and leaves
		// the money unchanged. Once setPaid(true) makes the stub answer PAID, the same order still
		// resets sms_value and adds 2000.
		Billing.sendSMS(Billing.billing_power);
		assertEquals(0, Billing.sms_value);
		assertEquals(money, CGame.cumulative_collect_money);
		Purchase.setPaid(true);
		Billing.sendSMS(Billing.billing_power);
		assertEquals(0, Billing.sms_value);
		assertEquals(money + 2000, CGame.cumulative_collect_money);
	}

	@Test
	public void newerVersionPromptsUpgradeAndCancel() throws Exception {
		// 13001 is above the 13000 that CGame.cur_ver serves, as the equal-version test's backinfo
		// shows, so the check must offer an upgrade.
		serve("13001");
		start();
		// The answer arrives while the game runs, so the test polls until isUpdata turns true,
		// with a limit of 10000.
		waitFor(() -> CGame.isUpdata, 10000);
		assertTrue(CGame.isUpdata);
		tap(350, 580); // 升级
		// The upgrade button must open the FileURL from the server's answer, server.apk(), with
		// ACTION_VIEW.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(server.apk(), intent.getDataString());
		tap(30, 580); // 取消
		assertFalse(CGame.isUpdata);
	}

	@Test
	public void equalVersionShowsNoPrompt() throws Exception {
		serve(CGame.cur_ver);
		start();
		// backinfo holds the server's answer text. The short sleep gives the check time to compare
		// versions before the test asserts that no prompt and no started activity came.
		waitFor(() -> CGame.backinfo != null, 10000);
		Thread.sleep(100);
		assertTrue(CGame.backinfo.contains("<VersionID>13000<"));
		assertFalse(CGame.isUpdata);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

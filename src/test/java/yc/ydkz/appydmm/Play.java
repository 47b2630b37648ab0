package yc.ydkz.appydmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;

import game.CGame;
import game.GameTestBase;
import game.ui.GameUI;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import server.UpdateServer;

/**
 * The README's start, not part of the test run: starts DXPlane as Android does on a fresh
 * install and plays the steps given in -Dplay="...", separated by spaces: wait:N (frames),
 * tap:x,y, drag:x1,y1,x2,y2 (the game's 384x640 coordinates), back, menu:i, yes, no, pause,
 * resume, shot:name (target/screens/name.png). -Dupdate=VERSION serves that version from the
 * update-server stand-in; without it the update check finds no server. The phone is 480x800, so
 * fades and effects run.
 */
@Config(qualifiers = "w480dp-h800dp")
public class Play extends GameTestBase {

	@Test
	public void play() throws Exception {
		UpdateServer server = null;
		if (System.getProperty("update") != null) {
			server = new UpdateServer(System.getProperty("update"));
			CGame.struri = server.url();
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			start();
			report("start");
			for (String step : System.getProperty("play", "").trim().split("\\s+")) {
				if (!step.isEmpty()) {
					try {
						play(step);
						idle();
					} catch (Exit e) {
						report(step + ": the game exits");
						stop(); // waits for the game's threads while their exit is still stopped
						activity = null;
						return;
					}
					report(step);
				}
			}
		} finally {
			System.setSecurityManager(null);
			if (server != null) {
				server.stop();
			}
		}
	}

	/** The game's exit (System.exit, the end of an Android process) ends the run instead. */
	private static final class Exit extends SecurityException {
	}

	private void play(String step) throws Exception {
		String[] s = step.split(":", 2);
		String[] n = s.length > 1 ? s[1].split(",") : new String[0];
		switch (s[0]) {
		case "wait":
			frames(Integer.parseInt(n[0]));
			break;
		case "tap":
			tap(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
			break;
		case "drag":
			drag(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]), 10);
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "menu":
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			activity.onPrepareOptionsMenu(menu);
			activity.onOptionsItemSelected(menu.getItem(Integer.parseInt(n[0])));
			break;
		case "yes":
			dialog(step).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "no":
			dialog(step).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		case "shot":
			shot(s[1]);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	private static AlertDialog dialog(String step) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) {
			throw new IllegalStateException(step + ": no dialog shows");
		}
		return d;
	}

	private static void report(String step) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("[play] " + step + "  CGame.gameState=" + CGame.gameState + "  GameUI.curState="
				+ GameUI.curState + (d != null && d.isShowing()
						? "  dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage() : ""));
	}
}

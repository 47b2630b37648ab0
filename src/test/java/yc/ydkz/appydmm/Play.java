/*
 * Drives the game from a step script read from system properties. play() may start an UpdateServer
 * and point CGame.struri at it, then starts the game and, for each step, calls run(), idle() and
 * report(). run() turns one step into a key event, a menu choice, a dialog click, a lifecycle
 * call, a touch, a wait or a screenshot. dialog() finds the dialog that yes and no click, and
 * report() prints the game's state and any showing dialog after each step. Exits stay stopped for
 * the whole run; the finally block allows them again and stops the server either way.
 */
package yc.ydkz.appydmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;

import game.CGame;
import game.GameTestBase;
import game.ui.GameUI;

import java.util.Arrays;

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
		// The property's value is the version string the server puts in VersionID. struri is set
		// before start(), so the game's check asks this server.
		if (System.getProperty("update") != null) {
			server = new UpdateServer(System.getProperty("update"));
			CGame.struri = server.url();
		}
		stopExits(); // the game's exit ends the run, not the JVM
		try {
			start();
			report("start");
			// An unset or blank property splits to one empty string, which the isEmpty check
			// skips; the run then only starts the game and reports.
			for (String step : System.getProperty("play", "").trim().split("\\s+")) {
				if (!step.isEmpty()) {
					try {
						run(step);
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
			allowExits();
			if (server != null) {
				server.stop();
			}
		}
	}

	private void run(String step) throws Exception {
		String[] s = step.split(":", 2);
		// Every step but shot parses a comma list of integers, so tap:10,20 gives {10, 20}. shot
		// keeps its argument as a file name, and a step without a colon gets an empty array. Too
		// few numbers fail with ArrayIndexOutOfBoundsException, and non-numbers fail with
		// NumberFormatException.
		int[] n = s.length > 1 && !s[0].equals("shot") ? Arrays.stream(s[1].split(",")).mapToInt(Integer::parseInt).toArray()
				: new int[0];
		switch (s[0]) {
		case "wait":
			frames(n[0]);
			break;
		case "tap":
			tap(n[0], n[1]);
			break;
		case "drag":
			drag(n[0], n[1], n[2], n[3], 10);
			break;
		case "back":
			// Sends both the press and the release, so a handler that acts on either one sees a
			// complete back key.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "menu":
			// Builds a fresh menu each time and creates and prepares it as Android would before
			// showing it. It then picks item n[0] by position.
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			activity.onPrepareOptionsMenu(menu);
			activity.onOptionsItemSelected(menu.getItem(n[0]));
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
		// The latest dialog must still be showing. A yes or no step after that dialog has closed
		// fails instead of clicking a stale dialog.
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

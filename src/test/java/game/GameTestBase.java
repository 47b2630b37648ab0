/*
 * Base for end-to-end game tests. Each test resets the app's static state, starts DXPlane through
 * Robolectric, and drives the running game loop with synthetic touches scaled from game
 * coordinates to the view. The game loop runs on its own threads, so helpers sleep or poll
 * (frames, waitFor) instead of stepping the looper. start must come before any touch. stopGame
 * runs stop after every test that started: it joins the threads that appeared after start and
 * clears the runtime's statics again. stopExits turns System.exit into a counted Exit exception
 * until allowExits.
 */
package game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telrazo.work.MidpTestRunner;
import com.telrazo.work.core.JavaApplicationManager;
import com.telrazo.work.core.OptionMenuManager;
import com.telrazo.work.core.VirtualDeviceManager;
import com.telrazo.work.core.YCActivity;
import com.telrazo.work.core.YCView;
import com.telrazo.work.plugin.device.MIDPDevice;

import game.object.XHero;
import game.sound.SoundPlayer;
import game.ui.GameUI;
import game.ui.UIdata;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import mm.purchasesdk.Purchase;

import yc.ydkz.appydmm.Billing;
import yc.ydkz.appydmm.DXPlane;

/**
 * Starts the game as Android starts it (DXPlane through Robolectric) and drives it as a finger
 * would: touches on the game's view at the game's 384x640 coordinates. The screen each test ends
 * on is left in target/screens/<test>.png.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	@Rule
	public TestName name = new TestName();
	protected DXPlane activity;
	protected ActivityController<DXPlane> controller;
	/**
	 * Threads alive before start; stop joins only the others.
	 */
	private Set<Thread> before;

	@Before
	public void resetProcess() throws Exception {
		// Runtime statics first, then the game's own statics as a fresh install has them.
		forgetProcess();
		CGame.struri = "http://127.0.0.1:9/update.php"; // nothing listens there: no update server
		CGame.isUpdata = false;
		CGame.backinfo = null;
		CGame.bGamePause = false;
		// What a first start of a new install holds.
		System.arraycopy(new int[] {0, 1, 2, 3, 4, 5, 3, 6}, 0, CGame.sceneID, 0, 8);
		Arrays.fill(CGame.sceneScore, 1000);
		GameUI.isBuyCustoms = false;
		GameUI.isopenScene = new boolean[] {true, false, false, false, false, false, false};
		GameUI.curSecID = 0;
		GameUI.curAdditionID = 0;
		Arrays.fill(GameUI.wingmanLV, (byte) 0);
		Arrays.fill(XHero.itemCount, 0);
		Arrays.fill(Billing.hasBuy, false);
		CGame.cumulative_collect_money = 0;
		GameUI.HP2 = GameUI.MAX_HP2;
		XHero.useInvincible = false;
		SoundPlayer.isMusicOn = false;
		// With 30, frames() sleeps 30 ms a frame; a larger value lengthens every wait.
		CGame.FPS_RATE = 30;
	}

	/** App statics outlive each Robolectric test: the runtime's are cleared as a new process has them. */
	private static void forgetProcess() throws Exception {
		YCActivity.hostActivity = null;
		JavaApplicationManager.getInstance().setCurrentMIDlet(null);
		// current is private and static, so reflection clears it with a null receiver.
		Field current = MIDPDevice.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
	}

	/** Starts DXPlane and waits until the game loop runs. */
	protected void start() throws Exception {
		before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// setup takes the activity through creation to resumed and visible, which reaches
		// DXPlane.onCreate and the MIDlet's start.
		controller = Robolectric.buildActivity(DXPlane.class).setup();
		activity = controller.get();
		// Runs main-looper work posted during start-up before polling begins.
		idle();
		// Returns without failing after 5 s; the result is not checked here.
		waitFor(() -> CGame.isRunning && CGame.instance != null, 5000);
	}

	/** Ends the game loop without ending the test's process, as a second start would find it. */
	protected void stop() throws Exception {
		JavaApplicationManager.getInstance().setJoyLibActivity(null);
		JavaApplicationManager.getInstance().notifyDestroyed();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (before != null && !before.contains(t)) {
				// At most 2 s each, so a stuck thread delays the test but does not hang it.
				t.join(2000);
			}
		}
		VirtualDeviceManager.virtualDevice.onDestroy();
		OptionMenuManager.onDestory();
		// Device and option-menu statics go first, then the manager's MIDlet and the device's
		// current screen.
		forgetProcess();
	}

	@After
	public void stopGame() throws Exception {
		// Resets Purchase's paid flag after every test, whether or not it started the game.
		Purchase.setPaid(false);
		if (activity != null) {
			// Taken before stop, while the last frame is still on the virtual screen.
			shot(name.getMethodName());
			stop();
		}
	}

	/** Writes the game's screen to target/screens/<name>.png. */
	protected static void shot(String name) throws Exception {
		new File("target/screens").mkdirs();
		// EVENT_LOCK is private to Canvas, so reflection fetches the static object to lock on.
		Field paintLock = Canvas.class.getDeclaredField("EVENT_LOCK");
		paintLock.setAccessible(true);
		synchronized (paintLock.get(null)) { // not while a frame is being painted into it
			if (YCView.virtualScreen != null) { // none once the game has exited
				try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
					// Quality 100 has no effect on PNG, which is lossless.
					YCView.virtualScreen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
	}

	/** Times System.exit was called since stopExits. */
	protected static final AtomicInteger exits = new AtomicInteger();

	/** System.exit, the end of an Android process, throws Exit instead until allowExits. */
	protected static void stopExits() {
		exits.set(0);
		// checkPermission allows everything, so exiting is the only thing that changes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exits.incrementAndGet();
				// Exit is a SecurityException, so the System.exit call throws it in the calling
				// thread instead of ending the JVM.
				throw new Exit();
			}
		});
	}

	protected static void allowExits() {
		// Removes the manager, so exits end the JVM again.
		System.setSecurityManager(null);
	}

	protected static final class Exit extends SecurityException {
	}

	protected static boolean settled(int mm) throws InterruptedException {
		// Waits up to 15 s for the main menu in state mm, with isBlackScreen and isStateSwap both
		// false.
		return waitFor(() -> CGame.gameState == CGame.GST_MAIN_MENU && CGame.cur_inMMState == mm && !GameUI.isBlackScreen
				&& !CGame.isStateSwap, 15000);
	}

	/** Starts the game and reaches the main menu list (form 0). */
	protected void toList() throws Exception {
		start();
		tap(334, 605); // skips the logo, or if it has ended, opens the list from the cover
		waitFor(() -> CGame.gameState == CGame.GST_MAIN_MENU && !GameUI.isBlackScreen, 15000);
		if (CGame.cur_inMMState == CGame.MM_NONE) {
			// (192, 320) is the centre of the 384x640 game screen.
			tap(192, 320);
		}
		assertTrue(settled(0));
	}

	protected static void idle() {
		// Runs the main looper's queued work now; the game's own threads run independently.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until cond holds; false if it did not within ms. */
	protected static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before the deadline, so one that already holds costs no sleep;
		// otherwise it is polled every 20 ms.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	/** Lets the game run n frames. */
	protected static void frames(int n) throws InterruptedException {
		// For example, n = 2 at FPS_RATE 30 sleeps 2*30+20 = 80 ms; an FPS_RATE below 30 still
		// counts as 30.
		Thread.sleep((long) n * Math.max(CGame.FPS_RATE, 30) + 20);
	}

	private void touch(int action, int x, int y) {
		View v = CGame.instance.getView();
		// fit gives where the game screen sits inside the view, so a touch hits the same game spot
		// at any view size.
		Rect d = VirtualDeviceManager.fit(v.getWidth(), v.getHeight());
		// Adding 0.5 aims at the pixel centre. For example, with a 768-wide screen rect at left 0
		// and a WIDTH of 384, x = 192 maps to 385.0.
		float px = d.left + (x + 0.5f) * d.width() / VirtualDeviceManager.WIDTH;
		float py = d.top + (y + 0.5f) * d.height() / VirtualDeviceManager.HEIGHT;
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal and metaState is 0, since each event stands alone.
		MotionEvent e = MotionEvent.obtain(t, t, action, px, py, 0);
		v.dispatchTouchEvent(e);
		// The view handles the event synchronously, so it can go back to the pool at once.
		e.recycle();
	}

	/** A tap at the game's (x, y), then a few frames for the game to take it. */
	protected void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2); // a finger stays down while the game loop takes the press (release clears keys)
		touch(MotionEvent.ACTION_UP, x, y);
		// Three frames after release give the game time to act on the tap.
		frames(3);
	}

	/** A tap in the middle of block b of form f (uiform.bin). */
	protected void tapBlock(int f, int b) throws InterruptedException {
		short[] k = UIdata.getBlock(f, b);
		// For a block {100, 200, 60, 40}, read as x, y, width, height, this taps (130, 220).
		tap(k[0] + k[2] / 2, k[1] + k[3] / 2);
	}

	/** A tap in the middle of block b of form f held one frame, as a quick finger does. */
	protected void quickTapBlock(int f, int b) throws InterruptedException {
		short[] k = UIdata.getBlock(f, b);
		touch(MotionEvent.ACTION_DOWN, k[0] + k[2] / 2, k[1] + k[3] / 2);
		// Held one frame with no wait after release, unlike tap.
		frames(1);
		touch(MotionEvent.ACTION_UP, k[0] + k[2] / 2, k[1] + k[3] / 2);
	}

	/** A finger put down at (x1, y1) and moved to (x2, y2) in steps. */
	protected void drag(int x1, int y1, int x2, int y2, int steps) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= steps; i++) {
			// Integer steps reach x2 exactly on the last one: 0 to 100 in 4 steps moves to 25, 50,
			// 75, 100. With steps 0, no moves are sent.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		// Two frames for the game to take the release.
		frames(2);
	}
}

package game;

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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import yc.ydkz.appydmm.DXPlane;
import mm.purchasesdk.Purchase;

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
	private Set<Thread> before;

	@Before
	public void resetProcess() throws Exception {
		// App statics outlive each Robolectric test: start afresh as a new process would.
		YCActivity.hostActivity = null;
		JavaApplicationManager.getInstance().setCurrentMIDlet(null);
		Field current = MIDPDevice.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
		CGame.struri = "http://127.0.0.1:9/update.php";
	}

	/** Starts DXPlane and waits until the game loop runs. */
	protected void start() throws Exception {
		before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		controller = Robolectric.buildActivity(DXPlane.class).setup();
		activity = controller.get();
		idle();
		waitFor(() -> CGame.isRunning && CGame.instance != null, 5000);
	}

	/** Ends the game loop without ending the test's process, as a second start would find it. */
	protected void stop() throws Exception {
		JavaApplicationManager.getInstance().setJoyLibActivity(null);
		JavaApplicationManager.getInstance().notifyDestroyed();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (before != null && !before.contains(t)) {
				t.join(2000);
			}
		}
		VirtualDeviceManager.virtualDevice.onDestroy();
		OptionMenuManager.onDestory();
		YCActivity.hostActivity = null;
		JavaApplicationManager.getInstance().setCurrentMIDlet(null);
		Field current = MIDPDevice.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
	}

	@After
	public void stopGame() throws Exception {
		Purchase.setPaid(false);
		if (activity != null) {
			new File("target/screens").mkdirs();
			if (YCView.virtualScreen != null) { // none once the game has exited
				try (FileOutputStream out = new FileOutputStream("target/screens/" + name.getMethodName() + ".png")) {
					YCView.virtualScreen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			stop();
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until cond holds; false if it did not within ms. */
	protected static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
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
		Thread.sleep((long) n * Math.max(CGame.FPS_RATE, 30) + 20);
	}

	private void touch(int action, int x, int y) {
		View v = CGame.instance.getView();
		Rect d = VirtualDeviceManager.fit(v.getWidth(), v.getHeight());
		float px = d.left + (x + 0.5f) * d.width() / VirtualDeviceManager.WIDTH;
		float py = d.top + (y + 0.5f) * d.height() / VirtualDeviceManager.HEIGHT;
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, px, py, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at the game's (x, y), then a few frames for the game to take it. */
	protected void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2); // a finger stays down while the game loop takes the press (release clears keys)
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	/** A tap in the middle of block b of form f (uiform.bin). */
	protected void tapBlock(int f, int b) throws InterruptedException {
		short[] k = game.ui.UIdata.getBlock(f, b);
		tap(k[0] + k[2] / 2, k[1] + k[3] / 2);
	}

	/** A finger put down at (x1, y1) and moved to (x2, y2) in steps. */
	protected void drag(int x1, int y1, int x2, int y2, int steps) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}
}

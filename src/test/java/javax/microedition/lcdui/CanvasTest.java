/*
 * Checks that a Canvas's Android view maps touch points onto the 384x640 virtual screen before it
 * calls the pointer callbacks. Each overridden callback appends its event kind and mapped point to
 * got, so the one string comparison at the end checks the order of calls and the scaled values. It
 * also checks that a second finger reaches pointer2Pressed rather than pointerPressed.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import game.GameTestBase;

import org.junit.Test;

/** A touch on a Canvas's view reaches it at the virtual screen's 384x640 point. */
public class CanvasTest extends GameTestBase {
	private final StringBuilder got = new StringBuilder();

	@Test
	public void touchesAreMappedOntoTheVirtualScreen() throws Exception {
		start();
		Canvas c = new Canvas() {
			@Override
			protected void paint(Graphics g) {
			}

			@Override
			protected void pointerPressed(int x, int y) {
				got.append("down " + x + "," + y + ";");
			}

			@Override
			protected void pointerDragged(int x, int y) {
				got.append("move " + x + "," + y + ";");
			}

			@Override
			protected void pointerReleased(int x, int y) {
				got.append("up " + x + "," + y + ";");
			}

			@Override
			protected void pointer2Pressed(int x, int y) {
				got.append("down2 " + x + "," + y + ";");
			}
		};
		View v = c.getView();
		v.layout(0, 0, 1000, 1000); // 384x640 fitted: 600x1000 from x 200
		long t = SystemClock.uptimeMillis();
		// Worked numbers for the 1000x1000 view: the scale is 1000/640 = 1.5625 and the picture
		// starts at x 200. So (500,500) maps to ((500-200)/1.5625, 500/1.5625) = (192,320),
		// (200,0) maps to (0,0), and (800,999) maps to (384, 639.36), which the expected string
		// shows cut to 639.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 500, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 800, 999, 0));
		// Pointer 0 keeps its default coordinates. Pointer 1, with id 1 and the point (350,250),
		// is the one named by the action's pointer index, and it maps to (150/1.5625, 250/1.5625)
		// = (96,160).
		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		pc[1].x = 350;
		pc[1].y = 250;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0));
		assertEquals("down 192,320;move 0,0;up 384,639;down2 96,160;", got.toString());
	}
}

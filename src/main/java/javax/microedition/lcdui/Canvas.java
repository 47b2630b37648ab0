/*
 * Drives a MIDP-style canvas on Android. The constructor makes the canvas's YCView and routes
 * touches through onTouchEvent, which scales them to virtual coordinates. repaint only sets a
 * flag; serviceRepaints later paints into the shared virtual screen under EVENT_LOCK and pushes
 * the result to the view. setShown, called by MIDPDevice.setCurrent, fires showNotify or
 * hideNotify once per change. Subclasses override paint and the pointer and notify hooks.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telrazo.work.core.JavaApplicationManager;
import com.telrazo.work.core.VirtualDeviceManager;
import com.telrazo.work.core.YCView;

/**
 * A MIDP Canvas painted into the virtual screen (YCView.virtualScreen) and shown by a YCView.
 * Paint, touches and show/hide run under one lock, one at a time, as on a MIDP phone.
 */
public abstract class Canvas extends Displayable {

    /**
     * The lock is static, so every Canvas shares it: painting one canvas never overlaps a touch on
     * another.
     */
    private static final Object EVENT_LOCK = new Object();
    private final YCView view;
    private Graphics screenGraphics;
    /**
     * Volatile because repaint may set it from any thread, while serviceRepaints reads and clears
     * it.
     */
    private volatile boolean repaintPending;
    private volatile boolean shown;

    protected Canvas() {
        view = new YCView(JavaApplicationManager.getInstance().getAndroidActivityProxy().getActivity());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(v, event);
                // Returning true marks every touch as consumed, so the view's own touch handling
                // does not run and the rest of the gesture keeps arriving here.
                return true;
            }
        });
    }

    /** Maps the touch onto the 384x640 virtual screen and hands it to the pointer methods. */
    private void onTouchEvent(View v, MotionEvent event) {
        Rect d = VirtualDeviceManager.fit(v.getWidth(), v.getHeight());
        // Uses the pointer that caused the event. For ACTION_MOVE that index is always 0, so a
        // second finger's moves report the first finger's position.
        int i = event.getActionIndex();
        // On a 1080x1920 view, fit gives left 0, top 60 and width 1080, so a touch at (540, 1000)
        // maps to (192, 334). Touches in the bars fall outside 0 to 383 or 0 to 639.
        int x = (int) ((event.getX(i) - d.left) * VirtualDeviceManager.WIDTH / d.width());
        int y = (int) ((event.getY(i) - d.top) * VirtualDeviceManager.HEIGHT / d.height());
        synchronized (EVENT_LOCK) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pointerPressed(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pointerDragged(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerReleased(x, y);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointer2Pressed(x, y);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointer2Released(x, y);
                    break;
                default:
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setShown(boolean shown) {
        synchronized (EVENT_LOCK) {
            // A repeated call with the same value returns at once, with no notify and no repaint.
            if (this.shown == shown) {
                return;
            }
            this.shown = shown;
            if (shown) {
                showNotify();
            } else {
                hideNotify();
            }
        }
        // The repaint is requested outside the lock, and after hiding as well. serviceRepaints
        // paints nothing while the canvas is hidden, so the flag waits for the next show.
        repaint();
    }

    public void setFullScreenMode(boolean mode) {
    }

    public final void repaint() {
        repaintPending = true;
    }

    /**
     * Paints a pending repaint into the virtual screen while shown, then copies it to the view's
     * surface. What paint throws is logged so that the caller's loop goes on.
     */
    public final void serviceRepaints() {
        Bitmap screen = YCView.virtualScreen;
        // Checked before taking the lock so an idle frame costs no locking. A hidden canvas keeps
        // its pending flag.
        if (!repaintPending || !shown || screen == null) {
            return;
        }
        synchronized (EVENT_LOCK) {
            repaintPending = false;
            // The Graphics is rebuilt whenever the virtual screen bitmap has been replaced.
            if (screenGraphics == null || screenGraphics.bitmap != screen) {
                screenGraphics = new Graphics(screen);
            }
            // The clip and colour are reset each time so state left by the last paint does not
            // carry over; the bitmap itself is not cleared.
            screenGraphics.setClip(0, 0, VirtualDeviceManager.WIDTH, VirtualDeviceManager.HEIGHT);
            screenGraphics.setColor(0);
            try {
                paint(screenGraphics);
            } catch (Throwable t) {
                Log.e("Canvas", "paint failed", t);
            }
        }
        // The surface copy runs outside the lock, after painting has finished.
        view.updateSurface(null);
    }

    protected abstract void paint(Graphics g);

    protected void hideNotify() {
    }

    protected void showNotify() {
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointer2Pressed(int x, int y) {
    }

    protected void pointer2Released(int x, int y) {
    }
}

/*
 * Keeps the 384x640 virtual screen bitmap in YCView.virtualScreen and maps it onto the real
 * display. loadVirtualDevice creates the bitmap once and keeps any existing one;
 * VirtualDevice.onDestroy drops it. onDraw scales the bitmap into the rectangle that fit computes,
 * and Canvas uses the same rectangle to map touches back.
 */
package com.telrazo.work.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * The virtual screen of 384x640 pixels the game draws on, and its fit onto the real one.
 */
public final class VirtualDeviceManager {

    public static final int WIDTH = 384;
    public static final int HEIGHT = 640;
    public static VirtualDevice virtualDevice;
    private static final Paint FILTER = new Paint(Paint.FILTER_BITMAP_FLAG);

    public static final class VirtualDevice {
        public void onDestroy() {
            YCView.virtualScreen = null;
        }
    }

    public static void loadVirtualDevice(Activity activity) {
        virtualDevice = new VirtualDevice();
        if (YCView.virtualScreen == null) {
            YCView.virtualScreen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        }
    }

    /** Draws the whole virtual screen, scaled with its aspect kept and centred; the clip is not used. */
    public static void onDraw(Canvas canvas, Rect clip) {
        Bitmap screen = YCView.virtualScreen;
        if (screen != null) {
            canvas.drawBitmap(screen, null, fit(canvas.getWidth(), canvas.getHeight()), FILTER);
        }
    }

    /** Where the virtual screen lies on a real one of w x h pixels. */
    public static Rect fit(int w, int h) {
        // The smaller of the two scales keeps the aspect ratio. A 1080x1920 screen gives
        // min(2.8125, 3.0) = 2.8125, so the image is 1080x1800 and sits 60 pixels from the top.
        float scale = Math.min(w / (float) WIDTH, h / (float) HEIGHT);
        int dw = Math.round(WIDTH * scale);
        int dh = Math.round(HEIGHT * scale);
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        return new Rect(left, top, left + dw, top + dh);
    }

    public static boolean onTrackballEvent(MotionEvent event) {
        return false;
    }
}

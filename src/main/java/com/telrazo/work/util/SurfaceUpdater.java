/*
 * Copies the virtual screen bitmap onto the real view's surface, reports whether a repaint has
 * finished, and exposes the view and the bitmap.
 */
package com.telrazo.work.util;

import android.graphics.Bitmap;
import android.view.View;

public interface SurfaceUpdater {

    /** Copies the virtual screen to the real one; a null clip means the whole screen. */
    void updateSurface(Rect clip);

    boolean isFinishRepaint();

    void onDestory();

    View getSurfaceView();

    Bitmap getVirtualScreen();
}

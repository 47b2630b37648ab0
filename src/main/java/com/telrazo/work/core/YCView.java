/*
 * SurfaceView that paints whole frames through VirtualDeviceManager.onDraw. It tracks both window
 * attachment and surface lifetime, and it draws only while both hold. Each draw clears to black,
 * then passes an optional clip converted to an Android Rect. finishRepaint lets pollers see when a
 * draw is in progress, and trackball events go to VirtualDeviceManager.
 */
package com.telrazo.work.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.telrazo.work.util.SurfaceUpdater;

public final class YCView extends SurfaceView implements SurfaceHolder.Callback, SurfaceUpdater {

    public static final int DEFAULT_ID = 268049792;
    /**
     * Static, so every instance returns the same bitmap from getVirtualScreen.
     */
    public static Bitmap virtualScreen;
    private boolean isAttached;
    private boolean surfaceCreated;
    /**
     * False only between the start and end of a draw in updateSurface.
     */
    private boolean finishRepaint=true;
    private SurfaceHolder surfaceHolder;

    public YCView(Context context) {
        super(context);
        setId(DEFAULT_ID);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setLongClickable(true);

        surfaceHolder = getHolder();
        // try the surface types in turn until one is accepted
        int type = SurfaceHolder.SURFACE_TYPE_HARDWARE;
        try {
            surfaceHolder.setType(type);
        } catch (Exception e) {
            type = SurfaceHolder.SURFACE_TYPE_GPU;
            try {
                surfaceHolder.setType(type);
            } catch (Exception ex) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
            }
        }
        switch (type) {
			default:
		}
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return VirtualDeviceManager.onTrackballEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Any format or size change triggers a full redraw with no clip.
        updateSurface(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
    }

    /**
     * A null clip stays null, which onDraw receives as "no clip".
     */
    private Rect transRect(com.telrazo.work.util.Rect rect) {
        return rect != null ? new Rect(rect.left, rect.top, rect.right, rect.bottom) : null;
    }

    @Override
    public void updateSurface(com.telrazo.work.util.Rect clip) {
        // Both flags are needed; with neither set the draw is skipped entirely.
        if (surfaceCreated && isAttached) {
        	finishRepaint=false;
            // Locking on the holder serializes draws from another thread with surfaceChanged on
            // the main thread.
            synchronized (surfaceHolder) {
                Canvas canvas = surfaceHolder.lockCanvas();
                // lockCanvas returns null while no surface is available.
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    VirtualDeviceManager.onDraw(canvas, transRect(clip));
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            finishRepaint=true;
        }
    }

    @Override
    public boolean isFinishRepaint() {
		return finishRepaint;
	}

	@Override
	public void onDestory() {
        surfaceHolder.removeCallback(this);
        isAttached = false;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback is registered on attach so surface events start arriving.
        surfaceHolder.addCallback(this);
        isAttached = true;
        updateSurface(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        surfaceHolder.removeCallback(this);
        isAttached = false;
    }

    @Override
    public Bitmap getVirtualScreen() {
        return virtualScreen;
    }

}

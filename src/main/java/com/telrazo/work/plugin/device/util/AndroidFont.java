/*
 * One shared anti-aliased Paint, starting at text size 14, draws and measures all text, so a size
 * change affects every user.
 */
package com.telrazo.work.plugin.device.util;

import android.graphics.Paint;

/**
 * The one Paint that draws and measures all text; the game changes its size.
 */
public final class AndroidFont {

    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        paint.setTextSize(14);
    }
}

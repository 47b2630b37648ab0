/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which is not available on Android. This
 * runtime has no Nokia drawing extensions, so asking for one fails.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(Graphics g) {
        // The Nokia UI API returns a DirectGraphics for g; this stub throws instead.
        throw new UnsupportedOperationException("Nokia DirectGraphics is not available");
    }
}

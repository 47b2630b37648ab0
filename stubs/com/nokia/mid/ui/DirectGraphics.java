/*
 * Stand-in for the Nokia UI API (com.nokia.mid.ui), which is not available on Android:
 * only the member the game names.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {

    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}

/*
 * Every face, style and size request gets the same single Font. Its widths and height are read
 * live from the shared AndroidFont.paint, so changing that paint's text size changes every
 * measurement.
 */
package javax.microedition.lcdui;

import com.telrazo.work.plugin.device.util.AndroidFont;

/**
 * The one system font: measured with AndroidFont.paint at its current size.
 */
public class Font {

    public static final int FACE_SYSTEM = 0;
    public static final int STYLE_BOLD = 1;
    public static final int SIZE_LARGE = 16;
    private static final Font SYSTEM = new Font();

    private Font() {
    }

    public static Font getFont(int face, int style, int size) {
        return SYSTEM;
    }

    public int stringWidth(String str) {
        // Rounds the float width, so 12.5 becomes 13.
        return Math.round(AndroidFont.paint.measureText(str));
    }

    public int charWidth(char ch) {
        return stringWidth(String.valueOf(ch));
    }

    public int getHeight() {
        return Math.round(AndroidFont.paint.getTextSize());
    }
}

/*
 * Sprite's transform constants, the same numbers as the rows of Graphics' TRANSFORMS table.
 */
package javax.microedition.lcdui.game;

/** The MIDP transform values used with Graphics.drawRegion. */
public class Sprite {

    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_ROT90 = 5;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
}

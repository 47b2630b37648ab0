/*
 * Draws MIDP shapes, text and images onto an Android Bitmap through one Canvas per Graphics. The
 * colour is kept as 24-bit RGB and applied fully opaque to separate fill and stroke paints, while
 * text recolours the shared AndroidFont.paint on each call. The clip lives in one saved canvas
 * state that setClip restores and saves again, and drawRegion wraps its matrix in a further save
 * and restore so the clip outlasts it. Image drawing shifts the destination box by the anchor,
 * then maps the source region through an affine matrix built from a TRANSFORMS row.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.telrazo.work.plugin.device.util.AndroidFont;

/**
 * MIDP drawing onto a Bitmap (the virtual screen or a mutable Image) through an Android Canvas.
 */
public class Graphics {

    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    /**
     * Transform values index the rows of TRANSFORMS and match Sprite's constants.
     */
    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR = 2;

    /**
     * Per transform: x' = a*x + b*y + (cw*w + ch*h), y' = d*x + e*y + (fw*w + fh*h), mapping a w x h
     * region into its transformed box; rows {a, b, cw, ch, d, e, fw, fh}.
     */
    private static final int[][] TRANSFORMS = {
            {1, 0, 0, 0, 0, 1, 0, 0}, // NONE
            {1, 0, 0, 0, 0, -1, 0, 1}, // MIRROR_ROT180
            {-1, 0, 1, 0, 0, 1, 0, 0}, // MIRROR
            {-1, 0, 1, 0, 0, -1, 0, 1}, // ROT180
            {0, 1, 0, 0, 1, 0, 0, 0}, // MIRROR_ROT270
            {0, -1, 0, 1, 1, 0, 0, 0}, // ROT90
            {0, 1, 0, 0, -1, 0, 1, 0}, // ROT270
            {0, -1, 0, 1, -1, 0, 1, 0}, // MIRROR_ROT90
    };

    final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint fill = new Paint();
    private final Paint stroke = new Paint();
    /**
     * No colour is set, so bitmaps and RGB arrays are drawn in their own colours.
     */
    private final Paint image = new Paint();
    /**
     * Reused by every drawRegion call; setValues overwrites all nine entries each time.
     */
    private final Matrix matrix = new Matrix();
    private int color;

    Graphics(Bitmap bitmap) {
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
        // Saves the unclipped state once, so setClip's restore comes back here and each new clip
        // replaces the last rather than narrowing it.
        canvas.save();
        stroke.setStyle(Paint.Style.STROKE);
        // Starts black and gives both paints full alpha.
        setColor(0);
    }

    public void setColor(int rgb) {
        // Drops any alpha byte: 0x80123456 is kept as 0x123456, and getColor returns it that way.
        color = rgb & 0xffffff;
        fill.setColor(0xff000000 | color);
        stroke.setColor(0xff000000 | color);
    }

    public int getColor() {
        return color;
    }

    /** Replaces the clip; it may reach past the bitmap, and w or h <= 0 leaves nothing drawable. */
    public void setClip(int x, int y, int w, int h) {
        canvas.restore();
        canvas.save();
        // Negative sizes clamp to 0, which gives an empty clip; for example, w = -5 clips x to the
        // empty range [x, x).
        canvas.clipRect(x, y, x + Math.max(w, 0), y + Math.max(h, 0));
    }

    public void fillRect(int x, int y, int w, int h) {
        // Zero or negative sizes draw nothing rather than an inverted rectangle.
        if (w > 0 && h > 0) {
            canvas.drawRect(x, y, x + w, y + h, fill);
        }
    }

    /** Outlines (w+1) x (h+1) pixels. */
    public void drawRect(int x, int y, int w, int h) {
        // Four one-pixel filled strips give whole-pixel edges. For example, w = 3 spans columns x
        // to x+3, which is 4 pixels, and w = h = 0 fills a single pixel.
        if (w >= 0 && h >= 0) {
            fillRect(x, y, w + 1, 1);
            fillRect(x, y + h, w + 1, 1);
            fillRect(x, y, 1, h + 1);
            fillRect(x + w, y, 1, h + 1);
        }
    }

    /** Both end points are drawn. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        // The half-pixel shift runs the hairline through pixel centres; drawPoint adds the end
        // point that the line alone need not cover.
        canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, stroke);
        canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, stroke);
    }

    public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
        // Android takes corner radii, so MIDP's full arc sizes are halved. The outline is shifted
        // half a pixel like drawLine, but the fill is not.
        canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f),
                arcWidth / 2f, arcHeight / 2f, stroke);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
        canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcWidth / 2f, arcHeight / 2f, fill);
    }

    /** MIDP angles turn counter-clockwise from 3 o'clock, Android's clockwise. */
    public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // Negating both angles turns MIDP's counter-clockwise sweep into Android's clockwise one.
        // For example, start 90 with sweep 90 (top round to left) becomes -90, -90 on the canvas.
        canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), -startAngle, -arcAngle,
                false, stroke);
    }

    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // useCenter true closes the arc into a pie slice; the outline above leaves it open.
        canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, fill);
    }

    @SuppressWarnings("deprecation")
    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h,
            boolean processAlpha) {
        if (w > 0 && h > 0) {
            // The int[] overload draws straight from the array, with processAlpha passed as
            // hasAlpha.
            canvas.drawBitmap(rgbData, offset, scanlength, x, y, w, h, processAlpha, image);
        }
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        // The whole image, untransformed, so it uses drawRegion's anchoring.
        drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANS_NONE, x, y, anchor);
    }

    /** The anchor places the transformed box; nothing is drawn when w or h is not positive. */
    public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest,
            int yDest, int anchor) {
        if (w <= 0 || h <= 0) {
            return;
        }
        // transform indexes the table directly, so it must be 0..7 or the array access throws.
        int[] t = TRANSFORMS[transform];
        // Rows 4..7 turn by 90 degrees and swap the box's sides; for example, a 10x4 region under
        // TRANS_ROT90 (5) fills a 4x10 box.
        int tw = transform >= 4 ? h : w;
        int th = transform >= 4 ? w : h;
        // The anchor moves the transformed box's top-left corner. For example, HCENTER|VCENTER at
        // (50,50) with a 4x10 box puts it at (48,45).
        int x = xDest - anchorOffset(anchor, HCENTER, RIGHT, tw);
        int y = yDest - anchorOffset(anchor, VCENTER, BOTTOM, th);
        // Translation adds cw*w + ch*h so the flipped region lands back inside its box, then adds
        // the anchored origin. For example, TRANS_MIRROR with w = 4 gives x' = -x + 4 + x, so
        // source column 0 lands in the box's last column.
        matrix.setValues(new float[] {t[0], t[1], t[2] * w + t[3] * h + x,
                t[4], t[5], t[6] * w + t[7] * h + y, 0, 0, 1});
        // Save and restore keep the matrix from sticking to later calls while the clip set earlier
        // still applies.
        canvas.save();
        canvas.concat(matrix);
        // The source rect cuts out the region; the destination is the untransformed w x h at the
        // origin, which the matrix then moves.
        canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(0, 0, w, h), image);
        canvas.restore();
    }

    /** Text in AndroidFont.paint at its current size; TOP or 0 puts the top of the line at y. */
    public void drawString(String str, int x, int y, int anchor) {
        // One global paint: the colour is set again on every call, and its text size sets the
        // layout just as it does for Font.
        Paint paint = AndroidFont.paint;
        paint.setColor(0xff000000 | color);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The width is rounded like Font.stringWidth, so centred text matches measured widths.
        float left = x - anchorOffset(anchor, HCENTER, RIGHT, Math.round(paint.measureText(str)));
        // BOTTOM puts the descent line on y; any other vertical flag falls to the top case, where
        // subtracting the negative ascent moves the baseline down.
        float baseline = (anchor & BOTTOM) != 0 ? y - fm.descent : y - fm.ascent;
        canvas.drawText(str, left, baseline, paint);
    }

    private static int anchorOffset(int anchor, int center, int far, int size) {
        // Centre wins when both bits are set, and integer division rounds down: a size of 9
        // centred gives 4.
        return (anchor & center) != 0 ? size / 2 : (anchor & far) != 0 ? size : 0;
    }
}

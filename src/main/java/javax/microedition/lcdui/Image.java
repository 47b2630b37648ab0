/*
 * Wraps an ARGB_8888 Android Bitmap as a MIDP Image. It can be made from a resource, a blank size,
 * a transformed region of another image, or an int array. Graphics reads the package-visible
 * bitmap when drawing it, and each getGraphics call makes a new Graphics on that same bitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.telrazo.work.core.DeviceManager;

import java.io.IOException;
import java.io.InputStream;

public class Image {

    final Bitmap bitmap;

    private Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Reads a PNG resource such as "/bin/x.png" from the assets at its own pixel size. */
    public static Image createImage(String name) throws IOException {
        // The name is resolved by the device's getResourceAsStream, where null means the resource
        // is missing.
        InputStream is = DeviceManager.device.getResourceAsStream(name);
        if (is == null) {
            throw new IOException(name + " not found");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so the bitmap keeps the file's pixel size.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap == null) {
                throw new IOException(name + " is not an image");
            }
            return new Image(bitmap);
        } finally {
            // Closed whether decoding succeeds or throws.
            is.close();
        }
    }

    /** A mutable white image. */
    public static Image createImage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // New bitmaps start transparent, so this one is erased to white.
        bitmap.eraseColor(Color.WHITE);
        return new Image(bitmap);
    }

    public static Image createImage(Image src, int x, int y, int width, int height, int transform) {
        // Rows 4..7 of Graphics' table turn by 90 degrees, so the new image swaps width and
        // height.
        boolean swap = transform >= 4;
        Image img = new Image(Bitmap.createBitmap(swap ? height : width, swap ? width : height,
                Bitmap.Config.ARGB_8888));
        // Drawn at 0,0 with anchor 0 (top-left), so the transformed region exactly fills the new
        // bitmap.
        img.getGraphics().drawRegion(src, x, y, width, height, transform, 0, 0, 0);
        return img;
    }

    /** Row-major ARGB pixels; without processAlpha every pixel is opaque. */
    public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
        if (!processAlpha) {
            // Copied before alpha is forced, so the caller's array stays untouched.
            rgb = rgb.clone();
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] |= 0xff000000;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride is width, so rgb must hold at least width*height ints.
        bitmap.setPixels(rgb, 0, width, 0, 0, width, height);
        return new Image(bitmap);
    }

    public Graphics getGraphics() {
        return new Graphics(bitmap);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}

/*
 * Stateless bitmap helper whose scaling uses bilinear filtering; a negative size passes through
 * unchanged just like zero.
 */
package app.video.videopename.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    // Scaled copy; with no bitmap or an unknown (0) size the bitmap is returned as it is.
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

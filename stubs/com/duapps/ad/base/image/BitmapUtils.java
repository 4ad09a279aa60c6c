/* Stand-in for DU Ad SDK (not the real SDK): bitmap helpers. */
package com.duapps.ad.base.image;

import android.graphics.Bitmap;

public class BitmapUtils {
    /** A cheap blur: shrinks the bitmap by the radius and scales it back with filtering. */
    public static Bitmap blur(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        int r = Math.max(1, radius);
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / r), Math.max(1, src.getHeight() / r), true);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }
}

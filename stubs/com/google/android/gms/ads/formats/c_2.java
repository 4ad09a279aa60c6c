/* Stand-in for Google Mobile Ads SDK (not the real SDK): holder of the native ad image type a_2. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class c_2 {
    /** an image asset: its URL, and a grey placeholder drawable (the stand-in downloads nothing) */
    public static class a_2 {
        private final String url;

        a_2(String url) {
            this.url = url;
        }

        public Uri getUri() {
            return Uri.parse(url);
        }

        public Drawable getDrawable() {
            return new ColorDrawable(0xFF9E9E9E);
        }
    }
}

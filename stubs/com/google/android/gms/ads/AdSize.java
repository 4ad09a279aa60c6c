/* Stand-in for Google Mobile Ads SDK (not the real SDK): banner size in dp. */
package com.google.android.gms.ads;

public class AdSize {
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

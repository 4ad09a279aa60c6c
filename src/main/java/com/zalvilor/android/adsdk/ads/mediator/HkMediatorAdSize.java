/*
 * Immutable size in dp, converted to pixels on demand with the density of whichever context is
 * passed, so one size gives different pixel counts on different screens.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;

/**
 * Banner size in dp; adapters ask for it in pixels of the given context.
 */
public class HkMediatorAdSize {
    private final int widthDp;
    private final int heightDp;

    public HkMediatorAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthInPixels(Context context) {
        // Math.round on the float product: 320 dp at density 1.5 gives 480 px, and 50 dp at 2.625
        // gives 131.25, which rounds to 131.
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}

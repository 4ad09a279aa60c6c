/* Stand-in for Google Mobile Ads SDK (not the real SDK): app-install ad view (a layout root). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * Ignored; the icon view is neither filled nor made clickable.
     */
    public void setIconView(View view) {
    }
}

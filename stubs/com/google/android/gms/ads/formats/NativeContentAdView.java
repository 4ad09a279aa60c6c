/* Stand-in for Google Mobile Ads SDK (not the real SDK): content ad view (a layout root). */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, so this view gets no click.
     */
    public void setImageView(View view) {
    }

    public void setLogoView(View view) {
    }
}

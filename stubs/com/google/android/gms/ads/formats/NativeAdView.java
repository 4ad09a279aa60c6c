/* Stand-in for Google Mobile Ads SDK (not the real SDK): native ad view base. setNativeAd registers the view: a click on it
   or on the call-to-action view reaches the ad's AdListener. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.stubads.StubAds;

public class NativeAdView extends FrameLayout {
    private View callToActionView;
    MediaView mediaView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; only the whole view and the call-to-action view take clicks.
     */
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        Runnable click = new Runnable() {
            @Override
            public void run() {
                ad.click();
            }
        };
        StubAds.onClick(this, click);
        StubAds.onClick(callToActionView, click);
        StubAds.image(mediaView, ad.ad.image);
    }
}

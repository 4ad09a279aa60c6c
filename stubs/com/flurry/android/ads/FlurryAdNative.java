/* Stand-in for Flurry SDK (not the real SDK): native ad (FlurryAdNative); its tracking view logs the
   impression, and clicks on it reach the listener.
   Assets: headline (title), source (body), callToAction, secImage and secBrandingLogo (icon), secHqImage (image). */
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

import com.stubads.AdSlot;
import com.stubads.StubAds;

public class FlurryAdNative {
    /** error code for "no ads" */
    public static final int NO_FILL = 20;
    private final String adSpace;
    private final AdSlot<FlurryAdNativeListener> slot = new AdSlot<FlurryAdNativeListener>() {
        @Override
        protected void loaded(FlurryAdNativeListener l) {
            if (ad != null) {
                l.onFetched(FlurryAdNative.this);
            } else {
                l.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_FILL);
            }
        }

        @Override
        protected void shown(FlurryAdNativeListener l) {
            l.onImpressionLogged(FlurryAdNative.this);
        }

        @Override
        protected void clicked(FlurryAdNativeListener l) {
            l.onClicked(FlurryAdNative.this);
        }
    };

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        slot.listener = listener;
    }

    public void fetchAd() {
        slot.load(adSpace);
    }

    public void setTrackingView(View view) {
        slot.register(view);
    }

    public FlurryAdNativeAsset getAsset(String name) {
        StubAds.Ad ad = slot.ad;
        String value = null;
        if (ad != null) {
            if ("headline".equals(name)) {
                value = ad.title;
            } else if ("source".equals(name)) {
                value = ad.body;
            } else if ("callToAction".equals(name)) {
                value = ad.cta;
            } else if ("secImage".equals(name) || "secBrandingLogo".equals(name)) {
                value = ad.icon;
            } else if ("secHqImage".equals(name)) {
                value = ad.image;
            }
        }
        return value != null ? new FlurryAdNativeAsset(value) : null;
    }

    /**
     * Always false: this stub serves no video.
     */
    public boolean isVideoAd() {
        return false;
    }

    /**
     * Drops only the listener; the tracking view stays registered.
     */
    public void destroy() {
        slot.listener = null;
    }
}

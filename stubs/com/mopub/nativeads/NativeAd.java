/* Stand-in for MoPub SDK (not the real SDK): a loaded native ad. prepare(View) registers the view:
   an impression is reported, and a click reaches the event listener. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.stubads.AdSlot;
import com.stubads.StubAds;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final AdSlot<MoPubNativeEventListener> slot = new AdSlot<MoPubNativeEventListener>() {
        @Override
        protected void loaded(MoPubNativeEventListener l) {
        }

        @Override
        protected void shown(MoPubNativeEventListener l) {
            l.onImpression(registered);
        }

        @Override
        protected void clicked(MoPubNativeEventListener l) {
            l.onClick(registered);
        }
    };

    NativeAd(StubAds.Ad ad, MoPubStaticNativeAdRenderer renderer) {
        slot.ad = ad;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        slot.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    /**
     * The impression is reported on the next main-thread pass, with no check that the view is
     * visible; MoPub waits until the view is actually on screen.
     */
    public void prepare(View view) {
        slot.register(view);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, slot.ad);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}

/* Stand-in for MoPub SDK (not the real SDK): a loaded native ad. prepare(View) registers the view:
   an impression is reported, and a click reaches the event listener. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.stubads.StubAds;

public class NativeAd {
    private final StubAds.Ad ad;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener listener;

    NativeAd(StubAds.Ad ad, MoPubStaticNativeAdRenderer renderer) {
        this.ad = ad;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void prepare(final View view) {
        StubAds.onClick(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onImpression(view);
                }
            }
        });
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, ad);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}

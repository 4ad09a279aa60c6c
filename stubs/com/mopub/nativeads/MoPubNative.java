/* Stand-in for MoPub SDK (not the real SDK): native ad loader. */
package com.mopub.nativeads;

import android.content.Context;

import com.stubads.AdSlot;

public class MoPubNative {
    private final String adUnitId;
    private MoPubStaticNativeAdRenderer renderer;
    private final AdSlot<MoPubNativeNetworkListener> slot = new AdSlot<MoPubNativeNetworkListener>() {
        @Override
        protected void loaded(MoPubNativeNetworkListener l) {
            if (ad != null && renderer != null) {
                l.onNativeLoad(new NativeAd(ad, renderer));
            } else {
                l.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        }
    };

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        slot.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The parameters are ignored here, whereas MoPub sends location, keywords and desired assets
     * with the request.
     */
    public void makeRequest(RequestParameters parameters) {
        slot.load(adUnitId);
    }

    public void destroy() {
        slot.listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}

/* Stand-in for Google Mobile Ads SDK (not the real SDK): native ad loader; serves an install ad or a content ad by the data's type. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.stubads.StubAds;

public class AdLoader {
    private final Builder b;

    private AdLoader(Builder b) {
        this.b = b;
    }

    /**
     * The request is ignored; only the ad unit id picks the ad.
     */
    public void loadAd(AdRequest request) {
        StubAds.load(b.adUnitId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                AdListener l = b.listener != null ? b.listener : new AdListener();
                if (ad != null && "content".equals(ad.type) && b.content != null) {
                    b.content.onContentAdLoaded(new NativeContentAd(ad, l));
                } else if (ad != null && !"content".equals(ad.type) && b.install != null) {
                    b.install.onAppInstallAdLoaded(new NativeAppInstallAd(ad, l));
                } else {
                    l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAppInstallAd.OnAppInstallAdLoadedListener install;
        NativeContentAd.OnContentAdLoadedListener content;
        AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) {
            install = l;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) {
            content = l;
            return this;
        }

        /**
         * The options are dropped.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

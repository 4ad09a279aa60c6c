/* Stand-in for Facebook Audience Network SDK (not the real SDK): native ad (NativeAd), passed to its listener as the Ad;
   the static downloadAndDisplayImage shows an image. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.stubads.AdSlot;
import com.stubads.StubAds;

public class NativeAd implements Ad {
    private final String placementId;
    private final AdSlot<AdListener> slot = new AdSlot<AdListener>() {
        @Override
        protected void loaded(AdListener l) {
            if (ad != null) {
                l.onAdLoaded(NativeAd.this);
            } else {
                // Any empty result is reported as no fill; the SDK also reports other errors.
                l.onError(NativeAd.this, new AdError(AdError.NO_FILL_ERROR_CODE));
            }
        }

        @Override
        protected void shown(AdListener l) {
            l.onLoggingImpression(NativeAd.this);
        }

        @Override
        protected void clicked(AdListener l) {
            l.onAdClicked(NativeAd.this);
        }
    };

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }

    public void loadAd() {
        slot.load(placementId);
    }

    public void registerViewForInteraction(View view) {
        slot.register(view);
    }

    public void unregisterView() {
        slot.unregister();
    }

    public void destroy() {
        unregisterView();
        slot.listener = null;
    }

    public boolean isAdLoaded() {
        return slot.ad != null;
    }

    public String getAdTitle() {
        return slot.ad != null ? slot.ad.title : null;
    }

    public String getAdBody() {
        return slot.ad != null ? slot.ad.body : null;
    }

    public String getAdCallToAction() {
        return slot.ad != null ? slot.ad.cta : null;
    }

    public Image getAdCoverImage() {
        return slot.ad != null && slot.ad.image != null ? new Image(slot.ad.image) : null;
    }

    public Image getAdIcon() {
        return slot.ad != null && slot.ad.icon != null ? new Image(slot.ad.icon) : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            StubAds.image(view, image.getUrl());
        }
    }

    /** an image (NativeAd.Image) */
    public static class Image {
        /**
         * Holds the URL only; the SDK's Image also gives width and height.
         */
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}

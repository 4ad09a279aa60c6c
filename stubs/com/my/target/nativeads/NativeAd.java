/* Stand-in for myTarget SDK (not the real SDK): native ad by numeric slot id. registerView reports a show,
   and a click on the view reaches the listener. */
package com.my.target.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;
import com.stubads.AdSlot;
import com.stubads.StubAds;

public class NativeAd {
    private final int slotId;
    private NativePromoBanner banner;
    private final AdSlot<NativeAdListener> slot = new AdSlot<NativeAdListener>() {
        @Override
        protected void loaded(NativeAdListener l) {
            if (ad != null) {
                banner = new NativePromoBanner(ad.title, ad.body, ad.cta, ad.image, ad.icon);
                l.onLoad(NativeAd.this);
            } else {
                l.onNoAd("No ad", NativeAd.this);
            }
        }

        @Override
        protected void shown(NativeAdListener l) {
            l.onShow(NativeAd.this);
        }

        @Override
        protected void clicked(NativeAdListener l) {
            l.onClick(NativeAd.this);
        }
    };

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(NativeAdListener listener) {
        slot.listener = listener;
    }

    public void load() {
        slot.load(String.valueOf(slotId));
    }

    public NativePromoBanner getBanner() {
        return banner;
    }

    /**
     * The show is reported on the next main-thread pass, with no visibility check, whereas
     * myTarget waits until the view is on screen.
     */
    public void registerView(View view) {
        slot.register(view);
    }

    public void unregisterView() {
        slot.unregister();
    }

    public static void loadImageToView(ImageData image, ImageView view) {
        if (image != null) {
            StubAds.image(view, image.getUrl());
        }
    }

    public interface NativeAdListener {
        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);
    }
}

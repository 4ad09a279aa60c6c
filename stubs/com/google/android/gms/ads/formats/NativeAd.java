/* Stand-in for Google Mobile Ads SDK (not the real SDK): native ad base, with its image type Image. The app-install
   and content ads share headline, images, body and call to action; their icon and logo read the ad's icon. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAd {
    final StubAds.Ad ad;
    AdListener listener;

    NativeAd(StubAds.Ad ad, AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public CharSequence getHeadline() {
        return ad.title;
    }

    /**
     * Gives at most one image, where the SDK can give several.
     */
    public List<Image> getImages() {
        List<Image> images = new ArrayList<Image>();
        if (ad.image != null) {
            images.add(new Image(ad.image));
        }
        return images;
    }

    public CharSequence getBody() {
        return ad.body;
    }

    Image icon() {
        return ad.icon != null ? new Image(ad.icon) : null;
    }

    public CharSequence getCallToAction() {
        return ad.cta;
    }

    void click() {
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }

    /** an image asset: its URL, and a grey placeholder drawable (the stand-in downloads nothing) */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public Uri getUri() {
            return Uri.parse(url);
        }

        public Drawable getDrawable() {
            return new ColorDrawable(0xFF9E9E9E);
        }
    }
}

/* Stand-in for Facebook Audience Network SDK (not the real SDK): native ad (NativeAd), passed to its listener as the b_2.
   Short names: a(e) listener, a() load, a(View) register, z() unregister, b() destroy, e() loaded,
   j() title, l() body, m() call to action, h() cover image, g() icon; static a(a_2, ImageView) shows an image. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.stubads.AdSlot;
import com.stubads.StubAds;

public class q implements b_2 {
    private final String placementId;
    private final AdSlot<e> slot = new AdSlot<e>() {
        @Override
        protected void loaded(e l) {
            if (ad != null) {
                l.onAdLoaded(q.this);
            } else {
                l.onError(q.this, new d(d.NO_FILL));
            }
        }

        @Override
        protected void shown(e l) {
            l.onLoggingImpression(q.this);
        }

        @Override
        protected void clicked(e l) {
            l.onAdClicked(q.this);
        }
    };

    public q(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(e listener) {
        slot.listener = listener;
    }

    public void a() {
        slot.load(placementId);
    }

    public void a(View view) {
        slot.register(view);
    }

    public void z() {
        slot.unregister();
    }

    public void b() {
        z();
        slot.listener = null;
    }

    public boolean e() {
        return slot.ad != null;
    }

    public String j() {
        return slot.ad != null ? slot.ad.title : null;
    }

    public String l() {
        return slot.ad != null ? slot.ad.body : null;
    }

    public String m() {
        return slot.ad != null ? slot.ad.cta : null;
    }

    public a_2 h() {
        return slot.ad != null && slot.ad.image != null ? new a_2(slot.ad.image) : null;
    }

    public a_2 g() {
        return slot.ad != null && slot.ad.icon != null ? new a_2(slot.ad.icon) : null;
    }

    public static void a(a_2 image, ImageView view) {
        if (image != null) {
            StubAds.image(view, image.a());
        }
    }

    /** an image (NativeAd.Image); a() is its URL */
    public static class a_2 {
        private final String url;

        a_2(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}

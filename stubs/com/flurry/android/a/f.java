/* Stand-in for Flurry SDK (not the real SDK): native ad (FlurryAdNative): a(i) listener, b() fetch, a() destroy,
   a(View) tracking view (impression, and clicks reach the listener), a(String) asset, h() is video.
   Assets: headline (title), source (body), callToAction, secImage and secBrandingLogo (icon), secHqImage (image). */
package com.flurry.android.a;

import android.content.Context;
import android.view.View;

import com.stubads.AdSlot;
import com.stubads.StubAds;

public class f {
    /** error code for "no ads" */
    public static final int NO_FILL = 20;
    private final String adSpace;
    private final AdSlot<i> slot = new AdSlot<i>() {
        @Override
        protected void loaded(i l) {
            if (ad != null) {
                l.onFetched(f.this);
            } else {
                l.onError(f.this, c_2.FETCH, NO_FILL);
            }
        }

        @Override
        protected void shown(i l) {
            l.onImpressionLogged(f.this);
        }

        @Override
        protected void clicked(i l) {
            l.onClicked(f.this);
        }
    };

    public f(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void a(i listener) {
        slot.listener = listener;
    }

    public void b() {
        slot.load(adSpace);
    }

    public void a(View view) {
        slot.register(view);
    }

    public g a(String name) {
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
        return value != null ? new g(value) : null;
    }

    public boolean h() {
        return false;
    }

    public void a() {
        slot.listener = null;
    }
}

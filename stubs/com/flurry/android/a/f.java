/* Stand-in for Flurry SDK (not the real SDK): native ad (FlurryAdNative): a(i) listener, b() fetch, a() destroy,
   a(View) tracking view (impression, and clicks reach the listener), a(String) asset, h() is video.
   Assets: headline (title), source (body), callToAction, secImage and secBrandingLogo (icon), secHqImage (image). */
package com.flurry.android.a;

import android.content.Context;
import android.view.View;

import com.stubads.StubAds;

public class f {
    /** error code for "no ads" */
    public static final int NO_FILL = 20;
    private final String adSpace;
    private i listener;
    private StubAds.Ad ad;

    public f(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void b() {
        StubAds.load(adSpace, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad loaded) {
                ad = loaded;
                if (listener == null) {
                    return;
                }
                if (ad != null) {
                    listener.onFetched(f.this);
                } else {
                    listener.onError(f.this, c_2.FETCH, NO_FILL);
                }
            }
        });
    }

    public void a(View view) {
        StubAds.onClick(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClicked(f.this);
                }
            }
        });
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onImpressionLogged(f.this);
                }
            }
        });
    }

    public g a(String name) {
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
        listener = null;
    }
}

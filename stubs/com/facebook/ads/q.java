/* Stand-in for Facebook Audience Network SDK (not the real SDK): native ad (NativeAd), passed to its listener as the b_2.
   Short names: a(e) listener, a() load, a(View) register, z() unregister, b() destroy, e() loaded,
   j() title, l() body, m() call to action, h() cover image, g() icon; static a(a_2, ImageView) shows an image. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.stubads.StubAds;

public class q implements b_2 {
    private final String placementId;
    private e listener;
    private StubAds.Ad ad;
    private View registered;

    public q(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void a() {
        StubAds.load(placementId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad loaded) {
                ad = loaded;
                if (listener == null) {
                    return;
                }
                if (ad != null) {
                    listener.onAdLoaded(q.this);
                } else {
                    listener.onError(q.this, new d(d.NO_FILL, "No fill"));
                }
            }
        });
    }

    public void a(View view) {
        registered = view;
        StubAds.onClick(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(q.this);
                }
            }
        });
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && ad != null) {
                    listener.onLoggingImpression(q.this);
                }
            }
        });
    }

    public void z() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public void b() {
        z();
        listener = null;
    }

    public boolean e() {
        return ad != null;
    }

    public String j() {
        return ad != null ? ad.title : null;
    }

    public String l() {
        return ad != null ? ad.body : null;
    }

    public String m() {
        return ad != null ? ad.cta : null;
    }

    public a_2 h() {
        return ad != null && ad.image != null ? new a_2(ad.image) : null;
    }

    public a_2 g() {
        return ad != null && ad.icon != null ? new a_2(ad.icon) : null;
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

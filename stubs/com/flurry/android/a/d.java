/* Stand-in for Flurry SDK (not the real SDK): interstitial (FlurryAdInterstitial): a(e) listener, b() fetch,
   c() display, d() ready, a() destroy. It has no screen: display reports shown and closed at once. */
package com.flurry.android.a;

import android.content.Context;

import com.stubads.StubAds;

public class d {
    private final String adSpace;
    private e listener;
    private boolean ready;

    public d(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void b() {
        StubAds.load(adSpace, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                ready = ad != null;
                if (listener == null) {
                    return;
                }
                if (ready) {
                    listener.onFetched(d.this);
                } else {
                    listener.onError(d.this, c_2.FETCH, f.NO_FILL);
                }
            }
        });
    }

    public void c() {
        if (!ready) {
            return;
        }
        ready = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisplay(d.this);
                    listener.onClose(d.this);
                }
            }
        });
    }

    public boolean d() {
        return ready;
    }

    public void a() {
        listener = null;
    }
}

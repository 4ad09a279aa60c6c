/* Stand-in for Facebook Audience Network SDK (not the real SDK): rewarded video (RewardedVideoAd): a(y) listener, a() load,
   c() show, d() loaded, b() destroy. It plays nothing: showing reports impression, completed, closed. */
package com.facebook.ads;

import android.content.Context;

import com.stubads.StubAds;

public class x implements b_2 {
    private final String placementId;
    private y listener;
    private boolean loaded;

    public x(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(y listener) {
        this.listener = listener;
    }

    public void a() {
        StubAds.load(placementId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                loaded = ad != null;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(x.this);
                } else {
                    listener.onError(x.this, new d(d.NO_FILL, "No fill"));
                }
            }
        });
    }

    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(x.this);
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                }
            }
        });
    }

    public boolean d() {
        return loaded;
    }

    public void b() {
        listener = null;
    }
}

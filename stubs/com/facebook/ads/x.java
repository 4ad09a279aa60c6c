/* Stand-in for Facebook Audience Network SDK (not the real SDK): rewarded video (RewardedVideoAd): a(y) listener, a() load,
   c() show, d() loaded, b() destroy. It plays nothing: showing reports impression, completed, closed. */
package com.facebook.ads;

import android.content.Context;

import com.stubads.AdSlot;

public class x implements b_2 {
    private final String placementId;
    private final AdSlot<y> slot = new AdSlot<y>() {
        @Override
        protected void loaded(y l) {
            if (ad != null) {
                l.onAdLoaded(x.this);
            } else {
                l.onError(x.this, new d(d.NO_FILL));
            }
        }

        @Override
        protected void shown(y l) {
            l.onLoggingImpression(x.this);
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        }
    };

    public x(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(y listener) {
        slot.listener = listener;
    }

    public void a() {
        slot.load(placementId);
    }

    public void c() {
        slot.show();
    }

    public boolean d() {
        return slot.ad != null;
    }

    public void b() {
        slot.listener = null;
    }
}

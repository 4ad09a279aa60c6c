/* Stand-in for Flurry SDK (not the real SDK): interstitial (FlurryAdInterstitial): a(e) listener, b() fetch,
   c() display, d() ready, a() destroy. It has no screen: display reports shown and closed at once. */
package com.flurry.android.a;

import android.content.Context;

import com.stubads.AdSlot;

public class d {
    private final String adSpace;
    private final AdSlot<e> slot = new AdSlot<e>() {
        @Override
        protected void loaded(e l) {
            if (ad != null) {
                l.onFetched(d.this);
            } else {
                l.onError(d.this, c_2.FETCH, f.NO_FILL);
            }
        }

        @Override
        protected void shown(e l) {
            l.onDisplay(d.this);
            l.onClose(d.this);
        }
    };

    public d(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void a(e listener) {
        slot.listener = listener;
    }

    public void b() {
        slot.load(adSpace);
    }

    public void c() {
        slot.show();
    }

    public boolean d() {
        return slot.ad != null;
    }

    public void a() {
        slot.listener = null;
    }
}

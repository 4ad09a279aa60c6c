/* Stand-in for Google Mobile Ads SDK (not the real SDK): banner view; shows the ad title from the stub data, a click reaches the listener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import com.stubads.AdSlot;

public class AdView extends TextView {
    private String adUnitId;
    private final AdSlot<AdListener> slot = new AdSlot<AdListener>() {
        @Override
        protected void loaded(AdListener l) {
            if (ad == null) {
                l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            setText(ad.title);
            register(AdView.this);
            l.onAdLoaded();
        }

        @Override
        protected void clicked(AdListener l) {
            l.onAdOpened();
            l.onAdLeftApplication();
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        // Sets only a minimum size, converted from dp to pixels: 320 by 50 at density 2 gives 640
        // by 100.
        setMinimumWidth(Math.round(size.width * getResources().getDisplayMetrics().density));
        setMinimumHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        slot.listener = listener;
    }

    public void loadAd(AdRequest request) {
        slot.load(adUnitId);
    }

    public void destroy() {
        slot.listener = null;
        slot.unregister();
    }

    /**
     * Empty; the SDK pauses ad refresh here.
     */
    public void pause() {
    }

    public void resume() {
    }
}

/* Stand-in for Google Mobile Ads SDK (not the real SDK): banner view; shows the ad title from the stub data, a click reaches the listener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import com.stubads.StubAds;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        setMinimumWidth(Math.round(size.width * getResources().getDisplayMetrics().density));
        setMinimumHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StubAds.load(adUnitId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                setText(ad.title);
                StubAds.onClick(AdView.this, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdOpened();
                            listener.onAdLeftApplication();
                        }
                    }
                });
                listener.onAdLoaded();
            }
        });
    }

    /** destroy */
    public void d() {
        listener = null;
        setOnClickListener(null);
    }

    /** pause */
    public void c() {
    }

    /** resume */
    public void b() {
    }
}

/* Stand-in for MoPub SDK (not the real SDK): banner view; shows the ad title from the stub data, a click reaches the listener. */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.widget.TextView;

import com.stubads.StubAds;

public class MoPubView extends TextView {
    private BannerAdListener listener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setTesting(boolean testing) {
    }

    public void setLocation(Location location) {
    }

    public void setKeywords(String keywords) {
    }

    public void loadAd() {
        StubAds.load(adUnitId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    return;
                }
                setText(ad.title);
                StubAds.onClick(MoPubView.this, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBannerClicked(MoPubView.this);
                        }
                    }
                });
                listener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void destroy() {
        listener = null;
        setOnClickListener(null);
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}

/* Stand-in for MoPub SDK (not the real SDK): banner view; shows the ad title from the stub data, a click reaches the listener. */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.widget.TextView;

import com.stubads.AdSlot;

/**
 * A TextView that shows only the ad title, whereas MoPub's banner view is a FrameLayout that
 * renders the ad creative.
 */
public class MoPubView extends TextView {
    private String adUnitId;
    private final AdSlot<BannerAdListener> slot = new AdSlot<BannerAdListener>() {
        @Override
        protected void loaded(BannerAdListener l) {
            if (ad == null) {
                l.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                return;
            }
            setText(ad.title);
            register(MoPubView.this);
            l.onBannerLoaded(MoPubView.this);
        }

        @Override
        protected void clicked(BannerAdListener l) {
            l.onBannerClicked(MoPubView.this);
        }
    };

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        slot.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * These four setters have empty bodies, so auto-refresh, testing, location and keywords are
     * ignored; MoPub applies them to its requests and refresh.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setTesting(boolean testing) {
    }

    public void setLocation(Location location) {
    }

    public void setKeywords(String keywords) {
    }

    public void loadAd() {
        slot.load(adUnitId);
    }

    public void destroy() {
        slot.listener = null;
        slot.unregister();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}

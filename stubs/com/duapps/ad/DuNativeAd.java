/* Stand-in for DU Ad SDK (not the real SDK): native ad by numeric placement id. load() fills a one-ad cache
   from the stub data; getCacheAd() takes the ad out as its own DuNativeAd. */
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import com.stubads.StubAds;

public class DuNativeAd {
    final Context context;
    final int pid, slot;
    StubAds.Ad ad;
    private AdStateListener stateListener;
    private View registered;

    public DuNativeAd(Context context, int pid, int slot) {
        this.context = context;
        this.pid = pid;
        this.slot = slot;
    }

    public void setAdStateListener(AdStateListener listener) {
        stateListener = listener;
    }

    public void load() {
        StubAds.load(String.valueOf(pid), new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad loaded) {
                ad = loaded;
                if (ad == null) {
                    onFailed(new b_2(b_2.NO_FILL, "no fill"));
                    return;
                }
                if (stateListener != null) {
                    stateListener.onAdReady();
                }
                onLoaded();
            }
        });
    }

    void onLoaded() {
    }

    void onFailed(b_2 error) {
    }

    void onClicked() {
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public DuNativeAd getCacheAd() {
        if (ad == null) {
            return null;
        }
        DuNativeAd cached = new DuNativeAd(context, pid, slot);
        cached.ad = ad;
        ad = null;
        return cached;
    }

    public void registerViewForInteraction(View view) {
        registered = view;
        StubAds.onClick(view, new Runnable() {
            @Override
            public void run() {
                onClicked();
            }
        });
    }

    void unregisterView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public String getTitle() {
        return ad != null ? ad.title : null;
    }

    public String getShortDesc() {
        return ad != null ? ad.body : null;
    }

    public String getCallToAction() {
        return ad != null ? ad.cta : null;
    }

    public String getIconUrl() {
        return ad != null ? ad.icon : null;
    }

    String getImageUrl() {
        return ad != null ? ad.image : null;
    }
}

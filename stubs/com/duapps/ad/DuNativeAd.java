/* Stand-in for DU Ad SDK (not the real SDK): native ad by numeric placement id. load() fills a one-ad cache
   from the stub data and reports to the DuAdListener; getCacheAd() takes the ad out as its own DuNativeAd.
   destory() (the SDK's spelling) unregisters the view and forgets the listener. */
package com.duapps.ad;

import android.content.Context;
import android.view.View;

import com.stubads.AdSlot;

public class DuNativeAd {
    private final Context context;
    private final int pid, slotId;
    private AdStateListener stateListener;
    private DuAdListener listener;
    private final AdSlot<DuNativeAd> slot = new AdSlot<DuNativeAd>() {
        @Override
        protected void loaded(DuNativeAd self) {
            if (ad == null) {
                onFailed(new AdError(AdError.NO_FILL_ERROR_CODE, "no fill"));
                return;
            }
            if (stateListener != null) {
                stateListener.onAdReady();
            }
            onLoaded();
        }

        @Override
        protected void clicked(DuNativeAd self) {
            onClicked();
        }
    };

    public DuNativeAd(Context context, int pid) {
        this(context, pid, 1);
    }

    public DuNativeAd(Context context, int pid, int slot) {
        this.context = context;
        this.pid = pid;
        this.slotId = slot;
        this.slot.listener = this;
    }

    public void setAdStateListener(AdStateListener listener) {
        stateListener = listener;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        slot.load(String.valueOf(pid));
    }

    private void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    private void onFailed(AdError error) {
        if (listener != null) {
            listener.onError(this, error);
        }
    }

    private void onClicked() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public boolean isAdLoaded() {
        return slot.ad != null;
    }

    public DuNativeAd getCacheAd() {
        if (slot.ad == null) {
            return null;
        }
        DuNativeAd cached = new DuNativeAd(context, pid, slotId);
        cached.slot.ad = slot.ad;
        slot.ad = null;
        return cached;
    }

    public void registerViewForInteraction(View view) {
        slot.register(view);
    }

    public void unregisterView() {
        slot.unregister();
    }

    public void destory() {
        unregisterView();
        listener = null;
    }

    public String getTitle() {
        return slot.ad != null ? slot.ad.title : null;
    }

    public String getShortDesc() {
        return slot.ad != null ? slot.ad.body : null;
    }

    public String getCallToAction() {
        return slot.ad != null ? slot.ad.cta : null;
    }

    public String getIconUrl() {
        return slot.ad != null ? slot.ad.icon : null;
    }

    public String getImageUrl() {
        return slot.ad != null ? slot.ad.image : null;
    }
}

/* Stand-in for DU Ad SDK (not the real SDK): video ad. It plays nothing: playAd reports start and a
   completed view at once. */
package com.duapps.ad.video;

import android.content.Context;

import com.duapps.ad.AdError;
import com.stubads.StubAds;

import java.util.concurrent.CopyOnWriteArrayList;

public class DuVideoAd {
    private final int pid;
    private final CopyOnWriteArrayList<DuVideoAdListener> listeners = new CopyOnWriteArrayList<DuVideoAdListener>();
    private boolean playable;

    DuVideoAd(int pid) {
        this.pid = pid;
    }

    public void setListener(DuVideoAdListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(DuVideoAdListener listener) {
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    public void load() {
        StubAds.load(String.valueOf(pid), new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                playable = ad != null;
                for (DuVideoAdListener l : listeners) {
                    if (playable) {
                        l.onAdPlayable();
                    } else {
                        l.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "no fill"));
                    }
                }
            }
        });
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd(Context context) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = playable;
                playable = false;
                for (DuVideoAdListener l : listeners) {
                    if (ok) {
                        l.onAdStart();
                        l.onAdEnd(new AdResult(true, false));
                    } else {
                        l.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "no ad to play"));
                    }
                }
            }
        });
    }
}

/* Stand-in for Vungle SDK (not the real SDK): the publisher singleton. A load reports availability, or
   "unable to play" on no fill. It plays nothing: playAd reports start and a completed view at once. */
package com.vungle.publisher;

import com.stubads.StubAds;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private final CopyOnWriteArrayList<VungleAdEventListener> listeners = new CopyOnWriteArrayList<VungleAdEventListener>();
    private final Set<String> playable = new HashSet<String>();

    public static VunglePub getInstance() {
        return instance;
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void addEventListeners(VungleAdEventListener... ls) {
        for (VungleAdEventListener l : ls) {
            listeners.addIfAbsent(l);
        }
    }

    public void removeEventListeners(VungleAdEventListener... ls) {
        for (VungleAdEventListener l : ls) {
            listeners.remove(l);
        }
    }

    public void loadAd(final String placementId) {
        StubAds.load(placementId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad ad) {
                if (ad != null) {
                    playable.add(placementId);
                }
                for (VungleAdEventListener l : listeners) {
                    if (ad != null) {
                        l.onAdAvailabilityUpdate(placementId, true);
                    } else {
                        l.onUnableToPlayAd(placementId, "No ad available");
                    }
                }
            }
        });
    }

    /**
     * adConfig is ignored and nothing is played: the start and a successful end are reported at
     * once, whereas Vungle shows a full-screen ad.
     */
    public void playAd(final String placementId, Object adConfig) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = playable.remove(placementId);
                for (VungleAdEventListener l : listeners) {
                    if (ok) {
                        l.onAdStart(placementId);
                        l.onAdEnd(placementId, true, false);
                    } else {
                        l.onUnableToPlayAd(placementId, "Ad not playable");
                    }
                }
            }
        });
    }

    /**
     * onResume and onPause are empty here, whereas Vungle uses them to follow the activity's
     * lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}

/* Stand-in support (not a real SDK): one ad of an SDK stand-in and its listener. A load answers on the main
   thread through loaded() (ad set, or null for no fill); show() plays a loaded full-screen ad through shown(),
   at once, as the stand-ins have no screen; a registered view sends clicks to clicked() and its impression
   to shown(). The hooks run only while there is a listener. */
package com.stubads;

import android.view.View;

public abstract class AdSlot<L> {
    public L listener;
    /** the loaded ad; null before a load, on no fill and once shown */
    public StubAds.Ad ad;
    protected View registered;

    protected abstract void loaded(L l);

    protected void shown(L l) {
    }

    protected void clicked(L l) {
    }

    public void load(String placementId) {
        StubAds.load(placementId, new StubAds.Callback() {
            @Override
            public void onResult(StubAds.Ad loaded) {
                ad = loaded;
                if (listener != null) {
                    loaded(listener);
                }
            }
        });
    }

    public void show() {
        if (ad != null) {
            ad = null;
            StubAds.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        shown(listener);
                    }
                }
            });
        }
    }

    public void register(View view) {
        registered = view;
        StubAds.onClick(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    clicked(listener);
                }
            }
        });
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && ad != null) {
                    shown(listener);
                }
            }
        });
    }

    public void unregister() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }
}

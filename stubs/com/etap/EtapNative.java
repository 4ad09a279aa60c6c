/* Stand-in for Etap (BatMobi) SDK (not the real SDK): a native load's ads; registerView makes the view clickable. */
package com.etap;

import android.util.Log;
import android.view.View;

import com.stubads.StubAds;

import java.util.List;

public class EtapNative {
    private final List<Ad> ads;

    public EtapNative(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void registerView(View view, final Ad ad) {
        StubAds.onClick(view, new Runnable() {
            @Override
            public void run() {
                Log.i("EtapNative", "click " + ad.getName());
            }
        });
    }
}

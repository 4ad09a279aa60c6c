/* Stand-in for Etap (BatMobi) SDK (not the real SDK): a native load's ads. No project code loads BatMobi ads,
   so nothing makes one: only the members the project calls. */
package com.etap;

import android.view.View;

import java.util.List;

public interface EtapNative {
    List<Ad> getAds();

    void registerView(View view, Ad ad);
}

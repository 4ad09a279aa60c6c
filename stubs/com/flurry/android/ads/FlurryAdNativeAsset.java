/* Stand-in for Flurry SDK (not the real SDK): native ad asset (FlurryAdNativeAsset); it loads into a TextView
   (text) or an ImageView (image URL). */
package com.flurry.android.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stubads.StubAds;

public class FlurryAdNativeAsset {
    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public void loadAssetIntoView(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        } else if (view instanceof ImageView) {
            StubAds.image((ImageView) view, value);
        }
    }
}

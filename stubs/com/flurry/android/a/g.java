/* Stand-in for Flurry SDK (not the real SDK): native ad asset (FlurryAdNativeAsset); a(View) puts it into a
   TextView (text) or an ImageView (image URL). */
package com.flurry.android.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stubads.StubAds;

public class g {
    private final String value;

    g(String value) {
        this.value = value;
    }

    public void a(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        } else if (view instanceof ImageView) {
            StubAds.image((ImageView) view, value);
        }
    }
}

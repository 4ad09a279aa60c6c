/* Stand-in for MoPub SDK (not the real SDK): renders a native ad into the ViewBinder's layout. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stubads.StubAds;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }

    /**
     * Only the title, text, call to action and icon are filled in; the ad's main image is never
     * drawn here, unlike MoPub's renderer.
     */
    void renderAdView(View view, StubAds.Ad ad) {
        setText(view, binder.titleId, ad.title);
        setText(view, binder.textId, ad.body);
        setText(view, binder.callToActionId, ad.cta);
        StubAds.image((ImageView) find(view, binder.iconImageId), ad.icon);
    }

    private static View find(View view, int id) {
        return id != 0 ? view.findViewById(id) : null;
    }

    private static void setText(View view, int id, String text) {
        View v = find(view, id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}

/* Stand-in for Google Mobile Ads SDK (not the real SDK): native ad base. The short getters are the obfuscated names the
   project calls: b headline, c images, d body, e icon, f call to action. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.stubads.StubAds;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAd {
    final StubAds.Ad ad;
    AdListener listener;

    NativeAd(StubAds.Ad ad, AdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public CharSequence b() {
        return ad.title;
    }

    public List<c_2.a_2> c() {
        List<c_2.a_2> images = new ArrayList<c_2.a_2>();
        if (ad.image != null) {
            images.add(new c_2.a_2(ad.image));
        }
        return images;
    }

    public CharSequence d() {
        return ad.body;
    }

    public c_2.a_2 e() {
        return ad.icon != null ? new c_2.a_2(ad.icon) : null;
    }

    public CharSequence f() {
        return ad.cta;
    }

    void click() {
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }
}

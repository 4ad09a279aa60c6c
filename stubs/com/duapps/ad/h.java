/* Stand-in for DU Ad SDK (not the real SDK): the native ad under its short name, one DuNativeAd with a listener.
   a(e) listener, f() load, a(View) register, e() unregister, g() destroy, i() title, j() description,
   k() icon URL, l() image URL, n() call to action. */
package com.duapps.ad;

import android.content.Context;
import android.view.View;

public class h extends DuNativeAd {
    private e listener;

    public h(Context context, int pid) {
        super(context, pid, 1);
    }

    public void a(e listener) {
        this.listener = listener;
    }

    public void f() {
        load();
    }

    @Override
    void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    void onFailed(b_2 error) {
        if (listener != null) {
            listener.onError(this, error);
        }
    }

    @Override
    void onClicked() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public void a(View view) {
        registerViewForInteraction(view);
    }

    public void e() {
        unregisterView();
    }

    public void g() {
        unregisterView();
        listener = null;
    }

    public String i() {
        return getTitle();
    }

    public String j() {
        return getShortDesc();
    }

    public String k() {
        return getIconUrl();
    }

    public String l() {
        return getImageUrl();
    }

    public String n() {
        return getCallToAction();
    }
}

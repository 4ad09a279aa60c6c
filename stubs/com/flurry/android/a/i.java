/* Stand-in for Flurry SDK (not the real SDK): native ad listener (FlurryAdNativeListener). */
package com.flurry.android.a;

public interface i {
    void onFetched(f ad);

    void onShowFullscreen(f ad);

    void onCloseFullscreen(f ad);

    void onAppExit(f ad);

    void onClicked(f ad);

    void onImpressionLogged(f ad);

    void onExpanded(f ad);

    void onCollapsed(f ad);

    void onError(f ad, c_2 type, int errorCode);
}

/*
 * Switches the phone browser screen between the homepage and the web content. Each show or hide
 * callback sets viewMode, makes one of the two containers visible and the other GONE, and
 * refreshes the toolbar. The toolbar callback shows or hides the bottom bar and moves the homepage
 * down by the toolbar height.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.view.View;

import com.zalvilor.android.browser.homepages.HomepageView;
import com.zalvilor.android.browser.util.DisplayUtil;

/**
 * The browser screen: either the homepage (homepage_container) or the current tab's page
 * (main_content) shows, and viewMode follows.
 */
public class PhoneUi extends BrowserUiBase {
    private final View bottomBar;

    public PhoneUi(Activity activity, UiController uiController) {
        super(activity, uiController);
        ((HomepageView) activity.findViewById(R.id.homepage_view)).setClickListener(this);
        bottomBar = activity.findViewById(R.id.bottom_bar);
    }

    @Override
    public void onHomepageShown() {
        viewMode = ViewMode.VIEW_NATIVE_PAGER;
        getHomepageContainer().setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.GONE);
        // Both ad views are hidden when the homepage appears; onHomepageHidden does not show them
        // again.
        hidePrivacyAd();
        hideFacebookAd();
        refreshToolbar();
    }

    @Override
    public void onHomepageHidden() {
        viewMode = ViewMode.VIEW_WEBVIEW;
        getHomepageContainer().setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        refreshToolbar();
    }

    @Override
    public void onToolbarVisibility(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // 56dp is converted to pixels for the screen density, for example 168px at 3x. With the
        // toolbar hidden, the homepage margin is 0 so it sits at the top.
        setHomepageTopMargin(visible ? DisplayUtil.dpToPx(activity, 56.0F) : 0);
    }
}

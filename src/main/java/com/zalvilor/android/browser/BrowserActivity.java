/*
 * Hosts the browser screen. onCreate applies the launch extras, builds the BrowserController and
 * then the PhoneUi over it, records first use, and starts the controller with the URL taken from
 * the intent. Lifecycle, key, back and result events are forwarded to the UI and the controller.
 * onNewIntent reuses the running activity and loads the new URL into the current tab. The static
 * entryType outlives each intent, so event reporting sees the last entry given.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.util.PrefUtils;

/**
 * The browser screen. Opened by the launcher (extras entry, more_feature, browser_open_type, the
 * data URL), by the hot-URL list (from_hot_url, hot_url) and by other apps' VIEW intents.
 */
public class BrowserActivity extends Activity {
    /** the "entry" extra of the intent that opened the browser */
    public static String entryType = "";

    private BrowserController controller;
    private BrowserUiBase ui;

    public static BrowserActivity getCurrentActivity() {
        return (BrowserActivity) ActivityTracker.getActivityOf(BrowserActivity.class);
    }

    /** The callback hears the lifecycle of every activity of the app. */
    public static void addLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        Browser.getInstance().registerActivityLifecycleCallbacks(callback);
    }

    /** Replaces the listener told when the browser bars hide and show. */
    public void setEntryVisibilityListener(BrowserController.EntryVisibilityListener listener) {
        controller.setEntryVisibilityListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(getIntent());
        controller = new BrowserController(this);
        // The UI takes the controller, so the controller must be built first. start comes after
        // both because it opens the first tab through the UI.
        ui = new PhoneUi(this, controller);
        // the quick-visit bar (read in the UI's constructor) waits for the browser's second use
        SharedPreferences sp = getSharedPreferences("browser", MODE_PRIVATE);
        if (!sp.getBoolean("is_frist_use_broser", false)) {
            // apply writes in the background. Once the flag is true, this branch never runs again.
            sp.edit().putBoolean("is_frist_use_broser", true).apply();
        }
        controller.start(getUrl(getIntent()));
        com.zalvilor.android.browser.config.majorRecommend.MajorRecommendManager.showIfCountReached();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        readExtras(intent);
        String url = getUrl(intent);
        // The URL is null when the intent has neither hot_url nor data. The extras still apply,
        // but the current page stays.
        if (url != null) {
            controller.loadUrl(controller.getCurrentTab(), url);
        }
    }

    private void readExtras(Intent intent) {
        String entry = intent.getStringExtra("entry");
        // The entry is overwritten only when the extra is present, so an intent without it keeps
        // the previous entryType.
        if (entry != null) {
            entryType = entry;
        }
        int moreFeature = intent.getIntExtra("more_feature", 0);
        // 0 stands for a missing extra. For example, more_feature 3 reports "3" together with the
        // current entryType.
        if (moreFeature != 0) {
            BrowserPageEvent.moreFeatureActionEvent(entryType, String.valueOf(moreFeature));
        }
        // The extra is saved only when present, so an intent without it does not reset the stored
        // value to 0.
        if (intent.hasExtra("browser_open_type")) {
            PrefUtils.put("browser_open_type", intent.getIntExtra("browser_open_type", 0));
        }
    }

    private static String getUrl(Intent intent) {
        // from_hot_url takes precedence over the intent data. hot_url may itself be null, which
        // callers skip.
        if (intent.getBooleanExtra("from_hot_url", false)) {
            return intent.getStringExtra("hot_url");
        }
        return intent.getDataString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
        ui.onResume();
        ui.resumeGiftView();
    }

    @Override
    protected void onPause() {
        // Pausing runs in the reverse order of onResume: the UI first, then the controller's tab,
        // then the framework.
        ui.onPause();
        ui.pauseGiftView();
        controller.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ui.onDestroy();
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ui.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The UI gets the key first. Only keys it leaves unhandled reach the default handling.
        return ui.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The controller returns false only when the homepage already shows and nothing is left to
        // close. The default behaviour then finishes the activity.
        if (!controller.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** Request 1 is ComboViewActivity, 7 UrlSearchActivity; both return the URL or text to load. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing EXTRA_URL gives null, which loadUrl ignores because the text is empty.
        if ((requestCode == 1 || requestCode == 7) && resultCode == RESULT_OK && data != null) {
            controller.loadUrl(controller.getCurrentTab(), data.getStringExtra(BrowserUiBase.EXTRA_URL));
        }
    }

    BrowserController getController() {
        return controller;
    }

    BrowserUiBase getUi() {
        return ui;
    }
}

/*
 * Sets up the Facebook SDK at startup. In debug builds it turns on SDK debug output for app
 * events. It then picks the production or test application id from string resources, initializes
 * the SDK and activates app event tracking.
 */
package com.ralrobex.spaceplus.browser.stats.event;

import android.app.Application;
import android.content.Context;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.zalvilor.android.browser.util.DebugUtil;
import com.kwah.browser.privatebrowser.R;

public class FacebookInitializer {
  /**
   * Always returns false, so init always uses the production application id.
   */
  public static boolean isTestMode() {
    return false;
  }

  /**
   * initialize facebook sdk
   */
  public static void init(Context context) {
    // Any exception during setup is swallowed, so a failed init leaves the app running without
    // this analytics setup.
    try {
      if (DebugUtil.isDebug()) {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
      }
      if (isTestMode()) {
        FacebookSdk.setApplicationId(PrivacyBrowserApplication.getInstance().getString(R.string.facebook_app_test_id));
      } else {
        FacebookSdk.setApplicationId(PrivacyBrowserApplication.getInstance().getString(R.string.facebook_app_id));
      }
      FacebookSdk.sdkInitialize(context);
      // The cast requires the application context to be an Application; otherwise the
      // ClassCastException falls into the empty catch.
      AppEventsLogger.activateApp((Application) context.getApplicationContext());
    } catch (Exception e) {

    }
  }
}

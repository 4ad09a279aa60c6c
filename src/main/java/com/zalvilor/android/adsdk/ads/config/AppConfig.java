/*
 * Eager singleton; getAppId reads the "app_id" preference through PrefsUtil on every call, giving
 * an empty string when nothing is stored.
 */
package com.zalvilor.android.adsdk.ads.config;

import com.zalvilor.android.adsdk.ads.util.PrefsUtil;

/**
 * App-level settings of the ad SDK. The app id is the one AdConfigManager.parseInitConfig saved.
 */
public class AppConfig {
    private static final AppConfig sInstance = new AppConfig();

    public static AppConfig getInstance() {
        return sInstance;
    }

    public String getAppId() {
        return PrefsUtil.getString(PrefsUtil.getContext(), "app_id", "");
    }
}

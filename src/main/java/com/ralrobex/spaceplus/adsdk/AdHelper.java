/*
 * Front of the app's ad layer: init reads the bundled ad config, hands it to AdConfigManager and
 * starts AdCacheManager loading, while the other methods pass page ids, callbacks and position
 * keys on to AdCacheManager and AdCallbackManager. init should come first, because it gives the
 * cache its context and config and sets the flag that hasNativeConfig reports.
 */
package com.ralrobex.spaceplus.adsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralrobex.spaceplus.adsdk.cache.AdCacheManager;
import com.ralrobex.spaceplus.adsdk.cache.AdCallbackManager;
import com.ralrobex.spaceplus.adsdk.cache.AdKey;
import com.zalvilor.android.adsdk.ads.config.AdConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Entry point of the app's ad layer: init, page ad requests, cached-ad views and callbacks.
 */
public class AdHelper {
    public static final String TAG = "AdHelper";

    /**
     * Volatile because init writes it while other threads may read it through hasNativeConfig.
     */
    private static volatile boolean nativeConfig;

    public interface AdverCallback {
        void onAdverClick(int pageId);

        void onSuccess(int pageId);

        void onFailed(int pageId, String errorMsg);
    }

    public static void init(Context context) {
        // Only the application context reaches the long-lived cache, so no Activity is kept by it.
        Context appContext = context.getApplicationContext();
        AdCacheManager.getInstance().setContext(appContext);
        String space = AdConfigManager.getInstance().parseInitConfig(appContext.getPackageName(),
                readAsset(appContext, "hawk_ad_config.json"), appContext);
        // Set when parseInitConfig returns a non-empty string; a null return counts as empty too,
        // through TextUtils.isEmpty.
        nativeConfig = !TextUtils.isEmpty(space);
        AdCacheManager.getInstance().initConfig();
        AdCacheManager.getInstance().startLoad(appContext, true, nativeConfig, true);
    }

    /**
     * Reads a whole asset in 4096-byte chunks, closing the stream even when reading fails; a
     * missing or unreadable asset is logged and yields an empty string.
     */
    private static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters
                // intact when they straddle a chunk boundary.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "no ad config " + name, e);
            return "";
        }
    }

    /** true once the mediation "space" config has been applied */
    public static boolean hasNativeConfig() {
        return nativeConfig;
    }

    public static void registerCallback(AdverCallback callback) {
        AdCallbackManager.getInstance().addAdverCallback(callback);
    }

    public static void unRegisterCallback(AdverCallback callback) {
        AdCallbackManager.getInstance().removeAdverCallback(callback);
    }

    public static void loadAdByPage(Context context, int pageId) {
        // the loads return early without a context, which would leave the key RUNNING
        AdCacheManager.getInstance().setContext(context.getApplicationContext());
        AdCacheManager.getInstance().requestPageAd(pageId);
    }

    public static boolean hasCachedAdver(int pageId) {
        // Looks only at position 1, the one position every AdKey has; true when the page's key
        // holds at least one ad.
        return AdCacheManager.getInstance().getCachedCount(AdKey.getAdKey(pageId, 1)) > 0;
    }

    public static View getNativeAdView(int pageId, int style, String positionKey) {
        return AdCacheManager.getInstance().createAdView(pageId, style, positionKey);
    }

    public static boolean showIntertitialAd(int pageId, String positionKey) {
        return AdCacheManager.getInstance().showInterstitial(pageId, positionKey);
    }
}

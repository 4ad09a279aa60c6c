/*
 * Supplies fallback native ads from the ad server, rotating through them one per delivery.
 * loadDefaultNativeAd chooses between response data cached in preferences and a network request,
 * and both paths feed handleNativeData. handleNativeData parses the items once, sorts them by
 * priority, picks the next ad whose app is not installed, and reports it to the listener as a
 * HawkNativeAd. The parsed list, rotation index and current ad are kept across calls on the single
 * instance. The listener must be set before data arrives, or results are dropped.
 */
package com.zalvilor.android.adsdk.ads.nativ;

import android.app.AlarmManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.bus.EventBus;
import com.zalvilor.android.adsdk.ads.config.AdConfigManager;
import com.zalvilor.android.adsdk.ads.config.AppConfig;
import com.zalvilor.android.adsdk.ads.config.HttpClient;
import com.zalvilor.android.adsdk.ads.config.event.ConfigCodeEvent;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.zalvilor.android.adsdk.ads.model.AdItem;
import com.zalvilor.android.adsdk.ads.net.HttpRequest;
import com.zalvilor.android.adsdk.ads.net.NetworkError;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.util.PackageChecker;
import com.zalvilor.android.adsdk.ads.util.PrefsUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultNativeAdManager {

    public final String TAG = "DefaultNativeAdMannager";

    /**
     * Process-wide singleton; the first caller's context is kept until updateContext replaces it.
     */
    private static DefaultNativeAdManager sInstance;

    private Context mContext;

    private HkNativeAdListener mAdListener;

    private List<AdItem> mAdItems;

    private int mIndex = 0;

    private HawkNativeAd mNativeAd;

    private AdItem mCurrentAd;

    private AdConfigManager mAdParser = AdConfigManager.getInstance();

    private String mSpaceId;

    private DefaultNativeAdManager(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates the instance; the context argument is ignored on every later call.
     */
    public static DefaultNativeAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DefaultNativeAdManager(context);
        }
        return sInstance;
    }

    /**
     * Replacing the context also starts a load, so each call can deliver an ad or a failure to the
     * listener.
     */
    public void updateContext(@NonNull Context context) {
        this.mContext = context;
        loadDefaultNativeAd(context);
    }

    private synchronized void loadDefaultNativeAd(Context context) {
        // Preference keys; the error listener clears the same four keys by their literal names, so
        // the two places must stay in step.
        final String overTime = "defaultNativeTime",
                hasSuccess = "defaultNativeSuccess",
                verifyKey = "defaultNativeVerifykey",
                nativeData = "defaultNativeData";

        boolean isSuccess = PrefsUtil.getBoolean(context, hasSuccess, false);
        // A stored success flag means the cached response is delivered immediately, before any
        // network request.
        if (isSuccess) {
            long preTime = PrefsUtil.getLong(context, overTime, 0L);
            String response = PrefsUtil.getString(context, nativeData, "");
            AdLogger.debug("default native data :" + response);
            handleNativeData(mContext, response);
            // Cached data is served first and refreshed once a day
            if (System.currentTimeMillis() - preTime >= AlarmManager.INTERVAL_DAY) {
                // Example: data saved 25 hours ago exceeds INTERVAL_DAY (86 400 000 ms), so a
                // fresh request goes out after the cached ad is delivered.
                requestDefaultNativeData(PrefsUtil.getString(context, verifyKey, ""));
            }
        } else {
            // With no recorded success the network is the only source; the stored verify key is
            // sent, or "NIL" when it is empty.
            requestDefaultNativeData(PrefsUtil.getString(context, verifyKey, ""));
        }
    }

    private synchronized void requestDefaultNativeData(String verifyKey) {
        HttpRequest.SuccessListener<String> successListener = new HttpRequest.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is skipped entirely, so the listener hears nothing for that
                // request.
                if (!TextUtils.isEmpty(response)) {
                    AdLogger.info("request default native data success");
                    AdLogger.debug("request default native response : " + response);
                    try {
                        // This only parses and delivers; nothing here writes the response or the
                        // success flag to preferences.
                        handleNativeData(mContext, response);
                    } catch (Exception e) {
                        AdLogger.exception(e);
                    }
                }
            }
        };

        HttpRequest.ErrorListener errorListener = new HttpRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkError networkError) {
                AdLogger.logError("request native data error");
                if (networkError != null && networkError.response != null && networkError.response.data != null) {
                    AdLogger.warn("native request data error : " + new String(networkError.response.data));
                    try {
                        final int dataError = 10;
                        JSONObject jsonObject = new JSONObject(new String(networkError.response.data));
                        int code = jsonObject.optInt("code", -1);
                        // Code 10 wipes every cached key, so the next load skips the cache and
                        // requests again.
                        if (code == dataError) {
                            PrefsUtil.remove(mContext, "defaultNativeSuccess");
                            PrefsUtil.remove(mContext, "defaultNativeVerifykey");
                            PrefsUtil.remove(mContext, "defaultNativeTime");
                            PrefsUtil.remove(mContext, "defaultNativeData");
                        }
                        // Every parsable error body is broadcast as a ConfigCodeEvent, with -1
                        // when it has no code field.
                        EventBus.getInstance(mContext, false).post(new ConfigCodeEvent(code));
                    } catch (JSONException e) {
                        AdLogger.exception(e);
                    }
                }
                // Runs after any error so the listener still gets an outcome: the next ad from an
                // already parsed list, or whatever parsing an empty response yields.
                handleNativeData(mContext, "");
            }
        };

        // The endpoint can be overridden through the getadUrl preference; the literal is only the
        // fallback.
        HttpClient.getInstance(mContext).request(TAG, PrefsUtil.getString(mContext, "getadUrl", "https://api.ads.example/poly/aapi/getad/iaNative"), buildRequestParams(verifyKey), successListener, errorListener);
    }

    private Map<String, String> buildRequestParams(String verifyKey) {
        Map<String, String> params = new HashMap<>();
        try {
            // Empty values are sent as the literal "NIL" rather than omitted; width and height are
            // always sent as "0".
            params.put("verifyKey", TextUtils.isEmpty(verifyKey) ? "NIL" : verifyKey);
            params.put("appId", TextUtils.isEmpty(AppConfig.getInstance().getAppId()) ? "NIL" : AppConfig.getInstance().getAppId());
            params.put("spaceId", TextUtils.isEmpty(mSpaceId) ? "NIL" : mSpaceId);
            params.put("adW", String.valueOf(0));
            params.put("adH", String.valueOf(0));
        } catch (Exception e) {
            AdLogger.exception(e);
        }
        return params;
    }

    private synchronized void handleNativeData(Context context, String response) {
        // Parsing happens only while the list is empty, so new responses are ignored until
        // pickNextAd has removed every item.
        if (this.mAdItems == null || this.mAdItems.size() == 0) {
            this.mAdItems = this.mAdParser.parseAdItems(response, context);
            // The comparator sorts ascending, so items with lower priority values are offered
            // first.
            sortByPriority(mAdItems);
        }
        if (this.mAdItems != null && this.mAdItems.size() > 0) {
            mCurrentAd = pickNextAd(context);
            if (mAdListener != null) {
                if (mCurrentAd != null) {
                    mAdListener.onNativeAdLoaded(convertToNativeAd(mCurrentAd));
                } else {
                    // Code 3 here means every parsed item was removed because its package is
                    // installed.
                    mAdListener.onNativeAdFailed(3);
                }
            }
        } else if (mAdListener != null) {
            // Code 3 is also used when parsing produced no items at all.
            mAdListener.onNativeAdFailed(3);
        }
    }


    private void sortByPriority(List<AdItem> adItems) {
        if (adItems != null && adItems.size() > 0) {
            Collections.sort(adItems, new Comparator<AdItem>() {
                @Override
                public int compare(AdItem o1, AdItem o2) {
                    return compareItems(o1, o2);
                }

                public int compareItems(AdItem item1, AdItem item2) {
                    return item1.getPriority() > item2.getPriority() ? 1 : (item1.getPriority() == item2.getPriority() ? 0 : -1);
                }
            });
        }
    }

    private AdItem pickNextAd(Context context) {
        if (mAdItems != null && mAdItems.size() > 0) {
            // Round-robin over the list: with 3 items and mIndex 4, item 4 % 3 = 1 is chosen and
            // mIndex becomes 5.
            AdItem adItem = mAdItems.get(mIndex % mAdItems.size());
            mIndex++;
            // An ad for an installed app is removed from the list for good and the next candidate
            // is tried; recursion stops at the first ad whose app is not installed, or returns
            // null once the list is empty.
            if (adItem != null && PackageChecker.isInstalled(context, adItem.getPackageName())) {
                mAdItems.remove(adItem);
                return pickNextAd(context);
            }
            return adItem;
        }
        return null;
    }

    public HawkNativeAd getNativeAd() {
        return mNativeAd;
    }

    public AdItem getCurrentAd() {
        return mCurrentAd;
    }

    private HawkNativeAd convertToNativeAd(AdItem adItem) {
        // A new HawkNativeAd is built on each call and also kept in mNativeAd for getNativeAd; the
        // AdItem's content must be non-null.
        mNativeAd = new HawkNativeAd();
        mNativeAd.setAdTitle(adItem.getContent().getTitle());
        mNativeAd.setAdDescription(adItem.getContent().getDescription());
        mNativeAd.setCallToAction(adItem.getContent().getCallToAction());
        mNativeAd.setAdStarRate(adItem.getContent().getStarRate());
        mNativeAd.setAdIcons(adItem.getContent().getIcons());
        mNativeAd.setAdImages(adItem.getContent().getImages());
        return mNativeAd;
    }

    public void setAdListener(HkNativeAdListener adListener) {
        this.mAdListener = adListener;
    }
}

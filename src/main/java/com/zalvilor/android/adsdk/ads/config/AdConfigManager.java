/*
 * Turns JSON responses from the ad server into stored settings, events and model objects, through
 * one lazily created shared instance whose public methods are all synchronized, so parses run one
 * at a time. parseInitConfig writes the init configuration's fields to PrefsUtil and builds a
 * summary of each space's platforms. It posts a PlatformConfigEvent and hands the placement keys
 * of the BAIDU platform to initBaiduSdk, which joins them into a JSON string and passes it by
 * reflection to SDK classes that may be absent. parseNativeMaterial and parseAdItems map ad
 * responses to NativeMaterial and AdItem objects, and parseAdItems also posts code and
 * installed-package events and caches the raw response.
 */
package com.zalvilor.android.adsdk.ads.config;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.bus.EventBus;
import com.zalvilor.android.adsdk.ads.config.event.AdInstalledEvent;
import com.zalvilor.android.adsdk.ads.config.event.ConfigCodeEvent;
import com.zalvilor.android.adsdk.ads.config.event.PlatformConfigEvent;
import com.zalvilor.android.adsdk.ads.model.AdItem;
import com.zalvilor.android.adsdk.ads.model.ImageInfo;
import com.zalvilor.android.adsdk.ads.model.NativeMaterial;
import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.util.PackageChecker;
import com.zalvilor.android.adsdk.ads.util.PrefsUtil;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdPlatform;
import com.zalvilor.android.adsdk.ads.mediator.util.JsonUtils;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {

    /**
     * Created on the first getInstance call and kept for the life of the process; the private
     * constructor leaves getInstance as the only way to obtain it.
     */
    private static AdConfigManager instance;

    /**
     * Synchronized on the class so two threads calling at once cannot each see null and build
     * separate instances.
     */
    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    private AdConfigManager() {

    }

    /**
     * 解析广告配置
     */
    public synchronized String parseInitConfig(String appid, String response, Context context) {

        // An empty or null response posts a PlatformConfigEvent with no summary and code 10006 and
        // returns an empty string, so an empty return means no space config was stored by this
        // call.
        if (TextUtils.isEmpty(response)) {
            EventBus.getInstance(context, false).post(new PlatformConfigEvent(null, 10006));
            return "";
        }

        // only set once a valid space config has been found
        String space = "";
        // 10006 stays the reported code when the response has no "code" field or cannot be parsed
        // as JSON; otherwise the server's value replaces it, even when that value is not "1".
        int code = 10006;
        // summary, pids and videoPids stay null unless a valid space object is read; a null
        // summary is posted as a null string in the event.
        StringBuilder summary = null;
        List<String> pids = null;
        List<String> videoPids = null;

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a code whose string form is exactly "1" counts as success; any other code is
            // logged with the full response and nothing is stored.
            if (jsonObject.has("code")) {
                code = jsonObject.optInt("code");
                if ("1".equals(jsonObject.getString("code"))) {
                    // The app id is saved only on success and only when non-empty, so a failed
                    // config keeps whatever id was stored before.
                    if (appid != null && !"".equals(appid)) {
                        PrefsUtil.put(context, "app_id", appid);
                    }
                    // Each field present in data overwrites its preference, while absent fields
                    // leave earlier values untouched, so settings from an older config survive. A
                    // field of the wrong type throws JSONException, which ends parsing at that
                    // field: earlier fields stay written, later ones and the space summary are
                    // skipped, and the finally block still posts the event.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("adAnimation")) {

                        PrefsUtil.put(context, "adAnimation", data.getInt("adAnimation"));
                    }
                    if (data.has("getadUrl")) {

                        PrefsUtil.put(context, "getadUrl", data.getString("getadUrl"));
                    }
                    if (data.has("repoUrl")) {

                        PrefsUtil.put(context, "repoUrl", data.getString("repoUrl"));
                    }
                    if (data.has("adSwitch")) {

                        PrefsUtil.put(context, "adSwitch", data.getInt("adSwitch"));
                    }
                    if (data.has("getadFreq")) {

                        PrefsUtil.put(context, "getadFreq", data.getInt("getadFreq"));
                    }
                    if (data.has("timeoutCount")) {

                        PrefsUtil.put(context, "timeoutCount", data.getInt("timeoutCount"));
                    }
                    if (data.has("timeoutTime")) {

                        // Stored as the response value times 1000, e.g. 5 becomes 5000;
                        // timeoutWaitTime and configFreqTime are scaled the same way, and no other
                        // field is.
                        PrefsUtil.put(context, "timeoutTime", data.getInt("timeoutTime") * 1000);
                    }
                    if (data.has("timeoutWaitTime")) {

                        PrefsUtil.put(context, "timeoutWaitTime", data.getInt("timeoutWaitTime") * 1000);
                    }
                    if (data.has("configFreqTime")) {

                        PrefsUtil.put(context, "configFreqTime", data.getInt("configFreqTime") * 1000);
                    }
                    if (data.has("cssnId")) {

                        PrefsUtil.put(context, "cssnId", data.getString("cssnId"));
                    }
                    if (data.has("verifykey")) {

                        PrefsUtil.put(context, "verifykey", data.getString("verifykey"));
                    }
                    if (data.has("keyWord")) {

                        PrefsUtil.put(context, "keyWord", data.getString("keyWord"));
                        // HawkNativeAdapter.updateFilter is called only when keyWord is present in
                        // this response, and only after the new keyWord has been written.
                        HawkNativeAdapter.updateFilter(context);
                    }

                    if (data.has("getconfUrls")) {

                        PrefsUtil.put(context, "getconfUrls", data.getString("getconfUrls"));
                    }


                    // The space text is kept only when it is non-empty and JsonUtils.parseObject
                    // yields a non-null object with at least one key; otherwise space stays empty,
                    // none of the writes in this block happen (including is_init_config), and
                    // initBaiduSdk is not called.
                    if (data.has("space")) {
                        String spaceValue = data.getString("space");
                        JSONObject spaceJson = JsonUtils.parseObject(spaceValue);
                        if (!TextUtils.isEmpty(spaceValue) && spaceJson != null && spaceJson.length() > 0) {
                            space = spaceValue;
                            PrefsUtil.put(context, "space", space);

                            // The success markers are written together with the space:
                            // is_init_config, the current time in milliseconds, and the
                            // VERSION_CODE the app had when this config was accepted.
                            PrefsUtil.put(context, "is_init_config", true);
                            PrefsUtil.put(context, "configSuccessTime", System.currentTimeMillis());
                            PrefsUtil.put(context, "appVersionCode", AppVersion.VERSION_CODE);
                            AdLogger.info("Init config success");

                            // summary "space:id-spaceKey-weight,...;..." and the Baidu placement ids
                            Iterator<String> iterator = spaceJson.keys();
                            // Each space key adds "spaceId:" followed by its levSdk entries as
                            // "id-spaceKey-weight" joined by commas, with spaces separated by
                            // semicolons. For example
                            // {"a":{"type":6,"levSdk":[{"id":3,"spaceKey":"k1","weight":40},{"id":5,"spaceKey":"k2"}]}}
                            // gives "a:3-k1-40,5-k2--1": a missing weight shows as -1 and a
                            // missing id as 0. A space without levSdk still contributes "a:".
                            if (iterator != null) {
                                pids = null;
                                summary = null;
                                videoPids = null;
                                while (iterator.hasNext()) {
                                    String spaceId = iterator.next();
                                    if (summary == null) {
                                        summary = new StringBuilder();
                                    } else {
                                        summary.append(";");
                                    }
                                    summary.append(spaceId).append(":");
                                    JSONObject station = spaceJson.optJSONObject(spaceId);
                                    if (station != null) {
                                        // The space's type decides which list its BAIDU keys join:
                                        // type 6 sends them to videoPids, any other value (a
                                        // missing type reads as 0) to pids.
                                        int adType = station.optInt("type");
                                        JSONArray levArray = station.optJSONArray("levSdk");
                                        if (levArray != null && levArray.length() > 0) {
                                            for (int i = 0; i < levArray.length(); i++) {
                                                // A levSdk element that is not an object throws
                                                // JSONException here, which stops the whole loop;
                                                // the space preferences above are already written,
                                                // but initBaiduSdk is then skipped.
                                                JSONObject platformObj = levArray.getJSONObject(i);
                                                if (platformObj != null) {

                                                    if (i > 0) {
                                                        summary.append(",");
                                                    }
                                                    int platformId = platformObj.optInt("id", 0);
                                                    summary.append(platformId);
                                                    summary.append("-");
                                                    String spaceKey = platformObj.optString("spaceKey", "");

                                                    summary.append(spaceKey);
                                                    summary.append("-");
                                                    summary.append(platformObj.optInt("weight", -1));
                                                    // Only entries whose id equals the BAIDU platform id
                                                    // collect keys. pids is created on the first such
                                                    // entry even when its key goes to videoPids, so pids
                                                    // can be an empty list; initBaiduSdk treats an empty
                                                    // list like null.
                                                    if (platformId == HawkAdPlatform.PlatForms.BAIDU.id) {
                                                        if (pids == null) {
                                                            pids = new ArrayList<>();
                                                        }
                                                        if (adType == 6) {
                                                            if (videoPids == null) {
                                                                videoPids = new ArrayList<>();
                                                            }
                                                            videoPids.add(spaceKey);
                                                        } else {
                                                            pids.add(spaceKey);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Called whenever a valid space was stored, even when no BAIDU entry
                            // was found and both lists are still null.
                            initBaiduSdk(context, pids, videoPids);

                        }
                    }
                    // adApi and reportInterval are read after the space block, so a JSONException
                    // inside the space loop leaves them unstored for this call.
                    if (data.has("adApi")) {

                        PrefsUtil.put(context, "adApi", data.getString("adApi"));
                    }

                    if (data.has("reportInterval")) {

                        // reportInterval uses optInt, so a value that cannot be read as a number
                        // stores 0 instead of throwing.
                        PrefsUtil.put(context, "reportInterval", data.optInt("reportInterval"));
                    }
                } else {
                    AdLogger.info("Init config error response %1$s", response);
                }
            }
        } catch (JSONException e) {
            // JSON errors log the raw response, and any other Throwable is logged and swallowed;
            // the method then returns whatever space was set before the failure.
            AdLogger.error(e, "json parse error: %1$s", response);
        } catch (Throwable tr) {
            AdLogger.exception(tr);
        } finally {
            // Posted from finally, so one PlatformConfigEvent goes out for every non-empty
            // response, whether parsing succeeded, failed or threw.
            EventBus.getInstance(context, false).post(
                    new PlatformConfigEvent(summary == null ? null : summary.toString(), code));
        }

        return space;
    }

    /**
     * Initialises the optional Baidu (DU) SDKs via reflection with the collected placement ids.
     */
    public synchronized void initBaiduSdk(Context context, List<String> pids, List<String> videoPids) {
        // Hand-builds a JSON string with a "native" array from pids and a "video" array from
        // videoPids, each entry written as {"pid":"key"}. For pids [a,b] and videoPids [v] the
        // result is {"native": [{"pid":"a"},{"pid":"b"}],"video": [{"pid":"v"}]}; with only
        // videoPids it is {"video": [{"pid":"v"}]}. Closing brackets are written only when the
        // last element is reached, which is why each loop tests for its final index.
        try {
            StringBuilder builder = new StringBuilder();
            if (pids != null && pids.size() > 0) {
                builder.append("{");
                builder.append("\"native\": [");
                for (int i = 0; i < pids.size(); i++) {
                    // On the last native key the native array is closed and, when video keys
                    // exist, the video array is opened inside the same object, so both end up
                    // under one pair of braces.
                    if (i == pids.size() - 1) {

                        builder.append("{\"pid\":\"" + pids.get(i) + "\"}");
                        if (videoPids != null && videoPids.size() > 0) {
                            builder.append("],");
                            builder.append("\"video\": [");
                            for (int k = 0; k < videoPids.size(); k++) {

                                if (k == videoPids.size() - 1) {
                                    builder.append("{\"pid\":\"" + videoPids.get(k) + "\"}");
                                    builder.append("]}");
                                } else {
                                    builder.append("{\"pid\":\"" + videoPids.get(k) + "\"},");
                                }

                            }
                        } else {
                            builder.append("]}");
                        }

                    } else {
                        builder.append("{\"pid\":\"" + pids.get(i) + "\"},");
                    }
                }
            } else if (videoPids != null && videoPids.size() > 0) {
                builder.append("{");
                builder.append("\"video\": [");
                for (int i = 0; i < videoPids.size(); i++) {

                    if (i == videoPids.size() - 1) {
                        builder.append("{\"pid\":\"" + videoPids.get(i) + "\"}");
                        builder.append("]}");
                    } else {
                        builder.append("{\"pid\":\"" + videoPids.get(i) + "\"},");
                    }
                }
            }
            AdLogger.debug("baidu config str :" + builder);
            // When both lists are null or empty nothing is appended, and the empty string is still
            // passed to init. The classes are looked up by name so the SDK is optional: when
            // DuAdNetwork is not on the classpath, the ClassNotFoundException is only logged as a
            // warning.
            Class<?> clazz = Class.forName("com.duapps.ad.base.DuAdNetwork");
            // Both init methods are looked up as static methods taking a Context and a String,
            // hence the null receiver in invoke.
            Method initMethod = clazz.getDeclaredMethod("init", Context.class, String.class);
            initMethod.invoke(null, context, builder.toString());
            // The video SDK is initialised only when video keys exist and only after
            // DuAdNetwork.init returned normally; it receives the same full string, native array
            // included.
            if (videoPids != null && videoPids.size() > 0)
            {
                Class<?> videoClazz =  Class.forName("com.duapps.ad.video.DuVideoAdSDK");
                Method videoInitMethod = videoClazz.getDeclaredMethod("init",Context.class,String.class);
                videoInitMethod.invoke(null,context,builder.toString());
            }
        } catch (ClassNotFoundException e) {
            AdLogger.warn(e.getMessage());
        } catch (Throwable e) {
            // Any other failure, such as a missing init method or an exception thrown inside it
            // (which reflection wraps in InvocationTargetException), is logged and not rethrown.
            AdLogger.exception(e);
        }

    }

    /**
     * parse NativeAd material
     */
    public synchronized NativeMaterial parseNativeMaterial(String response) {
        // Fills one NativeMaterial from a response whose data holds click, load and expose report
        // arrays and a content object. A new NativeMaterial is returned even when the response is
        // empty, its code is not "1", or the JSON cannot be read; a JSONException partway through
        // returns it with only the fields set before the error.
        List<ImageInfo> imageInfos;
        List<String> stringList;
        NativeMaterial nativeMaterial = new NativeMaterial();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (dataObj.has("clickTarget")) {
                        nativeMaterial.setClickTarget(JsonUtils.optString(dataObj, "clickTarget"));
                    }
                    if (dataObj.has("clickReport")) {
                        JSONArray jsonArray = dataObj.getJSONArray("clickReport");
                        // Each report list holds the array's items as strings in order; an empty
                        // array gives an empty list, and a missing key leaves the setter uncalled
                        // so the material keeps its default.
                        stringList = null;

                        if (jsonArray != null) {
                            stringList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                stringList.add(jsonArray.getString(i));
                            }
                        }
                        nativeMaterial.setClickReports(stringList);
                    }

                    if (dataObj.has("loadReport")) {
                        JSONArray jsonArray = dataObj.getJSONArray("loadReport");
                        stringList = null;

                        if (jsonArray != null) {
                            stringList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                stringList.add(jsonArray.getString(i));
                            }
                        }
                        nativeMaterial.setLoadReports(stringList);
                    }

                    if (dataObj.has("exposeReport")) {
                        JSONArray jsonArray = dataObj.getJSONArray("exposeReport");
                        stringList = null;

                        if (jsonArray != null) {
                            stringList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                stringList.add(jsonArray.getString(i));
                            }
                        }
                        nativeMaterial.setExposeReports(stringList);
                    }
                    if (dataObj.has("content")) {
                        // content uses the keys title, text, icon, screenshots and cta;
                        // screenshots become the material's images and icon its icons.
                        JSONObject contentObj = dataObj.getJSONObject("content");

                        if (contentObj.has("title")) {
                            nativeMaterial.setTitle(JsonUtils.optString(contentObj, "title"));

                        }
                        if (contentObj.has("text")) {
                            nativeMaterial.setText(JsonUtils.optString(contentObj, "text"));
                        }
                        if (contentObj.has("icon")) {
                            JSONArray iconArray = contentObj.getJSONArray("icon");
                            imageInfos = null;

                            if (iconArray != null) {
                                imageInfos = new ArrayList<>();
                                for (int i = 0; i < iconArray.length(); i++) {
                                    // Each icon element must be a JSON object; a non-object
                                    // element throws JSONException and ends parsing of the whole
                                    // material, leaving the icons unset.
                                    JSONObject imageObj = iconArray.getJSONObject(i);
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setWidth(JsonUtils.optInt(imageObj, "width"));
                                    imageInfo.setHeight(JsonUtils.optInt(imageObj, "height"));
                                    imageInfo.setUrl(JsonUtils.optString(imageObj, "url"));
                                    imageInfos.add(imageInfo);
                                }

                            }
                            nativeMaterial.setIcons(imageInfos);
                        }

                        if (contentObj.has("screenshots")) {
                            JSONArray shotsArray = contentObj.getJSONArray("screenshots");
                            imageInfos = null;
                            if (shotsArray != null) {
                                imageInfos = new ArrayList<>();
                                for (int i = 0; i < shotsArray.length(); i++) {
                                    JSONObject imageObj = shotsArray.getJSONObject(i);
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setWidth(JsonUtils.optInt(imageObj, "width"));
                                    imageInfo.setHeight(JsonUtils.optInt(imageObj, "height"));
                                    imageInfo.setUrl(JsonUtils.optString(imageObj, "url"));
                                    imageInfos.add(imageInfo);
                                }
                            }
                            nativeMaterial.setImages(imageInfos);
                        }

                        if (contentObj.has("cta")) {
                            nativeMaterial.setCallToAction(JsonUtils.optString(contentObj, "cta"));
                        }
                        if (contentObj.has("rating")) {

                        }
                    }
                } else {
                    AdLogger.info("Init config error response %1$s", response);
                }
            } catch (JSONException e) {
                AdLogger.error(e, "parse native json error");
            }
        }
        return nativeMaterial;
    }

    /**
     * parse default native json
     */
    public synchronized List<AdItem> parseAdItems(String response, Context context) {

        // Builds one AdItem per object in data.content, each optionally carrying a NativeMaterial
        // from its materiel object, and returns them in array order. An empty response, a code
        // other than "1", or a JSON error before the loop yields an empty list; a JSONException
        // inside the loop returns the items added so far.
        List<AdItem> list = new ArrayList<>();

        if (!TextUtils.isEmpty(response)) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                // The code is posted as a ConfigCodeEvent before success is checked, so listeners
                // also see failure codes for any response that parses as JSON; a missing code is
                // posted as -1.
                int code = jsonObject.optInt("code", -1);
                EventBus.getInstance(context, false).post(new ConfigCodeEvent(code));
                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // verifyKey stays empty unless data has it, and that value is still stored
                    // below, replacing any earlier stored key.
                    String verifyKey = "";
                    if (dataObj.has("verifyKey")) {
                        verifyKey = JsonUtils.optString(dataObj, "verifyKey");
                    }
                    if (dataObj.has("content")) {
                        JSONArray contentArray = dataObj.getJSONArray("content");

                        if (contentArray != null) {
                            for (int i = 0; i < contentArray.length(); i++) {
                                JSONObject itemObj = contentArray.getJSONObject(i);
                                AdItem adItem;
                                // adId is read before packageName so the AdInstalledEvent can
                                // carry it; an item without adId posts the event with an empty id.
                                String adId = "";
                                if (itemObj != null) {
                                    adItem = new AdItem();
                                    if (itemObj.has("adId")) {
                                        adId = itemObj.getString("adId");
                                        adItem.setAdId(adId);
                                    }
                                    if (itemObj.has("packageName")) {
                                        String packageName = itemObj.getString("packageName");
                                        adItem.setPackageName(packageName);
                                        // An installed package only triggers the event; the item
                                        // is still set up and added to the list like any other.
                                        if (PackageChecker.isInstalled(context, packageName)) {
                                            EventBus.getInstance(context, false).post(new AdInstalledEvent(adId));
                                        }
                                    }
                                    if (itemObj.has("type")) {
                                        adItem.setType(itemObj.getInt("type"));
                                    }
                                    if (itemObj.has("adType")) {
                                        adItem.setAdType(itemObj.getInt("adType"));
                                    }
                                    if (itemObj.has("weight")) {
                                        adItem.setWeight(itemObj.getInt("weight"));
                                    }

                                    if (itemObj.has("materiel")) {
                                        // materiel uses its own key names: desc becomes the text,
                                        // ctaText the call to action and pic the images, unlike
                                        // the content object in parseNativeMaterial.
                                        JSONObject objMaterial = itemObj.getJSONObject("materiel");
                                        if (objMaterial != null) {
                                            NativeMaterial nativeMaterial = new NativeMaterial();
                                            if (objMaterial.has("title")) {
                                                nativeMaterial.setTitle(JsonUtils.optString(objMaterial, "title"));
                                            }
                                            if (objMaterial.has("desc")) {
                                                nativeMaterial.setText(JsonUtils.optString(objMaterial, "desc"));
                                            }
                                            if (objMaterial.has("ctaText")) {
                                                nativeMaterial.setCallToAction(JsonUtils.optString(objMaterial, "ctaText"));
                                            }
                                            if (objMaterial.has("icon")) {
                                                List<ImageInfo> icons = null;
                                                JSONArray array = objMaterial.getJSONArray("icon");
                                                if (array != null) {
                                                    icons = new ArrayList<>();
                                                    for (int index = 0; index < array.length(); index++) {
                                                        JSONObject imageObj = array.getJSONObject(index);
                                                        ImageInfo imageInfo = new ImageInfo();
                                                        imageInfo.setWidth(JsonUtils.optInt(imageObj, "width"));
                                                        imageInfo.setHeight(JsonUtils.optInt(imageObj, "height"));
                                                        imageInfo.setUrl(JsonUtils.optString(imageObj, "url"));
                                                        icons.add(imageInfo);
                                                    }
                                                }
                                                nativeMaterial.setIcons(icons);
                                            }

                                            if (objMaterial.has("pic")) {
                                                List<ImageInfo> images = null;
                                                JSONArray array = objMaterial.getJSONArray("pic");
                                                if (array != null) {
                                                    images = new ArrayList<>();
                                                    for (int index = 0; index < array.length(); index++) {
                                                        JSONObject imageObj = array.getJSONObject(index);
                                                        ImageInfo imageInfo = new ImageInfo();
                                                        imageInfo.setWidth(JsonUtils.optInt(imageObj, "width"));
                                                        imageInfo.setHeight(JsonUtils.optInt(imageObj, "height"));
                                                        imageInfo.setUrl(JsonUtils.optString(imageObj, "url"));
                                                        images.add(imageInfo);
                                                    }
                                                }
                                                nativeMaterial.setImages(images);
                                            }

                                            if (objMaterial.has("clickTarget")) {
                                                nativeMaterial.setClickTarget(objMaterial.getString("clickTarget"));
                                            }
                                            adItem.setMaterial(nativeMaterial);
                                        }
                                    }
                                    // Items are added whether or not a materiel object was
                                    // present, so an item's material can be left unset.
                                    list.add(adItem);
                                }

                            }
                            // Runs only when content was present and every element parsed, storing
                            // the success flag, the verifyKey, the current time in milliseconds
                            // and the raw response text; a "1" response without content caches
                            // nothing.
                            PrefsUtil.put(context, "defaultNativeSuccess", true);
                            PrefsUtil.put(context, "defaultNativeVerifykey", verifyKey);
                            PrefsUtil.put(context, "defaultNativeTime", System.currentTimeMillis());
                            PrefsUtil.put(context, "defaultNativeData", response);
                        }


                    }
                } else {
                    AdLogger.info("Init config error response %1$s", response);
                }
            } catch (JSONException e) {
                AdLogger.error(e, "parse native json error");
            }
        }

        return list;
    }

}

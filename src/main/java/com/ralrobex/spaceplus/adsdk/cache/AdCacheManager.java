/*
 * Keeps a cache of loaded native and interstitial ads per ad id, fills it through prioritized
 * requests and hands ads out to pages. Entry points such as requestPageAd, requestImmediate and
 * startLoad go through enqueueRequest, which checks queue capacity, builds an AdRequest and
 * submits it. The request's task posts loadNative or loadInterstitial to the main looper, and
 * their SDK listeners put results into the shared AdDataManager and complete or fail the task.
 * Each successful load calls preload, so a queue keeps refilling until canEnqueue reports it full.
 * Getters poll ads out of the queues, and a handler on a background thread periodically drops
 * expired ads and requests replacements.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.ralrobex.spaceplus.adsdk.request.AdRequest;
import com.ralrobex.spaceplus.adsdk.request.AdRequestManager;
import com.ralrobex.spaceplus.adsdk.request.RequestTask;
import com.ralrobex.spaceplus.adsdk.ad.view.NativeAdViewFactory;
import com.ralrobex.spaceplus.adsdk.schedule.TimeWindowChecker;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkAdListener;
import com.zalvilor.android.adsdk.ads.HkAdRequest;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.zalvilor.android.adsdk.ads.HkNativeAdFactory;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告缓存管理
 */
public class AdCacheManager {
    private static final String tag = AdHelper.TAG;
    /**
     * Used to create SDK ad objects and ad views; while it is null, loadNative and
     * loadInterstitial return without loading, so setContext or startLoad must run first.
     */
    private Context context;

    /**
     * These flags only ever change from false to true, in startLoad; needLoadPublic is only stored
     * and logged.
     */
    private boolean needLoadPublic;
    private boolean initSuccess;
    private boolean needLoadMainpage;

    private List<AdInfo> pendingAds = new ArrayList<>();

    /**
     * Shared by the main-thread SDK listeners, the expiry thread and the getters; set up in the
     * constructor with every id from AdKey.getAllAdIds().
     */
    private final AdDataManager adQueues = new AdDataManager();
    /**
     * MoPub binding of the title, description, icon and call-to-action ids of one layout; sent
     * with every native request except for HAWK_RESULT_AD_KEY_POSITION1.
     */
    private ViewBinder viewBinder = new ViewBinder.Builder(com.ralrobex.spaceplus.adsdk.R.layout.adver_item_ad9_sub).titleId(com.ralrobex.spaceplus.adsdk.R.id.adver_title).textId(com.ralrobex.spaceplus.adsdk.R.id.adver_descrip).iconImageId(com.ralrobex.spaceplus.adsdk.R.id.adver_icon).callToActionId(com.ralrobex.spaceplus.adsdk.R.id.action_btn).build();
    private ExpiredCheckHandler expiredHandler;
    /**
     * Passed to AdRequest only for APPLOCK_RESULT_AD_KEY_POSITION1 and not changed anywhere in
     * this class.
     */
    private int sequenceNo = 0;

    /**
     * Runs once, through InstanceHolder; the first expiry check fires 3300 * 1000 ms, that is 55
     * minutes, after creation, the same as the handler's default interval.
     */
    private AdCacheManager() {
        // 初始化
        adQueues.initKeys(AdKey.getAllAdIds());

        // getLooper returns null for a thread that is not alive, so the thread has to be started
        // before the handler is built on its looper.
        ExpiredCheckThread thread = new ExpiredCheckThread();
        thread.start();

        expiredHandler = new ExpiredCheckHandler(thread.getLooper(), this);
        // 检测过期信息
        expiredHandler.sendEmptyMessageDelayed(1, 3300 * 1000);

    }

    /**
     * Background-priority thread whose looper runs every expiry check, keeping that work off the
     * main thread.
     */
    private static class ExpiredCheckThread extends HandlerThread {
        ExpiredCheckThread() {
            super("CheckExpiredThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    /**
     * Handles only message 1, and each run posts the next message 1, so the check chain started in
     * the constructor keeps itself going.
     */
    static class ExpiredCheckHandler extends Handler {
        private final AdCacheManager manager;

        ExpiredCheckHandler(Looper looper, AdCacheManager manager) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                Log.d(tag, "執行過期檢查");

                // Upper bound for the next interval, shrunk below to the shortest remaining
                // lifetime of a still-valid head ad. Example: head ads with 20 and 40 minutes left
                // give a 20-minute wait.
                long duration = 55 * 60 * 1000L; // 55分钟

                // Only the head of each default key's queue is examined, so an expired ad behind a
                // valid head waits until it reaches the front.
                for (AdKey key : AdKey.getDefaultKeys()) {
                    AdInfo ad = manager.adQueues.peekAd(key.getAdId());
                    if (ad != null) {

                        if (ad.isExpired()) {
                            // 过期了
                            if (!manager.adQueues.removeAd(key.getAdId(), ad)) {
                                continue; // taken or evicted since the peek: not ours to destroy
                            }
                            Log.d(tag, "广告过期删除广告 adinfo =" + ad);
                            // Replacements are requested only between 9:00 and 22:00; outside that
                            // window the expired ad is still removed and destroyed.
                            if (TimeWindowChecker.isInTimeRange("9:00", "22:00")) {
                                // Interstitial data is replaced through requestImmediate, which
                                // uses the interstitial loader at IMMEDIATE priority; anything
                                // else through requestLoad as a normal native request.
                                if (ad.data != null && ad.data.getDataType() == AdItem.AdDataType.DATA_INTERSTITAL) {
                                    manager.requestImmediate(key);
                                } else {
                                    manager.requestLoad(key, false);
                                }
                            }
                            ad.destroy();
                        } else {
                            // 有效
                            // 取最小的过期时间处理
                            long remaining = ad.getRemainingTime();
                            // 55分钟 或者距离最近过期时间
                            duration = duration > remaining ? remaining : duration;
                        }
                    }
                }

                // With no valid head ad in any default queue, duration stays at 55 minutes.
                Log.d(tag, "發送過期檢查請求，在時間" + duration / 1000 + "秒後執行");
                // 再次检测 间隔 duration 毫秒
                sendEmptyMessageDelayed(1, duration);
            }
        }
    }

    /**
     * The instance is created on the first call to getInstance, through class initialization,
     * which the JVM performs only once.
     */
    private static class InstanceHolder {
        private static AdCacheManager instance = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Default overload, which preloads whenever the counter rules in the four-argument version
     * allow it.
     */
    private AdInfo acquireAd(AdKey key, String positionKey, boolean isInterstitial) {
        return acquireAd(key, positionKey, isInterstitial, true);
    }

    /**
     * Removes the head ad for the key's id and decides whether to queue a replacement. For the
     * four POSITION1 result keys listed first, a preload is attempted every time and the polled ad
     * is returned without a validity check or counter update. For other keys an invalid ad is
     * dropped and null returned, a valid one increments the key's counter, and preloading depends
     * on that counter. positionKey is not used here.
     */
    private AdInfo acquireAd(AdKey key, String positionKey, boolean isInterstitial, boolean needPreload) {
        // 先删除
        AdInfo ad = adQueues.pollAd(key.getAdId());
        if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1 == key
                || AdKey.APPPUB_RESULT_AD_KEY_POSITION1 == key
                || AdKey.PUBSCREEN_RESULT_AD_KEY_POSITION1 == key
                || AdKey.PUBINTERSTITIAL_RESULT_AD_KEY_POSITION1 == key) {
            Log.d(tag, "取完广告，立即预加载一条， 广告id = " + key);
            preload(key, isInterstitial);
        } else {
            if (ad == null) {
                Log.d(tag, "acquireAd failed adkey=" + key);
            } else if (ad.data != null && ad.data.isValid()) {
                int count = AdKey.getCount(key);
                count++;
                AdKey.setCount(key, count);

                Log.d(tag, "广告id =" + key.getAdId() + ", 成功取得缓存次数 = " + AdKey.getCount(key));
            } else {
                // The invalid ad has already been polled out of the queue, so it is neither
                // returned nor put back.
                ad = null;
            }

            // After the first successful take the counter is 1, so from then on only the HAWK key
            // preloads here until initConfig resets the counters. Example: count 0, valid take,
            // count becomes 1, no preload; count 0 and an empty queue, preload.
            if (AdKey.getCount(key) >= 1 && !key.equals(AdKey.HAWK_RESULT_AD_KEY_POSITION1)) {
                Log.d(tag, "预加载广告次数已经达到上限，不预加载了， 广告id = " + key.getAdId());
            } else if (needPreload) {
                Log.d(tag, "立即预加载一条，广告id = " + key.getAdId());
                preload(key, isInterstitial);
            }
        }
        return ad;
    }

    /**
     * Normal-priority native request, never interstitial.
     */
    private void requestLoad(AdKey key, boolean immediate) {
        enqueueRequest(key, immediate, false);

    }

    /**
     * 发起加载广告请求
     *
     * @param key
     * @param immediate
     */
    private void enqueueRequest(final AdKey key, final boolean immediate, final boolean isInterstitial) {
        // Returns without queuing anything when there is no native config, the key is null or the
        // key's queue is full.
        if (!AdHelper.hasNativeConfig()) {
            Log.d(tag, "adsdk config not exists");
            return;
        }

        if (key == null) {
            return;
        }

        // A full queue still fires notifyAdLoaded for the key's browser type, so listeners waiting
        // on this key get a loaded callback although no new request is made.
        if (!canEnqueue(key)) {
            Log.d(tag, "key=" + key + " [pool size is limited!!!!]");
            AdCallbackManager.getInstance().notifyAdLoaded(AdKey.getBrowserType(key));
            return;
        }

        final AdRequest request;
        // Only APPLOCK_RESULT_AD_KEY_POSITION1 requests carry a sequence number.
        if (AdKey.APPLOCK_RESULT_AD_KEY_POSITION1.equals(key)) {
            request = new AdRequest(key.getAdId(), sequenceNo);
        } else {
            request = new AdRequest(key.getAdId());
        }

        if (immediate) {
            request.setPriority(AdRequest.Priority.IMMEDIATE);
        } else {
            // Without the immediate flag the priority follows the cache. Example: 0 cached ads
            // gives HIGH, 1 or more gives LOW.
            request.setPriority(getCachedCount(key) > 0 ? AdRequest.Priority.LOW : AdRequest.Priority.HIGH);
        }

        // The SDK listeners in loadNative and loadInterstitial later call complete or fail on this
        // same task through request.getTask().
        request.setTask(new RequestTask() {
            @Override
            public void execute() {
                // request here is the task's own request field
                Log.e(tag, "task doAction-------");
                // A request cancelled before it runs fails with -1 and never reaches the SDK.
                if (request.isCancelled()) {
                    Log.d(tag, "广告位 key=" + request.getKey()
                            + ",this.request.mSequence=" + request.getSequence() + " 请求被取消 ");
                    fail(-1);
                } else {
                    // The load is posted to the main looper, so SDK ad objects are created and
                    // their listeners registered on the main thread, whatever thread runs the
                    // task; the logs below can print before the load starts.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInterstitial) {
                                loadInterstitial(request, key, immediate);
                            } else {
                                loadNative(request, key, immediate);
                            }
                        }
                    });

                    if (immediate) {
                        Log.d(tag, "进入模块立即加载广告，线程id: " + android.os.Process.myTid() + ", adsdk id is : " + String.valueOf(key));
                    } else {
                        Log.d(tag, "加载广告, 线程id: " + android.os.Process.myTid() + ", adsdk id is : " + String.valueOf(key));
                    }
                }
            }
        });

        Log.d(tag, "广告请求准备 key:" + key);
        AdRequestManager.getInstance().submit(request);
    }

    /**
     * Creates one interstitial for the key's ad id and loads it; the listener turns the outcome
     * into a cache entry, callbacks and the task result.
     */
    private void loadInterstitial(final AdRequest request, final AdKey key, final boolean immediate) {

        // Without a context the method returns before touching the SDK.
        if (context == null) {
            return;
        }

        final long adLoadBegin = SystemClock.uptimeMillis();
        final HkInterstitialAd interstitial = new HkInterstitialAd(context);
        Log.d(tag, "doRequestInterstitialAd---即将发起的请求-key is " + key + " ,request.mSequence is " + request.getSequence());

        interstitial.setAdUnitId(key.getAdId());
        interstitial.setAdListner(new HkAdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(tag, "插屏广告====》广告Click adKey: " + key.getAdId());
                Log.d(tag, "adsdk-load-click");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(tag, "插屏广告====》广告加载成功 adKey: %s " + key.getAdId() + ",request.mSequence is " + request.getSequence());

                // onAdLoaded alone is not enough: only an interstitial that reports isLoaded is
                // cached, otherwise the task fails with -1.
                if (interstitial.isLoaded()) {

                    AdInfo adInfo = new AdInfo(key);
                    adInfo.interstitialAd = interstitial;
                    adInfo.data = NativeAdWrapper.wrap(interstitial);
                    // position records how the ad was requested: 1 for immediate requests, 0 for
                    // normal ones.
                    if (immediate) {
                        adInfo.position = 1;
                    } else {
                        adInfo.position = 0;
                    }
                    // The ad is stored before the task completes and before
                    // notifyInterstitialLoaded, so a listener reacting to that callback can
                    // already take it from the cache.
                    adQueues.putAd(key.getAdId(), adInfo);
                    request.getTask().complete();

                    StringBuilder flagStr = new StringBuilder("0");
                    flagStr.append(",");
                    flagStr.append((SystemClock.uptimeMillis() - adLoadBegin));
                    flagStr.append(",");

                    Log.d(tag, "adsdk-load--loadNext, key is " + String.valueOf(key));

                    // Every success queues another interstitial request through preload, so the
                    // queue refills until canEnqueue refuses at maxQueueSize.
                    AdCallbackManager.getInstance().notifyInterstitialLoaded(key);
                    //预加载一个广告
                    preload(key, true);
                } else {
                    StringBuilder flagStr = new StringBuilder("1");
                    flagStr.append(",");
                    flagStr.append(SystemClock.uptimeMillis() - adLoadBegin);
                    flagStr.append(",");
                    flagStr.append("n");
                    Log.d(tag, "请求成功了，但是广告为空!");

                    request.getTask().fail(-1);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(tag, "插屏广告====》广告关闭 adKey: " + key.getAdId());
                AdCallbackManager.getInstance().notifyInterstitialClosed(key);
                // A closed interstitial is destroyed here, so each shown interstitial is used only
                // once.
                if (interstitial != null) {
                    interstitial.destroy();
                }
            }

            @Override
            public void onAdFailedLoad(int errorCode) {
                super.onAdFailedLoad(errorCode);
                Log.d(tag, "插屏广告====》load 失败 adKey: " + key.getAdId() + "， 错误码：" + errorCode);
                StringBuilder flagStr = new StringBuilder("1");
                flagStr.append(",");
                flagStr.append((SystemClock.uptimeMillis() - adLoadBegin));
                flagStr.append(",");
                flagStr.append(errorCode);
                Log.d(tag, "adsdk-load--failed,error code: " + String.valueOf(errorCode) + ", key is " + String.valueOf(key));
                // Failure goes only to the task; unlike loadNative, no failure is reported to
                // AdCallbackManager.
                request.getTask().fail(errorCode);
            }

            @Override
            public void onAdOpen() {
                super.onAdOpen();
                Log.d(tag, "插屏广告====》广告打开 adKey:  " + key.getAdId());
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.d(tag, "插屏广告====》广告展示 adKey:  " + key.getAdId());
                AdCallbackManager.getInstance().notifyInterstitialShown(key);
            }
        });
        Log.d(tag, "执行广告请求 key is %s" + key);
        interstitial.loadAd(new HkAdRequest.Builder().build());
    }

    /**
     * Queues a non-immediate request only between 9:00 and 22:00; outside that window nothing is
     * requested and no callback fires.
     */
    private void preload(AdKey key, boolean isInterstitial) {

        if (TimeWindowChecker.isInTimeRange("9:00", "22:00")) {
            //开始预加载
            enqueueRequest(key, false, isInterstitial);
        }
    }

    /**
     * HAWK_RESULT_AD_KEY_POSITION1 gets the SDK's default instance and a plain loadAd; every other
     * key gets a new instance loaded with the MoPub view binder.
     */
    private void loadNative(final AdRequest request, final AdKey key, final boolean immediate) {

        // Without a context the method returns before creating any SDK object.
        if (context == null) {
            return;
        }
        final long adLoadBegin = SystemClock.uptimeMillis();
        final HKNativeAd nativeAd;

        if (AdKey.HAWK_RESULT_AD_KEY_POSITION1.equals(key)) {
            nativeAd = HkNativeAdFactory.getDefultAdInstance(context, key.getAdId());
        } else {
            nativeAd = HKNativeAd.newInstance(context, key.getAdId());
        }

        Log.d(tag, "doRequestAd---即将发起的请求-key is " + key + " ,request.mSequence is " + request.getSequence());
        nativeAd.setNativeAdListener(new HkNativeAdListener() {
            @Override
            public void onAdClick() {

                if (key.equals(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1)) {
                    // 跳过未绑定位置的广告，结果未使用
                    Iterator<AdInfo> iterator = pendingAds.iterator();
                    while (iterator.hasNext() && iterator.next().positionKey == null) {
                    }
                }

                Log.d(tag, "adsdk-load-click");
                // Clicks are reported per browser type of the key, not per ad.
                AdCallbackManager.getInstance().notifyAdClicked(AdKey.getBrowserType(key));
            }

            @Override
            public void onNativeAdLoaded(Object ad) {
                // A null ad counts as a failure with code -1, reported both to AdCallbackManager
                // and to the task.
                if (ad != null) {

                    AdInfo adInfo = new AdInfo(key);
                    StringBuilder flagStr = new StringBuilder("0");
                    flagStr.append(",");
                    flagStr.append((SystemClock.uptimeMillis() - adLoadBegin));
                    flagStr.append(",");
                    Log.d(tag, "adsdk-load--success, key is " + String.valueOf(key) + " ,request.mSequence is "
                            + request.getSequence());
                    adInfo.nativeAd = nativeAd;
                    adInfo.data = NativeAdWrapper.wrap(ad);
                    if (immediate) {
                        adInfo.position = 1;
                    } else {
                        adInfo.position = 0;
                    }
                    // The ad is stored and the task completed first, then a follow-up preload is
                    // queued, and listeners are notified last.
                    adQueues.putAd(key.getAdId(), adInfo);
                    request.getTask().complete();

                    Log.d(tag, "adsdk-load--loadNext, key is " + String.valueOf(key));
                    preload(key, false);
                    AdCallbackManager.getInstance().notifyAdLoaded(AdKey.getBrowserType(key));

                } else {
                    StringBuilder flagStr = new StringBuilder("1");
                    flagStr.append(",");
                    flagStr.append(SystemClock.uptimeMillis() - adLoadBegin);
                    flagStr.append(",");
                    flagStr.append("n");
                    Log.d(tag, "请求成功了，但是广告为空!");
                    AdCallbackManager.getInstance().notifyAdFailed(AdKey.getBrowserType(key), "-1");

                    request.getTask().fail(-1);
                }
            }

            @Override
            public void onNativeAdFailed(int errorCode) {
                StringBuilder flagStr = new StringBuilder("1");
                flagStr.append(",");
                flagStr.append(SystemClock.uptimeMillis() - adLoadBegin);
                flagStr.append(",");
                flagStr.append(errorCode);
                Log.d(tag, "adsdk-load--failed,error code: " + String.valueOf(errorCode) + ", key is " + String.valueOf(key));
                AdCallbackManager.getInstance().notifyAdFailed(AdKey.getBrowserType(key), errorCode + "");
                request.getTask().fail(errorCode);
            }
        });
        Log.d(tag, String.format("执行广告请求 key is %s", key));
        // Must match the instance choice above: the HAWK instance loads without the view binder.
        if (AdKey.HAWK_RESULT_AD_KEY_POSITION1.equals(key)) {
            nativeAd.loadAd();
        } else {
            nativeAd.loadAd(new HawkAdRequest().setMoPubViewBinder(viewBinder));
        }


    }

    /**
     * Interstitial lookup with preloading, subject to the counter rules in acquireAd.
     */
    private AdInfo getInterstitialAdInternal(AdKey key, String positionKey) {
        return acquireAd(key, positionKey, true);
    }

    private AdInfo fetchNativeAd(AdKey key, String positionKey) {
        return acquireAd(key, positionKey, false, true);
    }

    /**
     * Synchronized on the manager, like getCachedCount. A full queue accepts one more request only
     * if its head ad has expired, and that head is removed to make room. Example: maxQueueSize 2
     * with 2 ads queued, expired head, head removed and true returned; valid head, false.
     */
    private synchronized boolean canEnqueue(AdKey key) {
        int count = adQueues.getAdCount(key.getAdId());
        if (count >= key.maxQueueSize) {
            //超过最大存储上限了
            AdInfo adInfo = adQueues.peekAd(key.getAdId());
            if (adInfo != null && adInfo.isExpired()) {
                adQueues.removeAd(key.getAdId(), adInfo);
                Log.d(tag, "广告过期删除广告 adinfo =" + adInfo);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Number of ads currently queued for the key's id; enqueueRequest uses it to pick the
     * priority.
     */
    public synchronized int getCachedCount(AdKey key) {
        return adQueues.getAdCount(key.getAdId());
    }

    public synchronized int getCachedCount(String adId) {
        return adQueues.getAdCount(adId);
    }

    /**
     * Maps the page to its position-1 key, takes a native ad from the cache and builds a view with
     * style as the index; returns null when nothing is cached or the taken ad was invalid. Taking
     * the ad removes it from the cache and may queue a preload.
     */
    public View createAdView(int pageId, int style, String positionKey) {
        AdKey key = AdKey.getAdKey(pageId, 1);
        AdInfo adInfo = AdCacheManager.getInstance().getNativeAd(key, positionKey);
        View adView = null;
        if (adInfo != null) {
            adView = new NativeAdViewFactory.Builder()
                    .setAdData(adInfo.data)
                    .setIndex(style)
                    .setOptions(key)
                    .setHkAd(adInfo.nativeAd)
                    .build(context);
        }

        return adView;

    }

    public AdInfo getNativeAd(AdKey key, String positionKey) {
        Log.d(tag, "從緩存取原生廣告key = " + key);
        return fetchNativeAd(key, positionKey);

    }

    /**
     * Page 24 goes through requestImmediate, which loads an interstitial at IMMEDIATE priority;
     * every other page gets a normal native request for position 1.
     */
    public void requestPageAd(int pageId) {
        Log.d(tag, "收到模块加载请求，页面id是 " + pageId);
        if (24 == pageId) {
            // 立即处理
            requestImmediate(AdKey.getAdKey(pageId, 1));
        } else {
            requestLoad(AdKey.getAdKey(pageId, 1), false);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A false argument never clears an earlier true. The main-page request for page 10 fires on
     * any call once needLoadMainpage and initSuccess are both set. Example: startLoad(ctx, false,
     * true, false) then startLoad(ctx, false, false, true) sends it on the second call.
     */
    public void startLoad(Context context, boolean needLoadPublic, boolean initSuccess, boolean needLoadMainpage) {
        this.context = context;
        if (needLoadPublic) {
            this.needLoadPublic = needLoadPublic;
        }
        if (initSuccess) {
            this.initSuccess = initSuccess;
        }

        if (needLoadMainpage) {
            this.needLoadMainpage = needLoadMainpage;
        }

        Log.d(tag, "startLoad mNeedLoadPublic=" + this.needLoadPublic + ",mInitSuccess=" + this.initSuccess
                + ", mNeedLoadMainpage=" + this.needLoadMainpage);

        if (this.needLoadMainpage && this.initSuccess) {
            Log.d(tag, "start load main page adsdk");
            requestPageAd(10);
        }

    }

    /**
     * Returns false when acquiring returns null; otherwise the result of AdInfo.showInterstitial
     * for this positionKey.
     */
    public boolean showInterstitial(int pageid, String positionKey) {
        AdKey key = AdKey.getAdKey(pageid, 1);
        AdInfo adInfo = AdCacheManager.getInstance().getInterstitialAd(key, positionKey);
        if (adInfo != null) {
            return adInfo.showInterstitial(positionKey);
        }
        return false;
    }

    public AdInfo getInterstitialAd(AdKey key, String positionKey) {
        Log.d(tag, "從緩存取插屏廣告key = " + key);
        return getInterstitialAdInternal(key, positionKey);
    }

    /**
     * Resets every per-key take counter to 0, which makes acquireAd preload again for every key.
     */
    public void initConfig() {
        Log.d(tag, "start initConfig");
        AdKey.setAllCounts(0);
    }

    /**
     * Always uses the interstitial loader, at IMMEDIATE priority.
     */
    public void requestImmediate(AdKey key) {
        enqueueRequest(key, true, true);
    }
}

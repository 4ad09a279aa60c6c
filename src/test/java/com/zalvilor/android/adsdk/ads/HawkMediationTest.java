/*
 * Exercises ad mediation end to end. setUp feeds a JSON space config to AdConfigManager, and each
 * test then loads a native ad or an interstitial for a space id and idles the main looper so that
 * adapter callbacks land. Every listener callback is appended to a shared events list, and the
 * tests compare its string form. Each space lists platform ids with weights: the highest weight is
 * tried first, a failure falls through to the next entry, and the listener hears one final
 * outcome.
 */
package com.zalvilor.android.adsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.video.DuVideoAdSDK;
import com.zalvilor.android.adsdk.ads.config.AdConfigManager;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediation rules driven through HKNativeAd / HkInterstitialAd with the real adapters over the
 * network stand-ins (placements: stubs/com/stubads/stub-ads.properties). Platform ids: ADMOB 1,
 * FACEBOOK 2, MOPUB 3, FLURRY 4, RUVK 5, BAIDU 6.
 */
@RunWith(RobolectricTestRunner.class)
public class HawkMediationTest {

    private Context context;
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the object handed to onNativeAdLoaded, so a test can check which network's class
     * served it.
     */
    private Object loadedAd;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Single quotes keep the literal readable and are swapped for double quotes before
        // parsing. The tests load type 1 spaces as native ads and type 2 spaces as interstitials.
        String space = "{"
                + "'t_weight':{'type':1,'levSdk':[{'id':1,'spaceKey':'stub-admob-native-1','weight':10},"
                + "{'id':2,'spaceKey':'stub-fb-native-1','weight':90}]},"
                + "'t_du':{'type':1,'levSdk':[{'id':6,'spaceKey':'1001','weight':50}]},"
                + "'t_allfail':{'type':1,'levSdk':[{'id':5,'spaceKey':'not-numeric','weight':90},"
                + "{'id':99,'spaceKey':'x','weight':50},{'id':3,'spaceKey':'stub-mopub-native-1','weight':10}]},"
                + "'t_inter':{'type':2,'levSdk':[{'id':4,'spaceKey':'stub-nofill','weight':90},"
                + "{'id':1,'spaceKey':'stub-admob-inter-1','weight':10}]},"
                + "'t_ruvk':{'type':2,'levSdk':[{'id':5,'spaceKey':'2002','weight':1}]}}";
        String response = "{'code':1,'data':{'space':" + space + "}}";
        // Parsing must give a non-empty result, so every test starts from this config.
        assertFalse(AdConfigManager.getInstance().parseInitConfig("app", response.replace('\'', '"'), context).isEmpty());
    }

    /** Records the events of an interstitial or rewarded video. */
    public static class Recorder extends HkRewardVideoListener {
        private final List<String> events;

        public Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailedLoad(int errorCode) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onAdOpen() {
            events.add("open");
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    /**
     * Runs every main-looper task that is due, so posted callbacks fire before the next assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new HKNativeAd on each call; its listener appends to events and keeps the loaded
     * ad.
     */
    private void loadNative(String spaceId) {
        HKNativeAd ad = HKNativeAd.newInstance(context, spaceId);
        ad.setNativeAdListener(new HkNativeAdListener() {
            @Override
            public void onNativeAdLoaded(Object ad) {
                events.add("loaded");
                loadedAd = ad;
            }

            @Override
            public void onNativeAdFailed(int code) {
                events.add("failed " + code);
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        ad.loadAd(new HawkAdRequest());
        // Idling here lets callbacks that were posted to the main looper run before the caller
        // asserts.
        idle();
    }

    /**
     * Uses the shared Recorder, so interstitial events land in the same list as the native ones.
     */
    private HkInterstitialAd loadInterstitial(String spaceId) {
        HkInterstitialAd ad = new HkInterstitialAd(context);
        ad.setAdUnitId(spaceId);
        ad.setAdListner(new Recorder(events));
        ad.loadAd(new HkAdRequest.Builder().build());
        idle();
        return ad;
    }

    @Test
    public void nativeLoadUsesTheHighestWeightNetworkOfTheSpace() {
        // With weights 10 and 90, the entry with weight 90 (platform 2) serves the ad, so the ad
        // object is a com.facebook.ads.NativeAd.
        loadNative("t_weight");
        assertEquals("[loaded]", events.toString());
        assertTrue(loadedAd instanceof com.facebook.ads.NativeAd);
    }

    @Test
    public void nativeFailureIsReportedOnceWithTheLastCode() {
        // RuVk: non-numeric id (0), unknown platform 99 skipped, MoPub without a ViewBinder (16)
        loadNative("t_allfail");
        // All three entries fail, yet the listener gets a single failure carrying the last code
        // tried, 16, and not the earlier 0.
        assertEquals("[failed 16]", events.toString());
        events.clear();
        // A space id missing from the config fails with code 3.
        loadNative("t_not_configured");
        assertEquals("[failed 3]", events.toString());
    }

    @Test
    public void configInitialisesTheDuSdkWithItsNativeAndVideoIds() {
        // A type 6 space on platform 6 puts its spaceKey 1002 into DuVideoAdSDK.config as the
        // video pid.
        String response = "{'code':1,'data':{'space':{'v':{'type':6,'levSdk':[{'id':6,'spaceKey':'1002'}]}}}}";
        AdConfigManager.getInstance().parseInitConfig("app", response.replace('\'', '"'), context);
        assertEquals("{\"video\": [{\"pid\":\"1002\"}]}", DuVideoAdSDK.config);
        // Running setUp again parses the t_du native space (platform 6, key 1001), and that fills
        // DuAdNetwork.config.
        setUp();
        assertEquals("{\"native\": [{\"pid\":\"1001\"}]}", DuAdNetwork.config);
    }

    @Test
    public void interstitialFallsBackLoadsAndShowsOnce() {
        // Platform 4 with stub-nofill has weight 90 and fails first; the listener sees only the
        // loaded event from the weight 10 entry.
        HkInterstitialAd ad = loadInterstitial("t_inter");
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isLoaded());
        assertTrue(ad.show());
        idle();
        // One show gives showed, open and closed in that order. After it the ad is no longer
        // loaded, and a second show returns false.
        assertEquals("[loaded, showed, open, closed]", events.toString());
        assertFalse(ad.isLoaded());
        assertFalse(ad.show());
    }

    @Test
    public void myTargetInterstitialCountsAsLoaded() {
        // A type 2 space on platform 5 reports loaded after a single idle.
        HkInterstitialAd ad = loadInterstitial("t_ruvk");
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isLoaded());
    }
}

/*
 * Drives single adapters directly, without the mediator. A rewarded-video adapter gets a params
 * map keyed placementid, and the banner adapter gets a Bundle with ad_unit plus a listener. Each
 * test idles the main looper after load and show so that callbacks run. The callbacks are recorded
 * in one list, through HawkMediationTest.Recorder or an inline listener, and compared by its
 * string form.
 */
package com.zalvilor.android.adsdk.ads.mediator.iadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.zalvilor.android.adsdk.ads.HawkMediationTest;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.android.adsdk.ads.mediator.HkMediatorAdSize;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobAdapter;
import com.duapps.ad.video.AdResult;
import com.vungle.publisher.VungleAdEventListener;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu.DuRewardVedioAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.vungle.VungleRewardVedioAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rewarded-video and banner adapters driven through their base classes over the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HawkAdapterBaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @Test
    public void rewardVideoAdapterReportsLoadShowAndCloseToItsListener() {
        // Placement 1002 loads; show then reports show (not showed or open), followed by closed.
        HawkRewardVideoAdapter adapter = new DuRewardVedioAdapter();
        adapter.setAdListener(new HawkMediationTest.Recorder(events));
        Map<String, Object> params = new HashMap<>();
        params.put("placementid", "1002");
        adapter.loadAd(context, params);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isAdLoaded());
        adapter.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, show, closed]", events.toString());
    }

    @Test
    public void rewardVideoEndIsReportedAsClosedWhenCutShortOrClicked() throws Exception {
        DuRewardVedioAdapter du = new DuRewardVedioAdapter();
        du.setAdListener(new HawkMediationTest.Recorder(events));
        // Calling the SDK end callback directly with AdResult(false, false) still reports closed,
        // even though nothing was loaded first.
        du.onAdEnd(new AdResult(false, false)); // closed before the video ended
        assertEquals("[closed]", events.toString());

        HawkRewardVideoAdapter vungle = new VungleRewardVedioAdapter();
        vungle.setAdListener(new HawkMediationTest.Recorder(events));
        Map<String, Object> params = new HashMap<>();
        // stub-nofill gives failed 3. It comes after the earlier closed because both adapters
        // write to the same events list.
        params.put("placementid", "stub-nofill"); // the configured placement, not a fixed one
        vungle.loadAd(context, params);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[closed, failed 3]", events.toString());
        // Loading again on the same adapter with a placement that fills adds loaded.
        params.put("placementid", "DEFAULT32590");
        vungle.loadAd(context, params);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's SDK listener is private, so reflection pulls it out to fire onAdEnd as the
        // SDK would. Renaming that field breaks this test.
        Field sdkListener = VungleRewardVedioAdapter.class.getDeclaredField("mVungleAdEventListener");
        sdkListener.setAccessible(true);
        ((VungleAdEventListener) sdkListener.get(vungle)).onAdEnd("DEFAULT32590", true, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The final list has exactly one closed after loaded, so the end event and onDestroy
        // together report closed once.
        vungle.onDestroy();
        assertEquals("[closed, failed 3, loaded, closed]", events.toString());
    }

    @Test
    public void bannerAdapterReportsToTheListenerOfTheRequest() {
        HawkBaseAdapter adapter = new AdmobAdapter();
        Bundle serverParameters = new Bundle();
        serverParameters.putString("ad_unit", "stub-admob-banner-1");
        // Each callback appends a short tag, so the order of calls can be asserted.
        adapter.requestBannerAd(context, new HawkAdapterListener<HawkBaseAdapter>() {
            public void onAdLoaded(HawkBaseAdapter source) {
                events.add("loaded");
            }

            public void onAdFailedToLoad(HawkBaseAdapter source, int errorCode) {
                events.add("failed " + errorCode);
            }

            public void onAdOpened(HawkBaseAdapter source) {
                events.add("opened");
            }

            public void onAdClosed(HawkBaseAdapter source) {
                events.add("closed");
            }

            public void onAdClicked(HawkBaseAdapter source) {
                events.add("clicked");
            }

            public void onAdLeftApplication(HawkBaseAdapter source) {
                events.add("left");
            }
        }, serverParameters, new HkMediatorAdSize(320, 50), new HawkAdRequest(), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the loaded banner view reports opened and then clicked; nothing reports left.
        adapter.getBannerView().performClick();
        assertEquals("[loaded, opened, clicked]", events.toString());
    }
}

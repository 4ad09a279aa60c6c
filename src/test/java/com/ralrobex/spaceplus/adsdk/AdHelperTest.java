/*
 * Robolectric tests that drive the ad layer through AdHelper's static calls and check the outcome
 * through the events the AdTestSupport rule records and through the cache queries. setUp fixes the
 * local clock at 12:30 so preloads are allowed. Several tests replace the ad configuration through
 * AdConfigManager.parseInitConfig before loading. The tests share singletons and static caches, so
 * cached ads and queued requests can carry over between tests; the interstitial test drains the
 * cache first for that reason.
 */
package com.ralrobex.spaceplus.adsdk;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ralrobex.spaceplus.adsdk.cache.AdCallbackManager;
import com.ralrobex.spaceplus.adsdk.cache.AdKey;
import com.ralrobex.spaceplus.adsdk.request.AdRequest;
import com.ralrobex.spaceplus.adsdk.request.AdRequestManager;
import com.ralrobex.spaceplus.adsdk.schedule.AlarmScheduler;
import com.ralrobex.spaceplus.browser.independent.hotUrl.TestHotUrlServer;
import com.zalvilor.android.adsdk.ads.config.AdConfigManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The ad layer's jobs through AdHelper, as the Application and the browser UI use it, with the network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    @Rule
    public final AdTestSupport callback = new AdTestSupport();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Gives a local time of 12:30, inside the 9:00 to 22:00 window that setLocalHour's comment
        // names.
        AdTestSupport.setLocalHour(12);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startAppliesShippedConfigAndServesHouseAdsOnMainPage() throws Exception {
        // Nothing in this test calls init before these checks, so they rely on the configuration
        // already applied when the application started.
        assertTrue(AdHelper.hasNativeConfig());
        // the config's DU placement reaches the DU SDK init that AdConfigManager makes by reflection
        assertTrue(DuAdNetwork.config, DuAdNetwork.config.contains("\"pid\":\"1001\""));
        // the start's page-10 load asks the house-ad server of the code's default host: none here
        callback.await("failed 10 3");

        // sorted by ascending weight: One(1), Two(2), own app(9, installed, so dropped on its turn)
        TestHotUrlServer server = new TestHotUrlServer(("{'code':1,'data':{'verifyKey':'k','content':["
                + "{'adId':'c','weight':2,'materiel':{'title':'Two','desc':'two desc'}},"
                + "{'adId':'a','weight':9,'packageName':'" + app.getPackageName() + "','materiel':{'title':'Own'}},"
                + "{'adId':'b','weight':1,'materiel':{'title':'One','desc':'one desc'}}]}}").replace('\'', '"'));
        // the README's setting, then the app's start again
        AdConfigManager.getInstance().parseInitConfig(app.getPackageName(),
                "{\"code\":1,\"data\":{\"getadUrl\":\"" + server.host + "/poly/aapi/getad/iaNative\"}}", app);
        AdHelper.init(app);
        StringBuilder titles = new StringBuilder();
        // The expected titles are One, then Two twice. The ad whose package is this test app's
        // own, and so installed, never appears, even on its turn.
        for (int i = 0; i < 3; i++) {
            // each take is followed by a preload (HAWK always preloads): the next house ad in turn
            AdTestSupport.awaitTrue("page 10 cached", cached(10));
            View view = AdHelper.getNativeAdView(10, 9, "e003");
            titles.append(((TextView) view.findViewById(R.id.adver_title)).getText()).append(' ');
        }
        server.stop();
        assertEquals("One Two Two ", titles.toString());
        // fetched once, then served from the day's cache
        assertEquals(1, server.requests.size());
        // The path must match the configured getadUrl, and a leading GET means the request
        // parameters travel in the query string.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("GET /poly/aapi/getad/iaNative?"));
    }

    @Test
    public void pageAdLoadsOnMainThreadBuildsViewAndReportsClick() throws Exception {
        // loadAdByPage returns before the load ends. The await matches "success 19" exactly, and
        // AdTestSupport adds " off-main" to events from other threads, so the match also proves
        // the callback ran on the main thread.
        AdHelper.loadAdByPage(app, 19);
        callback.await("success 19");
        assertTrue(AdHelper.hasCachedAdver(19));

        View view = AdHelper.getNativeAdView(19, 9, "e003");
        assertNotNull(view);
        assertEquals("Stub Facebook Ad", ((TextView) view.findViewById(R.id.adver_title)).getText().toString());
        // The choices container must be shown for this ad's view, not hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.adver_choices_container).getVisibility());

        // A click on the returned view itself must reach onAdverClick on the main thread as "click
        // 19".
        view.performClick();
        callback.await("click 19");
    }

    @Test
    public void nextNetworkIsTriedWhenFirstHasNoFill() throws Exception {
        // Only the second entry's key can fill, so "success 21" proves the layer moved on after
        // the first entry failed.
        applySpace("{\"pb_pub_screen\":{\"type\":1,\"levSdk\":["
                + "{\"id\":2,\"spaceKey\":\"stub-nofill\",\"weight\":100},{\"id\":3,\"spaceKey\":\"stub-mopub-native-1\",\"weight\":50}]}}");
        AdHelper.loadAdByPage(app, 21);
        // MoPub loads only with the cache's view binder, and renders its own view from it
        callback.await("success 21");
        View view = AdHelper.getNativeAdView(21, 9, "e003");
        assertEquals("Stub MoPub Ad", ((TextView) view.findViewById(R.id.adver_title)).getText().toString());
    }

    @Test
    public void failedLoadReportsOnFailedAndIsRetriedLater() throws Exception {
        // Both entries are keyed to no fill, so this load has no way to succeed.
        applySpace("{\"pb_app_pub\":{\"type\":1,\"levSdk\":["
                + "{\"id\":2,\"spaceKey\":\"stub-nofill\",\"weight\":100},{\"id\":1,\"spaceKey\":\"stub-nofill\",\"weight\":50}]}}");
        AdHelper.loadAdByPage(app, 20);
        // the last network's code: AdMob no fill (3)
        callback.await("failed 20 3");
        assertFalse(AdHelper.hasCachedAdver(20));

        // The failed load leaves a retry queued under page 20's key with LOW priority and a
        // 60-second delay, the same values AdRulesTest sees when a request fails with code 3.
        AdRequest retry = AdRequestManager.getInstance().findRequest(AdKey.APPPUB_RESULT_AD_KEY_POSITION1.getAdId());
        assertNotNull(retry);
        assertEquals(AdRequest.Priority.LOW, retry.getPriority());
        assertEquals(60, retry.getDelaySeconds());
        retry.cancel(); // its scheduled run then ends at once
    }

    @Test
    public void interstitialShowsWhenReadyOnly() throws Exception {
        AdTestSupport.setLocalHour(23); // no preloads: take whatever another test left
        // Each successful show takes the cached interstitial, so the loop ends only once
        // showIntertitialAd returns false.
        while (AdHelper.showIntertitialAd(24, "e001")) {
        }
        assertFalse(AdHelper.showIntertitialAd(24, "e001"));

        final StringBuilder heard = new StringBuilder();
        // Only loaded and shown are recorded. startsWith checks their order while tolerating any
        // later events.
        AdCallbackManager.InterstitialCallback listener = new AdCallbackManager.InterstitialCallback() {
            public void onInterstitialLoaded(AdKey adKey) {
                heard.append("loaded ");
            }

            public void onInterstitialShown(AdKey adKey) {
                heard.append("shown ");
            }

            public void onInterstitialClosed(AdKey adKey) {
            }
        };
        AdCallbackManager.getInstance().addInterstitialCallback(listener);
        // Back inside the window so the load, and the preload after the show, are allowed to run.
        AdTestSupport.setLocalHour(12);
        AdHelper.loadAdByPage(app, 24);
        AdTestSupport.awaitTrue("interstitial cached", cached(24));
        assertTrue(AdHelper.showIntertitialAd(24, "e001"));
        AdTestSupport.awaitTrue("interstitial shown", () -> heard.toString().startsWith("loaded shown"));
        AdCallbackManager.getInstance().removeInterstitialCallback(listener);
        // a taken interstitial is followed by a preload
        AdTestSupport.awaitTrue("interstitial preloaded", cached(24));
    }

    @Test
    public void alarmPlanFiresAPageLoad() throws Exception {
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        // Builds a daily plan with one time for page 20 and schedules it. The test then fires the
        // next alarm by sending its pending intent directly instead of advancing the clock.
        scheduler.scheduleAlarms(app, scheduler.buildDailyPlan(new String[]{"10:00"}, 0, 20));
        android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = org.robolectric.Shadows.shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        // "success 20" shows the alarm's intent leads to a page-20 load.
        callback.await("success 20");
        // page 20's AdMob content ad gets the layout whose root is AdMob's content ad view
        assertTrue(AdHelper.getNativeAdView(20, 9, "e003") instanceof NativeContentAdView);
        // Cancelling for page 20 must remove that alarm, leaving none scheduled.
        scheduler.cancelAlarms(app, 20);
        assertEquals(null, org.robolectric.Shadows.shadowOf(am).getNextScheduledAlarm());
    }

    /**
     * Wraps a space object into the smallest init response, with code 1 and data.space, and
     * applies it for the loads that follow.
     */
    private void applySpace(String space) {
        AdConfigManager.getInstance().parseInitConfig(app.getPackageName(),
                "{\"code\":1,\"data\":{\"space\":" + space + "}}", app);
    }

    /**
     * Shared with AdRulesTest as a condition for awaitTrue. Each call queries the cache afresh.
     */
    static Callable<Boolean> cached(final int pageId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdHelper.hasCachedAdver(pageId);
            }
        };
    }
}

package com.zalvilor.android.adsdk.ads.nativ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrobex.spaceplus.browser.independent.hotUrl.TestHotUrlServer;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkNativeAdFactory;
import com.zalvilor.android.adsdk.ads.config.AdConfigManager;
import com.zalvilor.android.adsdk.ads.mediator.HkNativeAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HouseAdServerTest {
    private static final String ADS = "{'code':1,'data':{'verifyKey':'k1','content':[{'adId':'h1','weight':1,"
            + "'materiel':{'title':'House App','desc':'served over HTTP','ctaText':'Get'}}]}}";

    /** The manager is a process-wide singleton: each test starts as a new process would. */
    @Before
    @After
    public void newProcess() throws Exception {
        Field instance = DefaultNativeAdManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void houseAdsComeFromTheConfiguredEndpointAndAreCachedForTheDay() throws Exception {
        TestHotUrlServer server = new TestHotUrlServer(ADS.replace('\'', '"'));
        Context context = RuntimeEnvironment.getApplication();
        AdConfigManager.getInstance().parseInitConfig("app", "{\"code\":1,\"data\":{\"getadUrl\":\""
                + server.host + "/poly/aapi/getad/iaNative\"}}", context);
        final List<String> ads = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 2; i++) {
            HKNativeAd ad = HkNativeAdFactory.getDefultAdInstance(context, "house");
            ad.setNativeAdListener(new HkNativeAdListener() {
                @Override
                public void onNativeAdLoaded(Object o) {
                    HawkNativeAd house = (HawkNativeAd) o;
                    ads.add(house.getAdTitle() + "/" + house.getAdDescription() + "/" + house.getAdCallToAction());
                }

                @Override
                public void onNativeAdFailed(int code) {
                    ads.add("failed " + code);
                }

                @Override
                public void onAdClick() {
                }
            });
            ad.loadAd();
            final int loads = i + 1;
            TestHotUrlServer.await(() -> ads.size() == loads);
        }
        server.stop();
        assertEquals("[House App/served over HTTP/Get, House App/served over HTTP/Get]", ads.toString());
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0), server.requests.get(0).matches("GET /poly/aapi/getad/iaNative\\?.*appId=app.*"));
    }
}

/*
 * Tests fetching and showing the hot-URL list. A minute tick posts the request once a day and
 * caches the result with today's date. HotUrlActivity shows a header, section titles and site rows
 * from the served list, and a tap on a site opens it in the browser and remembers its origin. An
 * answer without any site is neither cached nor returned. Each test starts its own server, which
 * the @After method stops.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kwah.browser.privatebrowser.R;
import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.ralrobex.spaceplus.browser.independent.b.ResultCallback;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.util.DateFormats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class HotUrlListTest {
    private TestHotUrlServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void minuteTickFetchesAndCachesTheListOnceADay() throws Exception {
        server = new TestHotUrlServer(TestHotUrlServer.LIST);
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestHotUrlServer.await(() -> HotUrlRepository.isCacheFresh());

        // The first request must be a POST to the servlet whose data is a JSON array asking for
        // urltype all.
        assertEquals("POST /BrowserServer/UrlServlet data=[{\"urltype\":\"all\"}]", server.requests.get(0));
        // The cache date is stored as DateFormats.dayFormat writes today, the same string the test
        // builds here.
        assertEquals(DateFormats.dayFormat.format(new Date()),
                PreferenceManager.getDefaultSharedPreferences(app).getString("hot_url_cache_time", null));
        // The served list yields 8 cached items.
        assertEquals(8, HotUrlRepository.loadCachedUrls().size());

        // A second tick on the same day must not fetch again. The 300 ms sleep gives any fetch it
        // started time to reach the server before the count is read.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Thread.sleep(300);
        TestHotUrlServer.await(() -> true);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void listScreenShowsSectionsAndSitesAndATapOpensTheSite() throws Exception {
        server = new TestHotUrlServer(TestHotUrlServer.LIST);
        HotUrlActivity activity = Robolectric.buildActivity(HotUrlActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TestHotUrlServer.await(() -> list.getAdapter() != null);

        assertEquals(9, list.getAdapter().getItemCount()); // header, 2 sections, 6 sites
        assertEquals(HotUrlActivity.TYPE_HEADER, list.getAdapter().getItemViewType(0));
        // Position 5 is the second section title: header at 0, News at 1 and its three sites at 2
        // to 4.
        assertEquals(HotUrlActivity.TYPE_TITLE, list.getAdapter().getItemViewType(5));
        // Measuring and laying out at 480 by 4000 px creates view holders for the rows read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals("News", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_title)).getText().toString());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("World News", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("15320", ((TextView) row.findViewById(R.id.tv_hot_num)).getText().toString());

        // Tapping the site row opens it in the browser and closes the list.
        row.findViewById(R.id.layout_item).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_hot_url", false));
        assertEquals("https://news.example/today", next.getStringExtra("hot_url"));
        // The remembered origin is the site URL's scheme and host, without its path.
        assertEquals("https://news.example", HotUrlEntryController.getOriginUrl());
        assertTrue(activity.isFinishing());
        assertTrue(HotUrlRepository.wasActivityOpened());
        // Opening the site also marks the list as opened and logs a space_page event with
        // page=e031.
        assertTrue(CleanStartApplication.events("space_page", "page=e031") > 0);
    }

    @Test
    public void anAnswerWithoutAnySiteIsNotCached() throws Exception {
        // The server answers with one section holding an empty array.
        server = new TestHotUrlServer("{\"News\":[]}");
        // The "pending" marker tells a callback that delivered null apart from one not yet called,
        // and await waits until the value changes.
        final Object[] result = {"pending"};
        HotUrlRepository.fetchHotUrls(new ResultCallback<List<HotUrlItem>>() {
            @Override
            public void onResult(List<HotUrlItem> items) {
                result[0] = items;
            }
        });
        TestHotUrlServer.await(() -> !"pending".equals(result[0]));

        // The callback receives null for a list without sites.
        assertNull(result[0]);
        assertFalse(HotUrlRepository.cacheExists());
    }
}

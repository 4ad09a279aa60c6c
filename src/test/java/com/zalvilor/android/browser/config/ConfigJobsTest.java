/*
 * Robolectric tests for jobs driven by config and stored flags. They cover the clipboard
 * quick-search toggle in the More menu, the fake-push recommendation and its description screen,
 * the home card's close rules, finding FakePushOverlay views by mark, and DailyValueStore's
 * day-keyed values with pruning. These jobs keep their state in static managers and
 * SharedPreferences (page_visit_count through PrefUtils, show dates and close times in the default
 * prefs). The tests therefore write those values directly before starting a BrowserActivity and
 * then read the launched intents in order through nextStarted. setUp re-attaches
 * MajorRecommendManager's static lifecycle hook to each test's new Application.
 */
package com.zalvilor.android.browser.config;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.config.majorRecommend.MajorBrowserDescActivity;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendManager;
import com.zalvilor.android.browser.config.overlay.FakePushOverlay;
import com.zalvilor.android.browser.config.overlay.FakePushTags;
import com.zalvilor.android.browser.config.overlay.HomeCardHelper;
import com.zalvilor.android.browser.search.SearchEngineManager;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchActivity;
import com.zalvilor.android.browser.util.DateFormats;
import com.zalvilor.android.browser.util.PrefUtils;
import com.zalvilor.android.browser.util.ViewFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class ConfigJobsTest {

    /**
     * Milliseconds in a day, used to back-date stored times.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The manager hooks the lifecycle once per class load; a sandbox keeps the class across
        // tests while each test gets a new Application.
        Field f = MajorRecommendManager.class.getDeclaredField("lifecycleCallbacks");
        f.setAccessible(true);
        Application.ActivityLifecycleCallbacks hook = (Application.ActivityLifecycleCallbacks) f.get(null);
        // Unregistering first keeps the hook from being added twice if it is already on this
        // Application.
        app.unregisterActivityLifecycleCallbacks(hook);
        app.registerActivityLifecycleCallbacks(hook);
    }

    private Intent nextStarted() {
        // Each call removes and returns the next started intent, or null if none is left, so
        // assertions use up launches in order.
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<View> fakePushes(Activity activity) {
        // Gathers every view in the decor tree that carries the fake-push mark tag.
        return ViewFinder.findViews((ViewGroup) activity.getWindow().getDecorView(),
                v -> v.getTag(R.id.view_tag_fake_push_mark) != null, 0);
    }

    private SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** The More menu's quick-search row; its listener is handed out with it. */
    private static MenuItem quickSearchRow(BrowserActivity browser) {
        // Clicking the More button builds a fresh popup; the row is looked up by its item id in
        // that latest popup.
        browser.findViewById(R.id.toolbar_more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(1005);
    }

    private static void tap(MenuItem row) {
        // Calls the popup's listener directly instead of clicking a view, so the row must come
        // from the same latest popup.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(row);
    }

    @Test
    public void clipboardQuickSearchIsOffUntilTheMoreMenuTurnsItOn() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "cheap flights"));
        // A clip set before any start launches nothing, because the feature starts off.
        assertNull("off at the first start", nextStarted());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        String more = ((TextView) browser.findViewById(R.id.toolbar_more)).getText().toString();
        // Both the More button and the row carry the new mark until the row is tapped; after the
        // tap the row is checked and its title loses the mark.
        assertEquals(app.getString(R.string.browser_new_mark, app.getString(R.string.browser_more)), more);
        MenuItem row = quickSearchRow(browser);
        assertEquals(app.getString(R.string.browser_new_mark, app.getString(R.string.clipboard_quick_search)),
                row.getTitle().toString());
        assertFalse(row.isChecked());
        tap(row);
        row = quickSearchRow(browser);
        assertTrue(row.isChecked());
        assertEquals(app.getString(R.string.clipboard_quick_search), row.getTitle().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "127.0.0.1/page"));
        Intent shown = nextStarted();
        assertEquals(QuickSearchActivity.class.getName(), shown.getComponent().getClassName());
        Robolectric.buildActivity(QuickSearchActivity.class, shown).setup().get()
                .findViewById(R.id.quick_search_open).performClick();
        Intent open = nextStarted();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", open.getDataString());

        // For plain text the open button is hidden, and search launches the URL built by
        // SearchEngineManager.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "cheap flights"));
        QuickSearchActivity quick = Robolectric.buildActivity(QuickSearchActivity.class, nextStarted()).setup().get();
        assertEquals(View.GONE, quick.findViewById(R.id.quick_search_open).getVisibility());
        quick.findViewById(R.id.quick_search_search).performClick();
        assertEquals(SearchEngineManager.getSearchUrl("cheap flights"), nextStarted().getDataString());

        // A second tap turns the feature off. The simulated later start-up must keep it off, so
        // the next clip launches nothing.
        tap(quickSearchRow(browser));
        ClipboardQuickSearch.initIfEnabled(); // a later start-up
        clipboard.setPrimaryClip(ClipData.newPlainText("", "cheap flights"));
        assertNull("off again, as the user left it", nextStarted());
    }

    @Test
    public void fakePushAtThirdPageTryOpensDescAndStore() {
        // A count of 3 stored before start-up makes the recommendation appear during setup.
        PrefUtils.put("page_visit_count", 3);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertTrue(FakePushTags.hasFakePush(browser));

        // Try on the first fake push removes it and opens the description screen with source "1".
        fakePushes(browser).get(0).findViewById(R.id.tv_try).performClick();
        assertFalse(FakePushTags.hasFakePush(browser));
        Intent desc = nextStarted();
        assertEquals(MajorBrowserDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("1", desc.getStringExtra("from"));

        ActivityController<MajorBrowserDescActivity> descScreen = Robolectric.buildActivity(MajorBrowserDescActivity.class, desc).setup();
        descScreen.get().findViewById(R.id.tv_try).performClick();
        // Try on the description screen opens a store link. Its show and its Try are each counted
        // once, as content 1 and content 2, under entry 1.
        assertEquals("market://details?id=com.kwah.browser.privatebrowser", nextStarted().getDataString());
        // the description screen's show and Try reach analytics with their source
        assertEquals(1, CleanStartApplication.events("space_page", "page=e036", "entry=1", "content=1"));
        assertEquals(1, CleanStartApplication.events("space_page", "page=e036", "entry=1", "content=2"));
        descScreen.get().findViewById(R.id.iv_close).performClick();
        assertTrue(descScreen.get().isFinishing());

        // Never again after a click.
        defaultPrefs().edit().remove("major_fake_push_show_date").commit();
        MajorRecommendManager.showIfCountReached();
        assertFalse(FakePushTags.hasFakePush(browser));
    }

    @Test
    public void fakePushGating() {
        // A count of 2 is below the threshold, so start-up shows nothing.
        PrefUtils.put("page_visit_count", 2);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertFalse(FakePushTags.hasFakePush(browser));

        // The hot-URL card (no mark) keeps the recommendation out, through the shared tags.
        PrefUtils.put("page_visit_count", 3);
        View hotUrlCard = new View(browser);
        FakePushOverlay.show(hotUrlCard, browser, 100);
        MajorRecommendManager.showIfCountReached();
        assertEquals(1, fakePushes(browser).size());
        FakePushOverlay.dismiss(hotUrlCard, browser, false);

        // After the card is dismissed, the same check runs again and still leaves one tagged view.
        MajorRecommendManager.showIfCountReached();
        assertEquals(1, fakePushes(browser).size());
        // It hides itself after 5 s, and is not shown again the same day.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertFalse(FakePushTags.hasFakePush(browser));
        MajorRecommendManager.showIfCountReached();
        assertFalse(FakePushTags.hasFakePush(browser));

        // Not at all once the promoted app is installed.
        defaultPrefs().edit().remove("major_fake_push_show_date").commit();
        shadowOf(app.getPackageManager()).installPackage(newPackage("com.kwah.browser.privatebrowser"));
        MajorRecommendManager.showIfCountReached();
        assertFalse(FakePushTags.hasFakePush(browser));
    }

    /**
     * A PackageInfo with only a package name is enough for the shadow PackageManager to list it as
     * installed.
     */
    private static android.content.pm.PackageInfo newPackage(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void menuEntryPendingUntilClicked() {
        // Pending in fresh prefs; marking it clicked clears it. openDesc with SOURCE_MENU passes
        // source "2", next to "1" for the push and "3" for the home card.
        assertTrue(MajorRecommendManager.isMenuPending());
        MajorRecommendManager.markMenuClicked();
        assertFalse(MajorRecommendManager.isMenuPending());
        MajorRecommendManager.openDesc(Robolectric.buildActivity(Activity.class).get(), MajorRecommendManager.SOURCE_MENU);
        assertEquals("2", nextStarted().getStringExtra("from"));
    }

    @Test
    public void homeCardOnResumeWithItsCloseRules() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        // The home card is added to the home container during setup's resume.
        View card = HomeCardHelper.findHomeCard();
        assertNotNull(card);
        assertTrue(HomeCardHelper.hasHomeCard());

        // Closing stores a close time; a resume less than three days later keeps the card away.
        card.findViewById(R.id.iv_close).performClick();
        assertNull(HomeCardHelper.findHomeCard());
        browser.pause().resume();
        assertNull(HomeCardHelper.findHomeCard()); // closed less than 3 days ago

        // Back-dating the close time by three days lets the next resume show the card again. The
        // second close, even thirty days old, ends it for good.
        defaultPrefs().edit().putLong("major_recommend_card_close_time", System.currentTimeMillis() - 3 * DAY).commit();
        browser.pause().resume();
        HomeCardHelper.findHomeCard().findViewById(R.id.iv_close).performClick();
        defaultPrefs().edit().putLong("major_recommend_card_close_time", System.currentTimeMillis() - 30 * DAY).commit();
        browser.pause().resume();
        assertNull(HomeCardHelper.findHomeCard()); // closed twice
    }

    @Test
    public void homeCardTryOpensDescAndQuickVisitCountsAsCard() {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Try removes the card and opens the description screen with source "3".
        HomeCardHelper.findHomeCard().findViewById(R.id.tv_try).performClick();
        assertNull(HomeCardHelper.findHomeCard());
        assertEquals("3", nextStarted().getStringExtra("from"));

        // A view with the quick_visit_wrapper id counts as a home card for hasHomeCard, while
        // findHomeCard finds only views marked with markHomeCard.
        View quickVisit = new View(browser.get());
        quickVisit.setId(R.id.quick_visit_wrapper);
        HomeCardHelper.getHomeContainer().addView(quickVisit);
        assertTrue(HomeCardHelper.hasHomeCard());
        View card = new View(browser.get());
        HomeCardHelper.markHomeCard(card);
        HomeCardHelper.getHomeContainer().addView(card);
        assertEquals(card, HomeCardHelper.findHomeCard());
        HomeCardHelper.removeHomeCard();
        assertNull(HomeCardHelper.findHomeCard());
    }

    @Test
    public void overlaySlidesInFindsByMarkAndDismisses() {
        Activity activity = Robolectric.buildActivity(MajorBrowserDescActivity.class).setup().get();
        View view = new View(activity);
        // The four-argument form tags the view with mark 42. The view starts above its place with
        // a negative translation and slides to 0 within a second.
        FakePushOverlay.show(view, activity, 100, 42);
        assertTrue(view.getTranslationY() < 0);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0f, view.getTranslationY(), 0.01f);
        assertTrue(FakePushTags.hasFakePush(activity));

        // A mark that does not match (41) leaves the overlay in place; the matching 42 detaches it
        // and clears the flag.
        FakePushOverlay.dismissByMark(41, activity, false);
        assertTrue(FakePushTags.hasFakePush(activity));
        FakePushOverlay.dismissByMark(42, activity, false);
        assertNull(view.getParent());
        assertFalse(FakePushTags.hasFakePush(activity));
    }

    @Test
    public void dailyValuesHoldForTodayAndOldDaysArePruned() throws Exception {
        // Values live in their own prefs file under keys of the form day + "####" + key.
        SharedPreferences sp = app.getSharedPreferences("_sp_today_values", Context.MODE_PRIVATE);
        String yesterday = DateFormats.DAY_FORMAT.format(new Date(System.currentTimeMillis() - DAY));
        SharedPreferences.Editor editor = sp.edit();
        // Fills in 201 entries dated yesterday.
        for (int i = 0; i < 201; i++) {
            editor.putString(yesterday + "####k" + i, "old");
        }
        editor.commit();
        // get looks up only today's key, so yesterday's k0 reads as null.
        assertNull(DailyValueStore.get("k0"));

        Field last = DailyValueStore.class.getDeclaredField("lastCleanupTime");
        last.setAccessible(true);
        // Zeroing lastCleanupTime makes the next put due for pruning.
        last.setLong(null, 0);
        DailyValueStore.put("k0", "new");
        assertEquals("new", DailyValueStore.get("k0"));
        // Only today's k0 survives: all 201 old entries were pruned by that put.
        assertEquals(1, sp.getAll().size());

        // At most once per 20 minutes.
        editor = sp.edit();
        for (int i = 0; i < 201; i++) {
            editor.putString(yesterday + "####k" + i, "old");
        }
        editor.commit();
        DailyValueStore.put("k1", "new");
        // The put comes within 20 minutes of the last cleanup, so nothing is pruned: 201 old
        // entries + k0 + k1 = 203.
        assertEquals(203, sp.getAll().size());
    }
}

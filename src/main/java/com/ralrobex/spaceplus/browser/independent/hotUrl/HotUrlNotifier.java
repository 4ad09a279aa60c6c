/*
 * Once a day, on time ticks, posts a system notification naming one hot URL section while the app
 * is in the background. init sets a daily visited flag whenever HotUrlActivity is created and runs
 * the check on every tick. The check passes a chain of gates, each of which logs its reason and
 * returns, then picks the first section title never pushed before. The visited and shown flags
 * live in DailyValueStore for the day, while pushed titles persist across days in their own
 * preferences file, so each title is pushed at most once.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.b.Logger;
import com.ralrobex.spaceplus.browser.independent.b.NotificationHelper;
import com.ralrobex.spaceplus.browser.independent.b.TimeTickMonitor;
import com.ralrobex.spaceplus.browser.independent.a.BrowserPolicy;
import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.stats.report.NotificationEvent;
import com.zalvilor.android.browser.config.DailyValueStore;
import com.zalvilor.android.browser.utils.DateFormats;
import com.kwah.browser.privatebrowser.R;

import java.util.Date;
import java.util.List;

public class HotUrlNotifier {
    /**
     * When false, init registers nothing and the check does nothing.
     */
    private static final boolean ENABLED = true;

    public static final String NOTIFICATION_TAG = "HOT_URL_NOTIFICATION_1";

    private static final String VISITED_KEY = "_h_u_t_v_";
    private static final String SHOWN_KEY = "_h_u_t_s_";

    public static void init() {
        if (ENABLED) {
            ActivityTracker.addCallback(new ActivityTracker.ActivityCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity instanceof HotUrlActivity) {
                        DailyValueStore.put(VISITED_KEY, "1");
                    }
                }
            });
            TimeTickMonitor.register(new TimeTickMonitor.TimeTickListener() {
                @Override
                public void onTimeTick() {
                    maybeShowNotification();
                }
            });
        }
    }

    /**
     * The gates, in order: the app has been up for at least 60 s, the policy is accepted, the app
     * is not in the foreground, a cache exists, HotUrlActivity was not opened today, no
     * notification was shown today, the hour parsed from DateFormats.HOUR is at least 19, and the
     * cached list is not empty.
     */
    private static void maybeShowNotification() {
        if (ENABLED) {
            if (PrivacyBrowserApplication.getUptimeMillis() < 60000) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: application时间短");
                return;
            }

            if (!BrowserPolicy.isPolicyAccepted()) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 还没接受协议呢显示毛线");
                return;
            }

            if (ForegroundTracker.isForeground()) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 应用不在后台");
                return;
            }

            if (!HotUrlRepository.cacheExists()) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 木有缓存");
                return;
            }

            String visitedStatus = DailyValueStore.get(VISITED_KEY);
            if (visitedStatus != null && visitedStatus.equals("1")) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 今天访问过HotUrl页面了");
                return;
            }

            if (wasShownToday()) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 今天显示过了");
                return;
            }

            if (Integer.parseInt(DateFormats.HOUR.format(new Date())) < 19) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 不是19点以后");
                return;
            }

            List<HotUrlItem> items = HotUrlRepository.loadCachedUrls();

            if (items == null || items.isEmpty()) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 缓存文件有, 但是获取的数据是空");
                return;
            }

            String title = null;
            HotUrlItem item = null;
            // Takes the first TYPE_TITLE title not yet pushed. The body comes from the very next item,
            // which must be TYPE_BODY.
            for (int i = 0; i < items.size(); i++) {
                HotUrlItem candidate = items.get(i);

                // first section title that has not been pushed yet
                if (candidate.type == HotUrlActivity.TYPE_TITLE) {
                    if (!isTitlePushed(candidate.title)) {
                        title = candidate.title;

                        try {
                            // When the title is the last item, get throws, the exception is
                            // swallowed and item stays null, so the check below returns. The loop
                            // still stops at this title, so the search does not go on to later
                            // titles during this tick.
                            item = items.get(i + 1);
                        } catch (Exception ignored) {

                        }

                        break;
                    }
                }
            }

            if (title == null || item == null || item.type != HotUrlActivity.TYPE_BODY) {
                Logger.logWithTag(NOTIFICATION_TAG, "notification不显示: 全部的section都显示过了");
                return;
            }

            // Uses request code 111 and opens HotUrlActivity with from value 3. The section's title
            // is the title; the first child's name is the text.
            NotificationHelper.show(true, BitmapFactory.decodeResource(PrivacyBrowserApplication.getInstance().getResources(), R.mipmap.ic_launcher),
                    R.drawable.ic_hot_url_fire_entry,
                    PendingIntent.getActivity(
                            PrivacyBrowserApplication.getInstance(), 111,
                            HotUrlActivity.withFrom(new Intent(PrivacyBrowserApplication.getInstance(),
                                    HotUrlActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 3),
                            Intent.FLAG_ACTIVITY_NEW_TASK)
                    , title, item.name, NotificationHelper.nextNotificationId());

            // These run only after the notification is posted, so one that fails a gate does not
            // use up the title or the day.
            recordPushedTitle(title);
            markShownToday();
            NotificationEvent.report("1", "1");
        }
    }

    private static void markShownToday() {
        DailyValueStore.put(SHOWN_KEY, "1");
    }

    private static boolean wasShownToday() {
        String status = DailyValueStore.get(SHOWN_KEY);

        return status != null && status.equals("1");
    }

    /**
     * Appends the title followed by ####_####. For example, "" becomes "A####_####" and then
     * "A####_####B####_####".
     */
    private static void recordPushedTitle(String title) {
        SharedPreferences sp = PrivacyBrowserApplication.getInstance().getSharedPreferences("_cache_pushed_title_hot_url", Context.MODE_PRIVATE);
        String value = sp.getString("value", "");
        value = value + title + "####_####";
        sp.edit().putString("value", value).apply();
    }

    private static boolean isTitlePushed(String title) {
        if (title == null || title.isEmpty()) {
            return true;
        }

        SharedPreferences sp = PrivacyBrowserApplication.getInstance().getSharedPreferences("_cache_pushed_title_hot_url", Context.MODE_PRIVATE);
        String value = sp.getString("value", "");
        // Putting the separator before the stored value makes only whole titles match. For
        // example, with "AB####_####" stored, "B" looks for "####_####B####_####" in
        // "####_####AB####_####" and is not found. Null or empty titles count as pushed, so they
        // are never picked.
        return ("####_####" + value).contains("####_####" + title + "####_####");
    }
}

/*
 * Promotes a separate private-browser app through two surfaces, each leading to
 * MajorBrowserDescActivity. One is a push-style banner slid over the current browser screen; the
 * other is a card on the home page. Everything is gated by isEnabled, which is fixed at class load
 * from whether ads are switched off. showIfCountReached tries the banner once a queried count
 * reaches 3; the shared handler and hideRunnable remove it after 5 seconds. The card is tried on
 * each BrowserActivity resume through lifecycle callbacks registered in a static block.
 */
package com.zalvilor.android.browser.config.majorRecommend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserCallbacks;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.config.PrefFlags;
import com.zalvilor.android.browser.config.callbacks.ResultCallback;
import com.zalvilor.android.browser.config.overlay.FakePushOverlay;
import com.zalvilor.android.browser.config.overlay.FakePushTags;
import com.zalvilor.android.browser.config.overlay.HomeCardHelper;
import com.zalvilor.android.browser.util.AdSwitchUtil;
import com.zalvilor.android.browser.util.AppUtils;
import com.zalvilor.android.browser.util.DateFormats;
import com.zalvilor.android.browser.util.DisplayUtil;

import java.util.Date;

public class MajorRecommendManager {

    /**
     * Source codes passed to openDesc and forwarded as the "from" extra for statistics.
     */
    public static final int SOURCE_FAKE_PUSH = 1;

    public static final int SOURCE_MENU = 2;

    public static final int SOURCE_CARD = 3;

    private static final String launcherKey = "kwah.browser.major.launcher";

    /**
     * Stored as a tag on the banner view so hideFakePush can find this banner among other
     * overlays.
     */
    private static final int FAKE_PUSH_MARK = 999555;

    private static final int ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Evaluated once when the class loads, so a change to the ad switch takes effect only in a new
     * process.
     */
    private static final boolean isSupported = !AdSwitchUtil.isAdDisabled(Browser.getInstance());

    public static void showIfCountReached() {
        if (isEnabled()) {
            BrowserCallbacks.queryCount(new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    // Example: results 0, 1 and 2 do nothing. A result of 3 or more attempts the
                    // banner, which showFakePush may still skip.
                    if (result >= 3) {
                        showFakePush();
                    }
                }
            });
        }
    }

    public static boolean isMenuPending() {
        return isEnabled() && !PrefFlags.isSet("major_menu_clicked");
    }

    public static void markMenuClicked() {
        if (isEnabled()) {
            PrefFlags.set("major_menu_clicked");
        }
    }

    /**
     * Compares the stored day string with today's, both in DAY_FORMAT, so the banner is limited
     * per calendar day rather than per 24 hours.
     */
    public static boolean isFakePushShownToday() {
        String shownDate = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance())
                .getString("major_fake_push_show_date", null);
        if (shownDate == null) {
            return false;

        } else {
            String today = DateFormats.DAY_FORMAT.format(new Date());
            return shownDate.equals(today);
        }
    }

    public static void markFakePushShown() {
        PreferenceManager.getDefaultSharedPreferences(Browser.getInstance())
                .edit().putString("major_fake_push_show_date",
                        DateFormats.DAY_FORMAT.format(new Date()))
                .apply();
    }

    public static boolean isPrivateBrowserInstalled() {
        return AppUtils.isInstalled("com.kwah.browser.privatebrowser");
    }

    private static Runnable hideRunnable;

    static {
        // When disabled, hideRunnable and handler stay null. scheduleHide checks both, and
        // hideFakePush does nothing unless enabled, so the null handler is never used.
        if (isEnabled()) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideFakePush(true);
                }
            };
        }
    }

    private static Handler handler;

    static {
        if (isEnabled()) {
            // Created during class initialisation, so the Handler binds to the looper of the
            // thread that first uses this class.
            handler = new Handler();
        }
    }

    private static void scheduleHide(int delay) {
        if (handler != null && hideRunnable != null) {
            // Cancelling a pending hide first restarts the countdown instead of queuing several
            // hides.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, delay);
        }
    }

    public static void openDesc(Context context, int source) {
        if (isEnabled() && context != null) {
            Intent intent = new Intent(context, MajorBrowserDescActivity.class);
            // The int source becomes a string extra; for example, SOURCE_CARD is sent as "3".
            intent.putExtra("from", "" + source);
            context.startActivity(intent);
        }
    }

    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creating or destroying any activity cancels a pending automatic hide, so a banner
            // already on screen is then not hidden by the timer.
            if (handler != null) {
                handler.removeCallbacks(hideRunnable);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only browser activities trigger the card check. It runs on every resume and relies
            // on tryShowRecommendCard to skip when a card already exists.
            if (activity instanceof BrowserActivity) {
                tryShowRecommendCard();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (handler != null) {
                handler.removeCallbacks(hideRunnable);
            }
        }
    };

    static {
        if (isEnabled()) {
            BrowserActivity.addLifecycleCallback(lifecycleCallbacks);
        }
    }

    public static void showFakePush() {
        if (isEnabled()) {
            BrowserActivity activity = BrowserActivity.getCurrentActivity();
            // All conditions are required: a live current activity, a banner never tapped and not
            // shown today, no other fake-push overlay in the window, and the recommended app not
            // installed.
            if (activity != null && !activity.isFinishing() &&
                    !isFakePushClicked() && !isFakePushShownToday() &&
                    !FakePushTags.hasFakePush(activity) &&
                    !isPrivateBrowserInstalled()) {

                final View view = View.inflate(activity, R.layout.layout_major_app_recommend_fake_push, null);
                view.findViewById(R.id.tv_try).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MajorRecommendStats.onFakePushTryClicked();
                        markFakePushClicked();
                        hideFakePush(false);
                        openDesc(view.getContext(), SOURCE_FAKE_PUSH);
                    }
                });
                // The banner is 96 dp tall. The mark lets hideFakePush locate it later.
                FakePushOverlay.show(view, activity, DisplayUtil.dp(96), FAKE_PUSH_MARK);
                // Recorded when shown, so a banner removed early still counts as today's showing.
                markFakePushShown();
                scheduleHide(5 * 1000);
                MajorRecommendStats.onFakePushShown();
            }
        }
    }

    private static void hideFakePush(boolean animate) {
        if (isEnabled()) {
            // handler is non-null here because it is created whenever isEnabled is true. Stopping
            // the timer prevents a second hide after a manual one.
            handler.removeCallbacks(hideRunnable);
            BrowserActivity activity = BrowserActivity.getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // animate is true for the timed hide. It is false after a tap, so the banner
                // disappears at once before the description page opens.
                FakePushOverlay.dismissByMark(FAKE_PUSH_MARK, activity, animate);
            }
        }
    }

    public static boolean isEnabled() {
        return isSupported;
    }

    private static void markFakePushClicked() {
        PrefFlags.set("major_fake_push_clicked");
    }

    private static boolean isFakePushClicked() {
        return PrefFlags.isSet("major_fake_push_clicked");
    }

    private static void tryShowRecommendCard() {
        BrowserActivity activity = BrowserActivity.getCurrentActivity();
        // Needed: enabled, a live activity, try never tapped, card not closed twice, never closed
        // or last closed at least 3 days ago (3 × 86,400,000 ms). The home page must also have no
        // card or quick-visit area, and the recommended app must not be installed.
        if (isEnabled() && activity != null && !activity.isFinishing() &&
                !isRecommendTried() && !isRecommendCloseDouble() &&
                (getRecommendCloseTime() == -1
                        || (System.currentTimeMillis() - getRecommendCloseTime() >= (3 * ONE_DAY_MILLIS))) &&
                !HomeCardHelper.hasHomeCard() &&
                !isPrivateBrowserInstalled()) {

            showRecommendCard(activity);
        }
    }

    private static void showRecommendCard(BrowserActivity activity) {
        View view = View.inflate(activity, R.layout.layout_major_recommend_card, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MajorRecommendStats.onCardClosed();
                // The first close stores the time and starts the 3-day pause. A second close sets
                // a flag that stops the card for good. Example: closed on day 0, shown again from
                // day 3, closed again, then never shown.
                if (getRecommendCloseTime() == -1) {
                    markRecommendClosed();

                } else {
                    markRecommendCloseDouble();
                }
                HomeCardHelper.removeHomeCard();
            }
        });
        view.findViewById(R.id.tv_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MajorRecommendStats.onCardTryClicked();
                markRecommendTried();
                HomeCardHelper.removeHomeCard();
                openDesc(v.getContext(), SOURCE_CARD);
            }
        });
        // addHomeCard replaces gravity and topMargin, so only the width, the 140 dp height and the
        // side and bottom margins set here take effect.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp(140));
        lp.rightMargin = lp.leftMargin = DisplayUtil.dp(23);
        lp.bottomMargin = DisplayUtil.dp(24);
        HomeCardHelper.addHomeCard(view, lp);
        MajorRecommendStats.onCardShown();
    }

    private static void markRecommendTried() {
        PreferenceManager.getDefaultSharedPreferences(Browser.getInstance()).edit()
                .putBoolean("major_recommend_card_clicked_try", true).apply();
    }

    private static boolean isRecommendTried() {
        return PreferenceManager.getDefaultSharedPreferences(Browser.getInstance())
                .getBoolean("major_recommend_card_clicked_try", false);
    }

    private static void markRecommendClosed() {
        PreferenceManager.getDefaultSharedPreferences(Browser.getInstance()).edit()
                .putLong("major_recommend_card_close_time", System.currentTimeMillis()).apply();
    }

    /**
     * -1 means the card has never been closed.
     */
    private static long getRecommendCloseTime() {
        return PreferenceManager.getDefaultSharedPreferences(Browser.getInstance())
                .getLong("major_recommend_card_close_time", -1);
    }

    private static void markRecommendCloseDouble() {
        PrefFlags.set("major_recommend_card_close_double");
    }

    private static boolean isRecommendCloseDouble() {
        return PrefFlags.isSet("major_recommend_card_close_double");
    }
}

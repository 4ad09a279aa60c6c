/*
 * Shows a small slide-out entry pinned to the bottom-right of each browser window and an in-app
 * overlay listing hot URLs, and drives both from browser events. init wires everything up:
 * activity callbacks rebuild the entry for each new BrowserActivity, a startup refresh and a
 * time-tick listener keep the hot URL cache filled, a page scroll listener slides the entry out
 * for feedback when the page's origin matches originUrl, and a visit count observer triggers the
 * overlay every 10th or 20th visit. All state is static and shared: weak references to the current
 * entry and overlay views, the origin awaiting feedback, the running fade animator, and one
 * Handler that runs the auto-hide and auto-dismiss runnables. The entry's state is read from its
 * translationX: 0 is shown, HIDDEN_OFFSET is hidden, and any other value is moving.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.independent.b.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.common.AnimatorUtils;
import com.ralrobex.spaceplus.browser.independent.b.TimeTickMonitor;
import com.ralrobex.spaceplus.browser.independent.b.UrlUtils;
import com.ralrobex.spaceplus.browser.independent.a.InstallDate;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserController;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.WebPageMonitor;
import com.zalvilor.android.browser.config.overlay.FakePushOverlay;
import com.zalvilor.android.browser.config.overlay.FakePushTags;
import com.zalvilor.android.browser.config.observer.ValueObserver;
import com.zalvilor.android.browser.utils.DensityUtils;
import com.zalvilor.android.browser.utils.NetworkUtils;
import com.zalvilor.android.browser.view.lock.HomeContainerScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class HotUrlEntryController {

    /**
     * Weak references, so these static fields do not keep a window's view (and through its
     * context, the activity) alive; every reader must handle get() returning null.
     */
    private static WeakReference<View> entryView;
    private static WeakReference<View> fakePushView;
    /**
     * Origin of the page whose feedback the entry may ask for; non-null means the entry may slide
     * out. It is cleared after feedback, after a hide, on an origin mismatch and when a browser
     * window is created or destroyed.
     */
    private static String originUrl;
    /**
     * The fade animator while one runs, otherwise null; fadeEntry starts nothing while it is set.
     */
    private static ValueAnimator entryAnimator;

    /**
     * The entry is ENTRY_WIDTH wide, and ENTRY_MARGIN of it stays on screen when hidden. For
     * example, with 348 px and 60 px the entry is pushed 288 px to the right, leaving 60 px
     * visible.
     */
    private static final int ENTRY_WIDTH = DensityUtils.dpToPx(174);
    private static final int ENTRY_MARGIN = DensityUtils.dpToPx(30);

    // translation at which only the margin part of the entry stays on screen
    private static final int HIDDEN_OFFSET = ENTRY_WIDTH - ENTRY_MARGIN;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first loads
     * this class; both runnables below run there.
     */
    private static final Handler handler = new Handler();
    /**
     * Clears the origin before hiding, so the scroll listener cannot slide the entry back out for
     * the same page. The origin is cleared even when slideEntry then returns early because the
     * entry is already hidden or still moving.
     */
    private static final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            clearOriginUrl();
            slideEntry(false);
        }
    };
    /**
     * Posted 3400 ms after showFakePush. If the overlay's window is finishing, it only drops the
     * reference instead of dismissing through the overlay.
     */
    private static final Runnable dismissFakePushRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != fakePushView) {
                View view = fakePushView.get();

                if (null != view) {
                    // The cast relies on the overlay view having been inflated with the
                    // BrowserActivity as its context, which showFakePush does.
                    if (((Activity) view.getContext()).isFinishing()) {
                        fakePushView.clear();
                        return;
                    }

                    dismissFakePush(view, true);
                }
            }
        }
    };


    /**
     * Every call registers a fresh set of listeners: the activity callbacks, the time tick, the
     * scroll listener and possibly the visit observer.
     */
    public static void init() {
        if (NetworkUtils.isConnected()) {
            HotUrlRepository.refreshIfNeeded(false);
        }

        ActivityTracker.addCallback(new ActivityTracker.ActivityCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A new browser window drops the pending overlay and entry of any earlier window
                // before building its own. Removing both runnables first keeps an old auto-hide or
                // auto-dismiss from acting on the new state.
                if (activity instanceof BrowserActivity) {
                    handler.removeCallbacks(dismissFakePushRunnable);
                    if (fakePushView != null) {
                        fakePushView.clear();
                    }
                    fakePushView = null;
                    if (entryView != null) {
                        entryView.clear();
                    }
                    entryView = null;
                    handler.removeCallbacks(autoHideRunnable);
                    clearOriginUrl();

                    showEntry(activity);
                }
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                // The visibility listener is installed again on every resume. Each of its
                // callbacks fades only when no feedback is pending and the entry rests in its
                // hidden position (not shown and not moving), so a slid-out entry is never faded.
                if (activity instanceof BrowserActivity) {
                    BrowserActivity browserActivity = (BrowserActivity) activity;
                    browserActivity.setEntryVisibilityListener(new BrowserController.EntryVisibilityListener() {
                        @Override
                        public void onHide() {
                            if (!hasOriginUrl() && !isEntryMoving() && !isEntryShown()) {
                                fadeEntry(false);
                            }
                        }

                        @Override
                        public void onShow() {
                            if (!hasOriginUrl() && !isEntryMoving() && !isEntryShown()) {
                                fadeEntry(true);
                            }
                        }

                        @Override
                        public void onShowAgain() {
                            if (!hasOriginUrl() && !isEntryMoving() && !isEntryShown()) {
                                fadeEntry(true);
                            }
                        }
                    });

                    ((HomeContainerScrollView) activity.findViewById(R.id.homepage_scrollview)).triggerAction = new Runnable() {
                        @Override
                        public void run() {
                            // The home scroll trigger opens the list with from value 4, only once
                            // a cache exists, and uses the current browser activity rather than
                            // the one that installed it.
                            if (HotUrlRepository.cacheExists()) {
                                openHotUrlPage(BrowserActivity.getCurrentActivity(), 4);
                            }
                        }
                    };
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the window that shows the entry clears it; a newer window's entry stays.
                if (activity instanceof BrowserActivity && (entryView == null || entryView.get() == null
                        || entryView.get().getContext() == activity)) {
                    if (entryView != null) {
                        entryView.clear();
                    }
                    entryView = null;
                    handler.removeCallbacks(autoHideRunnable);
                    clearOriginUrl();
                    handler.removeCallbacks(dismissFakePushRunnable);
                    if (fakePushView != null) {
                        fakePushView.clear();
                    }
                    fakePushView = null;
                }
            }
        });
        // Each time tick refreshes the cache when online, just as the startup call above does.
        TimeTickMonitor.register(new TimeTickMonitor.TimeTickListener() {
            @Override
            public void onTimeTick() {
                if (NetworkUtils.isConnected()) {
                    HotUrlRepository.refreshIfNeeded(false);
                }
            }
        });

        // The page must be scrolled down at least 30 dp before the entry may slide out.
        final int threshold = DensityUtils.dpToPx(30);

        // The AtomicLong is a mutable holder the anonymous listener can update, and it throttles
        // checks to one per 500 ms. For example, with the last check at 0 ms, a scroll at 200 ms
        // is ignored and one at 600 ms is checked and becomes the new mark.
        final AtomicLong lastScrollTime = new AtomicLong(0);
        WebPageMonitor.scrollListeners.add(new WebPageMonitor.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (hasOriginUrl() && !WebPageMonitor.isLoading() && t >= threshold) {
                    long time = SystemClock.elapsedRealtime();

                    if (time - lastScrollTime.get() >= 500) {
                        lastScrollTime.set(time);

                        if (!isEntryShown() && !isEntryMoving()) {
                            // The stored origin is only used on its own page: on a match the entry
                            // slides out and hides itself after 3 s; on a mismatch the stale
                            // origin is dropped.
                            if (originUrl.equals(WebPageMonitor.getCurrentOriginUrl())) {
                                slideEntry(true);
                                scheduleAutoHide(3000);
                            } else {
                                clearOriginUrl();
                            }

                        }
                    }
                }
            }
        });

        // Registered only while HotUrlActivity has never been opened, and the observer removes
        // itself once it has been. On the install day the overlay is tried at visit counts 10, 20,
        // 30 and so on; on later days at 20, 40 and so on.
        if (!HotUrlRepository.wasActivityOpened()) {
            WebPageMonitor.addVisitCountObserver(new ValueObserver<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    if (HotUrlRepository.wasActivityOpened()) {
                        WebPageMonitor.removeVisitCountObserver(this);
                    } else {
                        if (InstallDate.isInstalledToday()) {
                            if (value % 10 == 0) {
                                HotUrlEntryController.checkAndShowFakePush();
                            }
                        } else {
                            if (value % 20 == 0) {
                                HotUrlEntryController.checkAndShowFakePush();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any pending auto-hide, so only the latest delay counts. For example, a feedback
     * tap's 600 ms replaces the 3000 ms set when the entry slid out.
     */
    public static void scheduleAutoHide(int delay) {
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, delay);
    }

    /**
     * Stores only the URL's origin. If feedback for that origin was recorded recently, the origin
     * is dropped at once, so the entry never asks about it again.
     */
    public static void setOriginUrl(String url) {
        originUrl = UrlUtils.extractOrigin(url);

        if (HotUrlFeedbackDb.hasRecentFeedback(originUrl)) {
            clearOriginUrl();
        }
    }

    public static String getOriginUrl() {
        return originUrl;
    }

    public static void clearOriginUrl() {
        originUrl = null;
    }

    public static boolean hasOriginUrl() {
        return originUrl != null;
    }

    /**
     * Animates translationX over 200 ms: showing goes from HIDDEN_OFFSET to 0, hiding from 0 to
     * HIDDEN_OFFSET. For example, with an offset of 288 the midpoint value 0.5 gives 144 in both
     * directions. Calls are ignored when there is no live entry, when the entry is already at the
     * target or moving, or when showing without a pending origin.
     */
    public static void slideEntry(final boolean show) {
        final View entry = getEntryView();
        if (entry == null) {
            return;
        }

        if (show && (isEntryShown() || isEntryMoving())) {
            return;
        }

        if (!show && (isEntryHidden() || isEntryMoving())) {
            return;
        }

        if (show && !hasOriginUrl()) {
            return;
        }
        // Only one slide animator is kept per view, stored in a view tag, and any previous one is
        // cancelled before the new one is attached.
        AnimatorUtils.cancel(getAttachedAnimator(entry));
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        attachAnimator(entry, animator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AnimatorUtils.shouldCancel(entry)) {
                    AnimatorUtils.cancel(getAttachedAnimator(entry));
                } else {
                    Float value = (Float) animation.getAnimatedValue();
                    entry.setTranslationX(show ? (1 - value) * HIDDEN_OFFSET : value * HIDDEN_OFFSET);
                }

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel too, so a cancelled hide still
                // clears the origin and a cancelled show is still logged as shown.
                if (!show) {
                    clearOriginUrl();
                }

                if (show) {
                    HotUrlStats.logFeedbackShown();
                }
            }
        });
        animator.start();

        // Resets both feedback buttons to their plain images, because an earlier tap switched them
        // to the highlighted ones.
        if (show) {
            ((ImageView) entry.findViewById(com.kwah.browser.privatebrowser.R.id.iv_high))
                    .setImageResource(com.kwah.browser.privatebrowser.R.drawable.hot_url_feedback_high);
            ((ImageView) entry.findViewById(com.kwah.browser.privatebrowser.R.id.iv_low))
                    .setImageResource(com.kwah.browser.privatebrowser.R.drawable.hot_url_feedback_low);
        }
    }

    /**
     * Returns null when there is no reference, when the view was collected, or when its activity
     * is finishing; every state check and slide goes through this.
     */
    private static View getEntryView() {
        View entry = null;

        if (entryView != null) {
            entry = entryView.get();

            if (entry == null) {
                return entry;
            }

            if (((Activity) entry.getContext()).isFinishing()) {
                entry = null;
            }
        }

        return entry;
    }

    private static void attachAnimator(View target, ValueAnimator animator) {
        if (target == null) {
            return;
        }

        // The tag slot view_tag_1 holds this view's current slide animator, and
        // getAttachedAnimator reads it back.
        target.setTag(com.kwah.browser.privatebrowser.R.id.view_tag_1, animator);
    }

    private static ValueAnimator getAttachedAnimator(View target) {
        if (target == null) {
            return null;
        }

        return (ValueAnimator) target.getTag(com.kwah.browser.privatebrowser.R.id.view_tag_1);
    }

    /**
     * Exact float comparisons work here because the last animation frame has value 1, which yields
     * exactly 0 or exactly HIDDEN_OFFSET.
     */
    private static boolean isEntryShown() {
        View entry = getEntryView();
        return entry != null && entry.getTranslationX() == 0;
    }

    private static boolean isEntryHidden() {
        View entry = getEntryView();
        return entry != null && entry.getTranslationX() == HIDDEN_OFFSET;
    }

    /**
     * With no live entry, all three state checks return false.
     */
    private static boolean isEntryMoving() {
        View entry = getEntryView();
        return entry != null && !isEntryShown() && !isEntryHidden();
    }

    /**
     * Makes the entry visible, for example after showEntry left it INVISIBLE because no cache
     * existed yet.
     */
    public static void showEntryView() {
        if (entryView != null) {
            View view = entryView.get();
            if (view != null && !((Activity) view.getContext()).isFinishing()) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fades alpha linearly over 150 ms. Only one fade runs at a time, tracked in entryAnimator,
     * and a call whose target alpha is already reached does nothing.
     */
    private static void fadeEntry(final boolean show) {
        if (entryView == null || entryAnimator != null) {
            return;
        }
        final View entry = entryView.get();

        if (entry == null) {
            return;
        }

        if (show && entry.getAlpha() == 1.0f) {
            return;
        }

        if (!show && entry.getAlpha() == 0.0f) {
            return;
        }

        if (((Activity) entry.getContext()).isFinishing()) {
            return;
        }

        entryAnimator = ValueAnimator.ofFloat(show ? 0 : 1, !show ? 0 : 1).setDuration(150);
        entryAnimator.setInterpolator(new LinearInterpolator());

        entryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                entry.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        entryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the field lets the next fadeEntry start; the cancel acts on an
                // animator that has already ended.
                AnimatorUtils.cancel(entryAnimator);
                entryAnimator = null;
            }
        });
        entryAnimator.start();
    }

    /**
     * Inflates a new entry for the window and swaps the weak reference over to it. The entry is
     * added to the decor view at the bottom-right, 42 dp tall and 78 dp above the bottom edge, and
     * starts at the hidden offset. The decor view is cast to FrameLayout for this.
     */
    private static void showEntry(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final View entry = View.inflate(activity, com.kwah.browser.privatebrowser.R.layout.layout_hot_url_entry, null);
        if (entryView != null) {
            entryView.clear();
        }
        entryView = new WeakReference<>(entry);

        if (!HotUrlRepository.cacheExists()) {
            entry.setVisibility(View.INVISIBLE);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ENTRY_WIDTH, DensityUtils.dpToPx(42));

        params.bottomMargin = DensityUtils.dpToPx(78);
        entry.setTranslationX(HIDDEN_OFFSET); // hidden

        params.gravity = Gravity.END | Gravity.BOTTOM;

        ((FrameLayout) activity.getWindow().getDecorView()).addView(entry, params);

        entry.findViewById(com.kwah.browser.privatebrowser.R.id.iv_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list (from value 2) only while the entry rests hidden and fully
                // opaque, so taps during a slide or fade do nothing.
                if (entry.getTranslationX() == HIDDEN_OFFSET && entry.getAlpha() == 1) {
                    HotUrlStats.logListClick();

                    openHotUrlPage(activity, 2);
                }
            }
        });
        entry.findViewById(com.kwah.browser.privatebrowser.R.id.iv_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works only while the entry is fully out and an origin is pending. The origin is
                // reported and recorded before it is cleared, because both calls read originUrl,
                // and the recording is what makes setOriginUrl skip this origin later.
                if (entry.getTranslationX() == 0 && hasOriginUrl()) {
                    HotUrlStats.logFeedback(true);
                    ((ImageView) view).setImageResource(com.kwah.browser.privatebrowser.R.drawable.hot_url_feedback_high_light);
                    scheduleAutoHide(600);

                    HotUrlReporter.reportFeedback(originUrl, true);
                    HotUrlFeedbackDb.recordFeedback(originUrl);

                    clearOriginUrl();
                }
            }
        });
        entry.findViewById(com.kwah.browser.privatebrowser.R.id.iv_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the button above, but sends negative feedback.
                if (entry.getTranslationX() == 0 && hasOriginUrl()) {
                    HotUrlStats.logFeedback(false);
                    ((ImageView) view).setImageResource(com.kwah.browser.privatebrowser.R.drawable.hot_url_feedback_low_light);
                    scheduleAutoHide(600);

                    HotUrlReporter.reportFeedback(originUrl, false);
                    HotUrlFeedbackDb.recordFeedback(originUrl);

                    clearOriginUrl();
                }
            }
        });

        // Logged every time an entry is built, that is, once per browser window created.
        HotUrlStats.logListView();
    }


    /**
     * The from values used in this code are 1 for the overlay, 2 for the entry, 3 for the
     * notification and 4 for the home scroll trigger.
     */
    private static void openHotUrlPage(Activity activity, int from) {
        if (activity != null) {
            Intent intent = new Intent(activity, HotUrlActivity.class);
            intent = HotUrlActivity.withFrom(intent, from);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the first tracked BrowserActivity, and needs no overlay already on it and a fresh cache
     * holding at least four items. It goes through the sections in the map's iteration order,
     * takes the first one not shown today, marks it as shown, then displays and logs the overlay.
     */
    public static void checkAndShowFakePush() {
        List<Activity> activities = ActivityTracker.getActivitiesOf(BrowserActivity.class);

        if (activities != null && !activities.isEmpty()) {
            BrowserActivity activity = (BrowserActivity) activities.get(0);

            if (!activity.isFinishing() && !FakePushTags.hasFakePush(activity)) {
                if (HotUrlRepository.cacheExists() && HotUrlRepository.isCacheFresh()) {
                    List<HotUrlItem> allUrlItems = HotUrlRepository.loadCachedUrls();

                    if (allUrlItems != null && allUrlItems.size() >= 4) { // 1 title and 3 urls
                        HashMap<HotUrlItem, List<HotUrlItem>> sections = groupSections(allUrlItems);

                        if (sections != null && !sections.isEmpty()) {
                            List<HotUrlItem> chosenUrlItems = new ArrayList<>(3);
                            String sectionKey = null;
                            for (Map.Entry<HotUrlItem, List<HotUrlItem>> entry : sections.entrySet()) {
                                if (!HotUrlSectionStore.isSectionShown(entry.getKey().title)) {
                                    sectionKey = entry.getKey().title;
                                    chosenUrlItems.addAll(entry.getValue());
                                    break;
                                }
                            }

                            // A section with no body items leaves the list empty, so nothing is
                            // saved or shown. showFakePush itself also needs at least three items.
                            if (!chosenUrlItems.isEmpty()) {
                                HotUrlSectionStore.saveSection(sectionKey);
                                showFakePush(activity, chosenUrlItems);
                                HotUrlStats.logFakePushShown();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The overlay binds the first three items, appears 114 dp from the edge through
     * FakePushOverlay, and is dismissed automatically after 3400 ms unless tapped first.
     */
    private static void showFakePush(BrowserActivity activity, List<HotUrlItem> list) {
        if (activity == null || activity.isFinishing() || list == null || list.size() < 3) {
            return;
        }

        final View view = View.inflate(activity, com.kwah.browser.privatebrowser.R.layout.layout_hot_url_fake_push, null);
        if (fakePushView != null) {
            fakePushView.clear();
        }
        fakePushView = new WeakReference<>(view);
        bindFakePushItems(view, list);
        FakePushOverlay.show(view, activity, DensityUtils.dpToPx(114));

        handler.postDelayed(dismissFakePushRunnable, 3400); // 3.4s auto dismiss

    }


    /**
     * Removing the pending auto-dismiss first keeps a tap and the timer from both dismissing; auto
     * tells FakePushOverlay which of the two did it.
     */
    private static void dismissFakePush(View view, boolean auto) {
        handler.removeCallbacks(dismissFakePushRunnable);
        FakePushOverlay.dismiss(view, (Activity) view.getContext(), auto);
    }

    /**
     * Reads only indexes 0 to 2, so it needs at least three items, as showFakePush checks; any
     * further items are ignored.
     */
    private static void bindFakePushItems(final View view, final List<HotUrlItem> list) {
        ((TextView) view.findViewById(com.kwah.browser.privatebrowser.R.id.tv_url1)).setText(list.get(0).name);
        ((TextView) view.findViewById(com.kwah.browser.privatebrowser.R.id.tv_url2)).setText(list.get(1).name);
        ((TextView) view.findViewById(com.kwah.browser.privatebrowser.R.id.tv_url3)).setText(list.get(2).name);

        ((TextView) view.findViewById(com.kwah.browser.privatebrowser.R.id.tv_num1)).setText(HotUrlItem.formatCount(list.get(0).count));
        ((TextView) view.findViewById(com.kwah.browser.privatebrowser.R.id.tv_num2)).setText(HotUrlItem.formatCount(list.get(1).count));
        ((TextView) view.findViewById(com.kwah.browser.privatebrowser.R.id.tv_num3)).setText(HotUrlItem.formatCount(list.get(2).count));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotUrlStats.logFakePushClick();
                // A tap logs the click, dismisses the overlay and then opens the list with from
                // value 1.
                dismissFakePush(view, false);

                openHotUrlPage((Activity) view.getContext(), 1);
            }
        });
    }

    // TYPE_TITLE starts a section, following TYPE_BODY items belong to it
    private static HashMap<HotUrlItem, List<HotUrlItem>> groupSections(List<HotUrlItem> items) {
        // Items before the first TYPE_TITLE are dropped, since looking up a null section finds no
        // list. Other types are ignored.
        HashMap<HotUrlItem, List<HotUrlItem>> sections = new HashMap<>();

        HotUrlItem section = null;
        // For example, [T1, B1, B2, T2, B3] gives {T1: [B1, B2], T2: [B3]}; a list starting [B0,
        // T1, ...] drops B0.
        for (int i = 0; i < items.size(); i++) {
            HotUrlItem item = items.get(i);

            if (item.type == HotUrlActivity.TYPE_TITLE) {
                sections.put(item, new ArrayList<HotUrlItem>(3));
                section = item;
            } else if (item.type == HotUrlActivity.TYPE_BODY) {
                List<HotUrlItem> sectionItems = sections.get(section);

                if (sectionItems != null) {
                    sectionItems.add(item);
                }
            }
        }

        return sections;
    }

}

/*
 * Adds a view to an activity's decor view as a banner pinned to the top, slides it down into
 * place, and later slides it up and removes it. Each banner carries two tags. The FakePushTags
 * marker lets others detect that some banner is present, and an integer mark id lets dismissByMark
 * find a specific banner again. On each frame, both slide animations check whether the activity is
 * finishing and cancel themselves if it is.
 */
package com.zalvilor.android.browser.config.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.DisplayUtil;
import com.zalvilor.android.browser.util.ViewFinder;

import java.util.List;

public class FakePushOverlay {

    /**
     * Default mark for banners shown without an id. dismissByMark with this value matches such
     * banners.
     */
    public static final int NO_MARK_ID = -99999;

    public static void show(View view, Activity activity, int height) {
        showOverlay(view, activity, DisplayUtil.dp(10), DisplayUtil.dp(14), height, NO_MARK_ID);
    }

    /**
     * Both overloads use a 10 dp side margin and a 14 dp top margin.
     */
    public static void show(View view, Activity activity, int height, final int markId) {
        showOverlay(view, activity, DisplayUtil.dp(10), DisplayUtil.dp(14), height, markId);
    }

    public static void dismissByMark(final int markId, Activity activity, boolean animate) {
        if (activity != null && !activity.isFinishing()) {
            // Searches the decor view tree for views whose mark tag equals markId. Only the first
            // view returned is dismissed.
            List<View> views = ViewFinder.findViews((ViewGroup) activity.getWindow().getDecorView(), new ViewFinder.ViewFilter() {

                @Override
                public boolean accept(View view) {
                    Object tag = view.getTag(R.id.view_tag_fake_push_mark);
                    // Views with no mark tag are rejected before the tag is unboxed.
                    return tag != null && markId == ((Integer) tag);
                }
            }, 1);
            if (views != null && !views.isEmpty()) {
                dismiss(views.get(0), activity, animate);
            }
        }
    }

    public static void showOverlay(final View view, final Activity activity, int horizontalMargin, int topMargin, int height, int markId) {
        if (activity != null && !activity.isFinishing()) {
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);

            lp.rightMargin = horizontalMargin;
            lp.leftMargin = horizontalMargin;
            lp.topMargin = topMargin;
            lp.gravity = Gravity.TOP;

            // start above the screen and slide down into place
            view.setTranslationY(-height - lp.topMargin);
            // The decor view is the window's root, so the banner is drawn over the activity's
            // content. Example: height 96 dp with a 14 dp top margin starts at translation -110
            // dp, fully off screen.
            decorView.addView(view, lp);
            FakePushTags.markAsFakePush(view);
            view.setTag(R.id.view_tag_fake_push_mark, markId);

            // Posted so the slide starts after the view is attached. It animates from the
            // off-screen offset set above.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        // A 200 ms linear slide from the starting offset to 0.
                        ValueAnimator va = ValueAnimator.ofFloat(view.getTranslationY(), 0f)
                                .setDuration(200);
                        va.setInterpolator(new LinearInterpolator());
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // If the activity starts finishing mid-slide, the animator is
                                // stopped and its listeners dropped, so it no longer moves the
                                // view.
                                if (activity.isFinishing()) {
                                    cancelAnimator(animation);

                                } else {
                                    view.setTranslationY((float) animation.getAnimatedValue());
                                }
                            }
                        });
                        va.start();
                    }
                }
            });
        }
    }

    public static void dismiss(final View view, final Activity activity, boolean animate) {
        if (activity != null && !activity.isFinishing()) {
            // Without animation the view is removed at once. A view with no parent is left as is.
            if (!animate) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }

            } else {
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                // Moves the banner up by its distance from the screen top plus its own height.
                // Example: a 250 px view at y = 40 ends at translation -290, just above the
                // screen.
                float end = -location[1] - view.getHeight();
                ValueAnimator va = ValueAnimator.ofFloat(0f, end);
                va.setDuration(200);
                va.setInterpolator(new LinearInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (activity.isFinishing()) {
                            cancelAnimator(animation);

                        } else {
                            view.setTranslationY((float) animation.getAnimatedValue());
                        }
                    }
                });
                // Both end and cancel remove the view through the non-animated branch. That call
                // does nothing if the activity is already finishing.
                va.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss(view, activity, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        dismiss(view, activity, false);
                    }
                });
                va.start();
            }
        }
    }

    private static void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            // Listeners are removed before cancel, so a cancel triggered by a finishing activity
            // does not run the removal in onAnimationCancel.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}

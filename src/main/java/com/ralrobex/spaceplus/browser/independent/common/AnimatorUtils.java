/*
 * Helpers to stop animators quietly and to tell whether a view's Activity is going away.
 */
package com.ralrobex.spaceplus.browser.independent.common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

public class AnimatorUtils {

    /**
     * Drops the listeners first so a cancelled animator reports nothing. Null is ignored.
     */
    public static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * True when the view's activity is finishing, so its animation should stop.
     */
    public static boolean shouldCancel(View view) {
        // Requires the view's context to be an Activity; any other context makes the cast throw
        // ClassCastException.
        return ((Activity) view.getContext()).isFinishing();
    }
}

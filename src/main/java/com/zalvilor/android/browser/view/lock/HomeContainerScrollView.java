/*
 * Runs triggerAction when the content already sits at its bottom and the finger has moved up more
 * than PULL_DP from where it went down. triggered latches after the first run and clears only on
 * the next ACTION_DOWN, so one gesture fires at most once. Events still reach the ScrollView
 * normally.
 */
package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zalvilor.android.browser.util.DisplayUtil;

/**
 * The homepage's scroll view. Pulling up past the end of its content by PULL_DP runs
 * triggerAction, once per gesture.
 */
public class HomeContainerScrollView extends ScrollView {
    private static final int PULL_DP = 60;
    public Runnable triggerAction;
    private float downY;
    private boolean triggered;

    public HomeContainerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            triggered = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !triggered && triggerAction != null
                && !canScrollVertically(1) && downY - ev.getY() > DisplayUtil.dpToPx(getContext(), PULL_DP)) {
            triggered = true;
            triggerAction.run();
        }
        return super.dispatchTouchEvent(ev);
    }
}

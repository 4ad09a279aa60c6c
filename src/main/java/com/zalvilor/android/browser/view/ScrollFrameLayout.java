/*
 * Observes vertical finger movement over the whole screen and reports it in chunks, while every
 * event still goes on to the children unchanged. Movement is summed since the last report and sent
 * once its size passes the system touch slop, first to the scroll listener and then to the
 * UiController. Both must be set before touches arrive. Positive values mean the finger moved up.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.UiController;

/**
 * Root of the browser screen. Watches every vertical drag on its way to the children (without
 * taking it) and reports each step past the touch slop to the listener and the controller.
 */
public class ScrollFrameLayout extends FrameLayout {
    private final int touchSlop;
    private ScrollListener scrollListener;
    private UiController uiController;
    private float lastY;
    private float pending;

    public interface ScrollListener {
        void setPrivacyAdSlideOffset(int scroll);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setUiController(UiController uiController) {
        this.uiController = uiController;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            pending = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Positive when the finger moves up: going from y 500 to 480 adds 20. With a slop of
            // 16, that move reports 20 at once, while moves of 10 and then 8 report 18 on the
            // second move.
            pending += lastY - ev.getY();
            lastY = ev.getY();
            if (Math.abs(pending) > touchSlop) {
                // The cast drops the fraction and pending is zeroed, so the leftover is discarded
                // rather than carried into the next report.
                int scroll = (int) pending;
                pending = 0;
                scrollListener.setPrivacyAdSlideOffset(scroll);
                uiController.onContentScroll(scroll);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

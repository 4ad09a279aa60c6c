/*
 * Vertical layout that slides down by translation to hide most of its content, keeping the first
 * child as a drag handle. applyOffset turns the expanded flag into a translationY and runs after
 * every layout and every state change. expand and collapse act only when the state differs, then
 * tell the listener, which must be set first. Touches count only when they start on the handle,
 * the release decides the outcome, and onScroll collapses unless a handle drag is in progress.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zalvilor.android.browser.R;

/**
 * Bottom sheet: the first child is the handle, the rest the content. Collapsed, only the handle
 * and the first privacy_browser_bottom_ad_height of content show. Dragging the handle up expands,
 * down collapses, a tap toggles; a page scroll collapses.
 */
public class SlideBottomLayout extends LinearLayout {
    private final int touchSlop;
    private final int peekHeight;
    private SlideListener listener;
    private boolean expanded;
    private boolean dragging;
    private float downY;

    public interface SlideListener {
        void onPrivacyAdExpanded();

        void onPrivacyAdCollapsed();
    }

    public SlideBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        peekHeight = getResources().getDimensionPixelSize(R.dimen.privacy_browser_bottom_ad_height);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            // The offset is applied before the listener hears of the change, so the listener sees
            // the sheet already in its new place.
            applyOffset();
            listener.onPrivacyAdExpanded();
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            applyOffset();
            listener.onPrivacyAdCollapsed();
        }
    }

    public void reset() {
        dragging = false;
        // dragging is cleared first, so later onScroll calls are not ignored after a drag that
        // never delivered UP or CANCEL.
        collapse();
    }

    public void onScroll() {
        if (!dragging) {
            collapse();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyOffset();
    }

    private void applyOffset() {
        // Collapsed offset is total height minus handle height minus peekHeight. A 600 px layout
        // with a 100 px handle and a 150 px peek moves down 350, leaving 250 visible. The offset
        // is clamped at 0 so a short layout never moves up.
        setTranslationY(expanded ? 0 : Math.max(0, getHeight() - getChildAt(0).getHeight() - peekHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press below the handle's bottom edge returns false, so this view gets none of
                // the rest of that gesture.
                if (event.getY() > getChildAt(0).getBottom()) {
                    return false;
                }
                dragging = true;
                // Raw screen coordinates keep the measured distance independent of the view's own
                // translation.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float dy = event.getRawY() - downY;
                    // Movement past the slop upward expands and downward collapses. Within the
                    // slop, UP toggles while CANCEL leaves the state unchanged. With a slop of 16,
                    // a 40 px upward drag gives dy -40 and expands.
                    if (dy < -touchSlop) {
                        expand();
                    } else if (dy > touchSlop) {
                        collapse();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                }
                return true;
            default:
                // Moves are claimed only during a handle drag. The sheet does not follow the
                // finger; its state changes only on release.
                return dragging;
        }
    }
}

package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position changes.
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollChangedListener listener;

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableScrollView view, int y, int oldY);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, t, oldt);
        }
    }
}

/*
 * A plain ScrollView that declares only the two-argument constructor used when inflating from
 * layouts.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll area of a bottom ad bar.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

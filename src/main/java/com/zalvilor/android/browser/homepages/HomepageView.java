/*
 * Horizontal LinearLayout that registers itself with HomepageManager when constructed and fills
 * itself with one centred, equally wide TextView per site. refresh() clears the children and
 * rebuilds them, so it can run again whenever the manager refreshes. The click listener is read at
 * tap time, so a listener set after construction still takes effect.
 */
package com.zalvilor.android.browser.homepages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.util.DisplayUtil;

/**
 * A row of the homepage sites. A tap hands the site's URL to the listener.
 */
public class HomepageView extends LinearLayout {
    private ClickListener clickListener;

    public interface ClickListener {
        void loadUrlInCurrentTab(String url);
    }

    public HomepageView(Context context) {
        this(context, null);
    }

    public HomepageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HomepageManager.getInstance().register(this);
        refresh();
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    void refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        removeAllViews();
        for (String[] entry : HomepageManager.SITES) {
            // Copied to a final local so each click handler keeps its own site's URL.
            final String url = entry[1];
            TextView site = new TextView(getContext());
            site.setText(entry[0]);
            site.setGravity(Gravity.CENTER);
            // 16 dp of vertical padding, converted with the application's display density.
            site.setPadding(0, DisplayUtil.dp(16), 0, DisplayUtil.dp(16));
            site.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.loadUrlInCurrentTab(url);
                }
            });
            // Width 0 with weight 1 splits the row evenly; with three sites each takes a third.
            addView(site, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

package com.zalvilor.android.browser.homepages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.util.DisplayUtil;

/**
 * Grid of the homepage sites, three to a row. A tap hands the site's URL to the listener.
 */
public class HomepageView extends LinearLayout {
    private static final int COLUMNS = 3;
    private ClickListener clickListener;

    public interface ClickListener {
        void loadUrlInCurrentTab(String url);
    }

    public HomepageView(Context context) {
        this(context, null);
    }

    public HomepageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HomepageManager.getInstance().register(this);
        refresh();
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    void refresh() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < HomepageManager.SITES.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String url = HomepageManager.SITES[i][1];
            TextView site = new TextView(getContext());
            site.setText(HomepageManager.SITES[i][0]);
            site.setGravity(Gravity.CENTER);
            site.setPadding(0, DisplayUtil.dp(16), 0, DisplayUtil.dp(16));
            site.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.loadUrlInCurrentTab(url);
                    }
                }
            });
            row.addView(site, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

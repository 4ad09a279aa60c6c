/*
 * Shows a full-screen description page for the recommended private browser. It is opened with a
 * "from" extra naming the entry point. The page reports its display and taps on "try" to
 * MajorRecommendStats with that source. "try" opens the store listing of the recommended package,
 * and close simply finishes the page.
 */
package com.zalvilor.android.browser.config.majorRecommend;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.AppStoreOpener;

public class MajorBrowserDescActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the string form of a SOURCE_* constant supplied by MajorRecommendManager.openDesc,
        // or null if the activity was started without it.
        final String from = getIntent().getStringExtra("from");
        setContentView(R.layout.layout_major_browser_desc);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#012175"));
        }

        findViewById(R.id.tv_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MajorRecommendStats.onDescTryClicked(from);
                AppStoreOpener.openStore("com.kwah.browser.privatebrowser");
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MajorRecommendStats.onDescShown(from);
    }
}

/*
 * Shows the hot URL list in a RecyclerView. On create it shows the cached list at once if a cache
 * file exists and starts a background refresh; otherwise it fetches from the server and shows the
 * result when the callback arrives. showList puts a header item at the front and sets a click
 * listener that opens body items in BrowserActivity and then closes this page. The request handle
 * is kept only on the network path, so onDestroy can cancel it. An int extra written by withFrom
 * records where the page was opened from.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.browser.independent.common.RequestHandle;
import com.ralrobex.spaceplus.browser.independent.b.ResultCallback;
import com.ralrobex.spaceplus.browser.stats.report.NotificationEvent;
import com.zalvilor.android.browser.BrowserActivity;
import com.kwah.browser.privatebrowser.R;

import java.util.List;

/**
 * 热门URL展示页面
 */
public class HotUrlActivity extends FragmentActivity {

    /**
     * View type codes shared with the adapter and the repository; each HotUrlItem holds one of
     * them in its type field, and the adapter chooses a row layout by it.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_BODY = 3;
    public static final int TYPE_FOOTER = 4;

    /**
     * Set only when no cache existed and a fetch was started; it stays null on the cache path and
     * also when fetchHotUrls returns null for lack of network.
     */
    private RequestHandle request;
    private RecyclerView recyclerView;
    private HotUrlAdapter adapter;

    /**
     * Intent extra key; withFrom writes it and getFrom reads it.
     */
    private static final String EXTRA_FROM = "hot_url_activity_from";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_url);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotUrlStats.logPageExit();
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // fetch cache first
        if (HotUrlRepository.cacheExists()) {
            // The cached list is shown right away. The refresh below writes a new cache for the
            // next visit; its result is not passed to this screen's list.
            showList(HotUrlRepository.loadCachedUrls());
            HotUrlRepository.refreshIfNeeded(false); //load server data for update
        } else {
            // With no cache, the callback gets null when there is no network or the request fails;
            // showList ignores null, so the list stays empty.
            request = HotUrlRepository.fetchHotUrls(new ResultCallback<List<HotUrlItem>>() {
                @Override
                public void onResult(List<HotUrlItem> hotUrlItems) {
                    showList(hotUrlItems);
                }
            });
        }
        HotUrlStats.logPageView();
        // Sets the preference flag that HotUrlRepository.wasActivityOpened reads.
        HotUrlRepository.markActivityOpened();
        trackSource();
    }

    /**
     * Lists with fewer than two entries are ignored, which covers the null from a failed fetch.
     * The list passed in is changed in place, e.g. [title, body, body] becomes [header, title,
     * body, body], so adapter positions are one ahead of parse order.
     */
    private void showList(List<HotUrlItem> hotUrlItems) {
        if (hotUrlItems == null || hotUrlItems.size() < 2) {
            return;
        }
        //insert header item
        HotUrlItem header = new HotUrlItem();
        header.type = TYPE_HEADER;
        hotUrlItems.add(0, header);
        adapter = new HotUrlAdapter(this, hotUrlItems);
        adapter.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the HotUrlItem that the adapter's bindBody stored on the body row's
                // layout_item; the type check lets only body items open.
                HotUrlItem item = (HotUrlItem) v.getTag();
                if (item == null || item.type != TYPE_BODY) {
                    return;
                }
                openItem(item);
                HotUrlStats.logSelect();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the URL to BrowserActivity through extras, records it with
     * HotUrlEntryController.setOriginUrl, and finishes, so this page is closed once the browser
     * opens.
     */
    private void openItem(HotUrlItem item) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("from_hot_url", true);
        intent.putExtra("hot_url", item.url);
        startActivity(intent);
        HotUrlEntryController.setOriginUrl(item.url);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the enter animation pair each time the page comes to the front; onPause runs the
        // matching exit pair.
        overridePendingTransition(R.anim.hot_url_self_in, R.anim.hot_url_other_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.hot_url_other_in, R.anim.hot_url_self_out);
    }

    @Override
    protected void onDestroy() {
        // request is null on the cache path or when there was no network, so the check avoids a
        // null call.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        HotUrlStats.logPageExit();
        super.onBackPressed();
    }

    /**
     * Only a from value of 3 sends the notification report; the default -1 and any other value
     * send nothing.
     */
    private void trackSource() {
        int from = getFrom();
        if (from == 3) {
            NotificationEvent.report("2", "1");
        }
    }

    public int getFrom() {
        return getIntent().getIntExtra(EXTRA_FROM, -1);
    }

    /**
     * Puts the source on the caller's own intent and returns that same intent so calls can be
     * chained.
     */
    public static Intent withFrom(Intent intent, int from) {
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }
}

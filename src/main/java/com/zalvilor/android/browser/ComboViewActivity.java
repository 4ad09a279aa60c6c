/*
 * Lists UrlRecorder's bookmark or history strings in one ListView, switching on the id of the
 * tapped button. shownId remembers which list is shown, so it can be rebuilt after a bookmark is
 * added. A tapped entry returns RESULT_OK with the URL under BrowserUiBase.EXTRA_URL, which
 * BrowserActivity loads for request codes 1 and 7.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvilor.android.browser.record.UrlRecorder;

import java.util.List;

/**
 * Bookmarks and history. "menu_id" (or "initial_view") picks the list shown first; the page in
 * "url" can be bookmarked; the entry tapped is returned as the "url" result.
 */
public class ComboViewActivity extends Activity {
    private ListView list;
    private View addBookmark;
    private String url;
    private int shownId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_view);
        list = findViewById(R.id.combo_list);
        addBookmark = findViewById(R.id.combo_add_bookmark);
        url = getIntent().getStringExtra("url");
        View.OnClickListener switcher = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v.getId());
            }
        };
        findViewById(R.id.bookmarks_button_id).setOnClickListener(switcher);
        findViewById(R.id.history_button_id).setOnClickListener(switcher);
        // Adding is possible only when a page URL was passed and it is not yet bookmarked.
        addBookmark.setEnabled(!TextUtils.isEmpty(url) && !UrlRecorder.getInstance().isBookmarked(url));
        addBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRecorder.getInstance().addBookmark(url);
                addBookmark.setEnabled(false);
                // The shown list is rebuilt, so an open bookmarks list includes the new entry.
                show(shownId);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds Strings, so the cast holds for every row.
                setResult(RESULT_OK, new Intent().putExtra(BrowserUiBase.EXTRA_URL, (String) parent.getItemAtPosition(position)));
                finish();
            }
        });
        boolean history = BrowserViewCallback.ComboViewType.History.name().equals(getIntent().getStringExtra("initial_view"));
        // menu_id wins when present. Otherwise an initial_view of "History" opens history, and any
        // other or missing value opens bookmarks.
        show(getIntent().getIntExtra("menu_id", history ? R.id.history_button_id : R.id.bookmarks_button_id));
    }

    private void show(int menuId) {
        shownId = menuId;
        // Any id other than the history button shows bookmarks. The two buttons' selected states
        // follow the same test.
        List<String> items = menuId == R.id.history_button_id
                ? UrlRecorder.getInstance().getHistory() : UrlRecorder.getInstance().getBookmarks();
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        findViewById(R.id.bookmarks_button_id).setSelected(menuId != R.id.history_button_id);
        findViewById(R.id.history_button_id).setSelected(menuId == R.id.history_button_id);
    }
}

/*
 * handleClipboardText starts this screen from the application context with the trimmed text as the
 * "text" extra, and onCreate shows that text and wires three buttons. Search always sends the text
 * to SearchEngineManager's URL. Open appears only when the text matches Patterns.WEB_URL, and it
 * loads a completed URL. Close only finishes. Both loading paths start BrowserActivity with
 * ACTION_VIEW and then finish this screen.
 */
package com.zalvilor.android.browser.search.quickSearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.search.SearchEngineManager;

/**
 * Offers copied text for a search, or, when it looks like a web address, to open it in the
 * browser.
 */
public class QuickSearchActivity extends AppCompatActivity {

    /**
     * Opens this screen for a copied text; null or blank text is ignored.
     */
    public static void handleClipboardText(String text) {
        // Trimming before the check makes whitespace-only text count as empty.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        Context context = Browser.getInstance();
        Intent intent = new Intent(context, QuickSearchActivity.class);
        intent.putExtra("text", text.trim());
        // Needed because the application context, not an activity, starts the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search);
        // Already trimmed and non-empty when the screen is started through handleClipboardText.
        final String text = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.quick_search_text)).setText(text);

        findViewById(R.id.quick_search_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser(SearchEngineManager.getSearchUrl(text));
            }
        });

        View open = findViewById(R.id.quick_search_open);
        // WEB_URL matches domain-like text such as "example.com" as well as full http URLs; plain
        // words fail the match and hide the button.
        if (Patterns.WEB_URL.matcher(text).matches()) {
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInBrowser(URLUtil.guessUrl(text));
                }
            });
        } else {
            open.setVisibility(View.GONE);
        }

        findViewById(R.id.quick_search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openInBrowser(String url) {
        // The explicit class sends the URL to this app's browser rather than to any app that
        // handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), this, BrowserActivity.class);
        startActivity(intent);
        // Finishing drops this screen once the browser opens, so back does not return to it.
        finish();
    }
}

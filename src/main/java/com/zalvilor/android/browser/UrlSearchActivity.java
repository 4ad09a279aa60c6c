/*
 * Starts for a result: onCreate fills the input from the launch intent. The keyboard action and
 * the go button both go through submit, which trims the text and returns it with RESULT_OK. When
 * nothing was typed, submit finishes with no result set, which the caller receives as
 * RESULT_CANCELED.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The URL/search input. Opens with the current URL ("url") selected; the text entered is returned
 * as the "url" result. In a private tab ("incognito") the keyboard is asked not to learn.
 */
public class UrlSearchActivity extends Activity {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_search);
        input = findViewById(R.id.url_search_input);
        input.setText(getIntent().getStringExtra(BrowserUiBase.EXTRA_URL));
        // Selecting the old URL means the first keystroke replaces it.
        input.selectAll();
        if (getIntent().getBooleanExtra(BrowserUiBase.EXTRA_INCOGNITO, false)) {
            // The flag is OR-ed into the current options, so the other IME settings stay as they
            // were.
            input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
        }
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action submits, whatever its actionId.
                submit();
                return true;
            }
        });
        findViewById(R.id.url_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String text = input.getText().toString().trim();
        // For example, "  news  " is returned as "news", while input of only spaces finishes
        // without a result.
        if (text.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(BrowserUiBase.EXTRA_URL, text));
        }
        finish();
    }
}

/*
 * Collects a page's console errors as text lines and shows them in two TextViews. The header
 * always shows the count; the body lists every message. showConsole stores the mode that decides
 * whether the whole view and the body are visible. Every change to the list or to the mode calls
 * update, which rebuilds both texts from the full list.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The JavaScript errors of a tab's page: a header with the count, and the messages below it when
 * expanded. A tap on the header expands or minimises.
 */
public class ErrorConsoleView extends LinearLayout {
    public static final int SHOW_MINIMIZED = 0;
    public static final int SHOW_MAXIMIZED = 1;
    /**
     * The view starts in this mode, so it is GONE until showConsole picks another mode.
     */
    public static final int SHOW_NONE = 2;

    private final List<String> errors = new ArrayList<>();
    private final TextView header;
    private final TextView messages;
    private int mode = SHOW_NONE;

    public ErrorConsoleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new TextView(context);
        messages = new TextView(context);
        addView(header);
        addView(messages);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any mode other than maximized, including SHOW_NONE, switches to maximized.
                showConsole(mode == SHOW_MAXIMIZED ? SHOW_MINIMIZED : SHOW_MAXIMIZED);
            }
        });
        showConsole(SHOW_NONE);
    }

    public void addErrorMessage(ConsoleMessage message) {
        errors.add(message.sourceId() + ":" + message.lineNumber() + " " + message.message());
        update();
    }

    public void clearErrorMessages() {
        errors.clear();
        update();
    }

    public int getErrorCount() {
        return errors.size();
    }

    public void showConsole(int mode) {
        this.mode = mode;
        setVisibility(mode == SHOW_NONE ? GONE : VISIBLE);
        messages.setVisibility(mode == SHOW_MAXIMIZED ? VISIBLE : GONE);
        update();
    }

    private void update() {
        // The header string resource is formatted with the current error count, so it reads 0
        // after clearErrorMessages.
        header.setText(getResources().getString(R.string.error_console_header, errors.size()));
        StringBuilder text = new StringBuilder();
        for (String error : errors) {
            // Every entry ends in a newline, including the last one, and the whole text is rebuilt
            // on each call.
            text.append(error).append('\n');
        }
        messages.setText(text);
    }
}

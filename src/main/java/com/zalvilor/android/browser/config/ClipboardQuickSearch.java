/*
 * Keeps a clipboard listener registered while quick search is switched on, and passes each new
 * clipboard text to the quick-search screen. The on/off state and the hint-shown markers are
 * stored as named PrefFlags entries. enable and disable are the only places the listener is added
 * or removed. Because enable calls disable first, repeated calls never register the listener
 * twice. initIfEnabled restores the registration at startup from the stored flag. All three hint
 * checks return false once the feature has ever been switched on.
 */
package com.zalvilor.android.browser.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchActivity;

/**
 * 剪切板快搜
 */
public class ClipboardQuickSearch {

    public static final boolean enabled = true;

    /**
     * Resolved once from the application instance when the class is first loaded, so
     * Browser.getInstance() must already be usable then.
     */
    private static final ClipboardManager clipboardManager =
            (ClipboardManager) Browser.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);

    private static final OnPrimaryClipChangedListener clipListener = new OnPrimaryClipChangedListener() {

        @Override
        public void onPrimaryClipChanged() {

            // Only the first clip item is read, and coerceToText turns non-text items into text.
            // An absent or empty clip passes null to the handler.
            ClipData clip = clipboardManager.getPrimaryClip();

            QuickSearchActivity.handleClipboardText(
                    (clip != null && clip.getItemCount() > 0) ?
                            clip.getItemAt(0).coerceToText(Browser.getInstance()).toString() : null);
        }
    };

    public static void initIfEnabled() {
        if (isEnabled()) {
            enable();
        }
    }

    public static void enable() {
        // Removing first keeps the listener from being registered twice when enable is called
        // while already enabled.
        disable();
        clipboardManager.addPrimaryClipChangedListener(clipListener);
        PrefFlags.set("quick_search_enable_function");
        // Enabling writes the once-opened marker, which from then on suppresses all three hints
        // below.
        markOpenedOnce();
    }

    public static boolean isEnabled() {
        return PrefFlags.isSet("quick_search_enable_function");
    }

    public static void disable() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        PrefFlags.clear("quick_search_enable_function");
    }

    /**
     * True only before the feature was ever enabled and before markMoreShown was called. The menu
     * and recommend hints follow the same pattern.
     */
    public static boolean shouldShowMoreHint() {
        return !wasOpenedOnce() && !PrefFlags.isSet("quick_search_more_p");
    }

    public static void markMoreShown() {
        PrefFlags.set("quick_search_more_p");
    }

    public static boolean shouldShowMenuHint() {
        return !wasOpenedOnce() && !PrefFlags.isSet("quick_search_menu_p");
    }

    public static void markMenuShown() {
        PrefFlags.set("quick_search_menu_p");
    }

    public static boolean shouldShowRecommendHint() {
        return !wasOpenedOnce() && !PrefFlags.isSet("quick_search_recommend_p");
    }

    public static void markRecommendShown() {
        PrefFlags.set("quick_search_recommend_p");
    }

    private static void markOpenedOnce() {
        PrefFlags.set("quick_search_once_opened");
    }

    public static boolean wasOpenedOnce() {
        // Has a side effect: while the feature is enabled, this writes the once-opened marker, so
        // the marker stays set even if the feature is disabled later.
        if (isEnabled()) {
            markOpenedOnce();
            return true;
        }
        return PrefFlags.isSet("quick_search_once_opened");
    }
}

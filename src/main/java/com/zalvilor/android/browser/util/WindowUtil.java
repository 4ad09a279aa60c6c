/*
 * Acts on the activity's current focus. With no focused view nothing happens; otherwise the
 * keyboard for that view's window is hidden and then the focus is cleared.
 */
package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class WindowUtil {

    /** Hides the soft keyboard and drops focus so the fullscreen layer gets the keys. */
    public static void prepareFullscreen(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token is taken while the view is still focused; flag 0 hides the keyboard
            // however it was opened.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}

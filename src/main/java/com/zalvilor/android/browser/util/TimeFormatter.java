/*
 * Parses the string as a long and formats that instant in the device's locale and time zone; a
 * non-numeric string throws NumberFormatException.
 */
package com.zalvilor.android.browser.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * Formats a stored time (ms since the epoch, as a string) as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(String millis) {
        // Each call creates its own formatter, so no SimpleDateFormat is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}

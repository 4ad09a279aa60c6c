/*
 * The US locale keeps the digits ASCII in any device language, so day strings compare and parse
 * the same everywhere.
 */
package com.zalvilor.android.browser.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Day-granular format shared by every "today" check (also util.DateUtils and utils.DateFormats).
 */
public class DateFormats {

    public static final DateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Second name for the same instance, not a copy.
     */
    public static final DateFormat dayFormat = DAY_FORMAT;
}

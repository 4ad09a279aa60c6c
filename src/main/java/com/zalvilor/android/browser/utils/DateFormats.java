/*
 * DAY is the same instance as util.DateFormats.DAY_FORMAT; HOUR formats the hour of day from 00 to
 * 23 in Locale.US.
 */
package com.zalvilor.android.browser.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {

    public static final DateFormat DAY = com.zalvilor.android.browser.util.DateFormats.DAY_FORMAT;

    public static final DateFormat HOUR = new SimpleDateFormat("HH", Locale.US);
}

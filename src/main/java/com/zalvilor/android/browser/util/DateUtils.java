/*
 * DAY_FORMAT here is the very object util.DateFormats.DAY_FORMAT holds.
 */
package com.zalvilor.android.browser.util;

import java.text.DateFormat;

public class DateUtils {

    /**
     * Exactly "yyyyMMdd": InstallDate appends "235959" and parses it as yyyyMMddHHmmss.
     */
    public static final DateFormat DAY_FORMAT = DateFormats.DAY_FORMAT;
}

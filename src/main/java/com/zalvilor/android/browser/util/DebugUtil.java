/*
 * Delegates to Logger.isDebug and hands back its result as a boxed Boolean.
 */
package com.zalvilor.android.browser.util;

import com.ralrobex.spaceplus.browser.independent.b.Logger;

public class DebugUtil {

    /**
     * The app's debug switch (manifest meta-data "DEBUG").
     */
    public static Boolean isDebug() {
        return Logger.isDebug();
    }
}

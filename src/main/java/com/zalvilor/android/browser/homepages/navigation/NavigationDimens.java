/*
 * Shared static slot for the navigation grid's extra top offset; it starts at 0 and any class may
 * change it.
 */
package com.zalvilor.android.browser.homepages.navigation;

public class NavigationDimens {

    /**
     * Extra top offset of the navigation grid in the homepage, in pixels.
     */
    public static int topOffset;
}

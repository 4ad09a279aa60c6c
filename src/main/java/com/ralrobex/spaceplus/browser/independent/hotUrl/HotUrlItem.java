/*
 * Plain serializable row; the fixed serialVersionUID lets cached rows read back after
 * field-compatible changes to the class.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import java.io.Serializable;

/**
 * One row of the hot-URL list (header, section title or site), cached with Java serialization.
 */
public class HotUrlItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String title;
    public String url;
    public String name;
    public String icon;
    public String desc;
    public int praiseNum;
    public int count;
    /** Index of a site inside its section. */
    public int position;

    /**
     * Plain decimal, no grouping or abbreviation: 12345 gives "12345"; formatCount formats the
     * same way.
     */
    public static String formatPraiseNum(int num) {
        return String.valueOf(num);
    }

    public static String formatCount(int count) {
        return formatPraiseNum(count);
    }
}

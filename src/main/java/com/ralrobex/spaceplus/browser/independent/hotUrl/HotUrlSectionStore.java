/*
 * Keeps track of which hot URL sections were shown on the current day, in default shared
 * preferences: a date string plus the section keys joined by SECTION_SEPARATOR. The stored keys
 * count only while that date equals today's DateFormats.DAY text, and the first save on a new day
 * overwrites both values.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.utils.DateFormats;

import java.util.Date;

public class HotUrlSectionStore {
    private static final String SECTION_KEY = "hot_url_recommend_section";
    private static final String SECTION_DATE_KEY = "hot_url_recommend_section_Date";

    private static final String SECTION_SEPARATOR = "&&&&=&&&&";

    /**
     * Returns false when nothing is stored or when the stored date is not today. split takes a
     * regex, and this separator contains no regex metacharacters. A null key throws inside the try
     * and is caught, so it also gives false.
     */
    public static boolean isSectionShown(String key) {
        boolean contains = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());

        String showedDate = sp.getString(SECTION_DATE_KEY, null);
        String value = sp.getString(SECTION_KEY, null);

        if (showedDate != null && value != null) {
            String today = DateFormats.DAY.format(new Date());

            if (today.equals(showedDate)) {
                try {
                    String[] keys = value.split(SECTION_SEPARATOR);

                    for (String k : keys) {
                        if (key.equals(k)) {
                            contains = true;
                            break;
                        }
                    }
                } catch (Exception e) {}
            }
        }

        return contains;
    }

    /**
     * Ignores blank keys and keys already shown today. A new day starts the list afresh; the same
     * day appends. For example, saving A and then B on one day stores "A&&&&=&&&&B", and saving C
     * the next day stores just "C" with the new date.
     */
    public static void saveSection(String key) {
        if (key == null || key.trim().isEmpty()) {
            return;
        }

        if (isSectionShown(key)) {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());
        String showedDate = sp.getString(SECTION_DATE_KEY, null);

        String today = DateFormats.DAY.format(new Date());

        if (!today.equals(showedDate)) {
            sp.edit()
                    .putString(SECTION_KEY, key)
                    .putString(SECTION_DATE_KEY, today)
                    .apply();
        } else {
            String value = sp.getString(SECTION_KEY, null);

            if (value == null) {
                value = "";
            }

            String separator = value.isEmpty() ? "" : SECTION_SEPARATOR;
            value = value + separator + key;
            sp.edit()
                    .putString(SECTION_KEY, value)
                    .apply();
        }
    }
}

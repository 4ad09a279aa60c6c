/*
 * Walks a view tree depth-first in child order and collects every view the filter accepts.
 * findViewsByTag builds a filter on a keyed tag and collects without a limit.
 */
package com.zalvilor.android.browser.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Depth-first search of a view tree, the root included.
 */
public class ViewFinder {

    public interface ViewFilter {
        boolean accept(View view);
    }

    /**
     * Stops once maxCount views are found; maxCount <= 0 finds all.
     */
    public static List<View> findViews(ViewGroup root, ViewFilter filter, int maxCount) {
        List<View> found = new ArrayList<>();
        collect(root, filter, maxCount, found);
        return found;
    }

    public static List<View> findViewsByTag(ViewGroup root, final int key, final Object value) {
        return findViews(root, new ViewFilter() {
            @Override
            public boolean accept(View view) {
                // The given value's equals decides, so a view with no tag under key never matches.
                return value.equals(view.getTag(key));
            }
        }, 0);
    }

    private static void collect(View view, ViewFilter filter, int maxCount, List<View> found) {
        // Checked before each visit: with maxCount 2 and matches at the first three views visited,
        // only the first two are kept.
        if (maxCount > 0 && found.size() >= maxCount) {
            return;
        }
        if (filter.accept(view)) {
            found.add(view);
        }
        // Only ViewGroups are descended, and a group is searched even when it was accepted itself.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), filter, maxCount, found);
            }
        }
    }
}

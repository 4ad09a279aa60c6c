/*
 * Marks overlay views with a fixed string under a dedicated tag id, and checks whether any view in
 * an activity's window carries it. FakePushOverlay marks every banner it adds. This lets
 * MajorRecommendManager skip a new banner while one is already on screen.
 */
package com.zalvilor.android.browser.config.overlay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.ViewFinder;

import java.util.List;

public class FakePushTags {

    /**
     * Package-private, so only code in the overlay package can mark views.
     */
    static void markAsFakePush(View view) {
        view.setTag(R.id.view_tag_a1, "tag_mark_as_fake_push");
    }

    public static boolean hasFakePush(Activity activity) {
        boolean hasFakePush = false;
        if (activity != null && !activity.isFinishing()) {
            List<View> views = ViewFinder.findViews((ViewGroup) activity.getWindow().getDecorView(), new ViewFinder.ViewFilter() {

                @Override
                public boolean accept(View view) {
                    // Calling equals on the constant string keeps views without this tag,
                    // including null tags, from matching.
                    return "tag_mark_as_fake_push".equals(view.getTag(R.id.view_tag_a1));
                }
            }, 1);
            // Stays false when the activity is null or finishing.
            hasFakePush = views != null && views.size() > 0;
        }
        return hasFakePush;
    }
}

/*
 * Manages a promotional card inside the home page container of the current BrowserActivity,
 * identified by the tag "x" under the home-card tag id. addHomeCard tags the card and positions it
 * below the navigation grid. findHomeCard and removeHomeCard locate and detach it. hasHomeCard
 * also treats the quick-visit area as an occupied slot. Every lookup goes through
 * BrowserActivity.getCurrentActivity and yields nothing when no live activity exists.
 */
package com.zalvilor.android.browser.config.overlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.homepages.navigation.NavigationDimens;
import com.zalvilor.android.browser.util.DisplayUtil;
import com.zalvilor.android.browser.util.ViewFinder;

import java.util.List;

public class HomeCardHelper {

    public static boolean hasQuickVisit() {
        BrowserActivity activity = BrowserActivity.getCurrentActivity();
        return activity != null
                && !activity.isFinishing()
                && activity.findViewById(R.id.quick_visit_wrapper) != null;
    }

    public static boolean hasHomeCard() {
        BrowserActivity activity = BrowserActivity.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // A quick-visit area counts as a home card, so callers skip adding another card beside
            // it.
            if (activity.findViewById(R.id.quick_visit_wrapper) != null) {
                return true;
            }

            // Searches the whole window rather than only the home container, so a tagged card
            // anywhere counts.
            List<View> cards = ViewFinder.findViewsByTag((ViewGroup) activity.getWindow().getDecorView(),
                    R.id.view_tag_home_card_mark, "x");

            return cards != null && cards.size() > 0;
        }
        return false;
    }

    public static void addHomeCard(View view, FrameLayout.LayoutParams lp) {
        FrameLayout homeContainer = getHomeContainer();
        // Without a home container the card is not added, and it is not tagged.
        if (homeContainer != null) {
            markHomeCard(view);
            // Replaces the caller's gravity and top margin, so the card is centred horizontally.
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // The top margin is the navigation grid height plus NavigationDimens.topOffset, and
            // the next line adds 18 dp. This places the card 18 dp below the grid.
            lp.topMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.navigation_grid_height) + NavigationDimens.topOffset;
            lp.topMargin += DisplayUtil.dp(18);
            homeContainer.addView(view, lp);
        }
    }

    public static void removeHomeCard() {
        // Only the first tagged card in the home container is removed.
        View homeCard = findHomeCard();
        if (homeCard != null) {
            // Failures while detaching, such as a card with no parent, are swallowed so closing
            // the card cannot crash.
            try {
                ((ViewGroup) homeCard.getParent()).removeView(homeCard);
            } catch (Exception ignored) {
            }
        }
    }

    public static View findHomeCard() {
        View card = null;
        FrameLayout homeContainer = getHomeContainer();
        if (homeContainer != null) {
            List<View> cards = ViewFinder.findViewsByTag(homeContainer, R.id.view_tag_home_card_mark, "x");
            if (cards != null && !cards.isEmpty()) {
                card = cards.get(0);
            }
        }
        return card;
    }

    public static void markHomeCard(View card) {
        card.setTag(R.id.view_tag_home_card_mark, "x");
    }

    public static FrameLayout getHomeContainer() {
        BrowserActivity activity = BrowserActivity.getCurrentActivity();
        // Null when there is no live activity or when the current layout has no home container
        // view.
        return (activity != null && !activity.isFinishing()) ?
                activity.findViewById(R.id.homepage_container) : null;
    }
}

/*
 * Each static hook makes a single JsonPageEvent.report call with its surface's event id as the
 * page and a content code. Only the description surface takes a source; the fake push and the card
 * pass an empty entry. The hooks are package-private, so only code in majorRecommend can report
 * through them.
 */
package com.zalvilor.android.browser.config.majorRecommend;

import com.ralrobex.spaceplus.browser.stats.event.JsonPageEvent;

/**
 * Stats of the major-browser promotion, reported as page events like the hot-site feature's: the
 * source (from) as the entry where there is one, the surface as the page, the action as the
 * content (1 shown, 2 try, 3 closed).
 */
public class MajorRecommendStats {

    /**
     * One id per surface; the three surfaces share the same content codes, so the id alone tells
     * them apart.
     */
    public static final String EVENT_DESC = "e036";
    public static final String EVENT_FAKE_PUSH = "e037";
    public static final String EVENT_CARD = "e038";

    static void onDescShown(String from) {
        JsonPageEvent.report(from, EVENT_DESC, "1");
    }

    static void onDescTryClicked(String from) {
        JsonPageEvent.report(from, EVENT_DESC, "2");
    }

    static void onFakePushShown() {
        // No source is known for the fake push, so the entry is empty.
        JsonPageEvent.report("", EVENT_FAKE_PUSH, "1");
    }

    static void onFakePushTryClicked() {
        JsonPageEvent.report("", EVENT_FAKE_PUSH, "2");
    }

    static void onCardShown() {
        JsonPageEvent.report("", EVENT_CARD, "1");
    }

    static void onCardClosed() {
        JsonPageEvent.report("", EVENT_CARD, "3");
    }

    static void onCardTryClicked() {
        JsonPageEvent.report("", EVENT_CARD, "2");
    }
}

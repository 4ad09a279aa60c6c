/*
 * Small wrappers that send page, list, feedback and push events through JsonPageEvent, always with
 * an empty first argument and an event code. Each code has a two-argument call and one or more
 * three-argument calls that add a sub-code. The activity uses logPageView, the two-argument call,
 * on create, logPageExit with "2" on leaving, and logSelect with "3" after opening an item.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import com.ralrobex.spaceplus.browser.stats.event.JsonPageEvent;

class HotUrlStats {

    /**
     * Event codes are passed unchanged as the second argument to JsonPageEvent.report.
     */
    public static final String EVENT_PAGE = "e031";
    public static final String EVENT_LIST = "e032";
    public static final String EVENT_FEEDBACK = "e034";
    public static final String EVENT_FAKE_PUSH = "e035";

    /**
     * Called from the activity's back icon handler just before finish, and on the back key.
     */
    public static void logPageExit() {
        JsonPageEvent.report("", EVENT_PAGE, "2");
    }

    public static void logPageView() {
        JsonPageEvent.report("", EVENT_PAGE);
    }

    /**
     * Called by the activity right after openItem starts the browser.
     */
    public static void logSelect() {
        JsonPageEvent.report("", EVENT_PAGE, "3");
    }

    public static void logListView() {
        JsonPageEvent.report("", EVENT_LIST);
    }

    public static void logListClick() {
        JsonPageEvent.report("", EVENT_LIST, "1");
    }

    /**
     * high=true sends sub-code "1", false sends "2", both under EVENT_FEEDBACK.
     */
    public static void logFeedback(boolean high) {
        JsonPageEvent.report("", EVENT_FEEDBACK, high ? "1" : "2");
    }

    public static void logFeedbackShown() {
        JsonPageEvent.report("", EVENT_FEEDBACK);
    }

    /**
     * logFakePushClick sends sub-code "1"; logFakePushShown sends the same code without one.
     */
    public static void logFakePushClick() {
        JsonPageEvent.report("", EVENT_FAKE_PUSH, "1");
    }

    public static void logFakePushShown() {
        JsonPageEvent.report("", EVENT_FAKE_PUSH);
    }
}

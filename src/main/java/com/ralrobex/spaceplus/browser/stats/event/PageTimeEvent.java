/*
 * Analytics event for time spent on a page, sent as a Bundle with the entry, the page and the stay
 * time under KEY_STAY_TIME.
 */
package com.ralrobex.spaceplus.browser.stats.event;

import android.os.Bundle;

public class PageTimeEvent extends BaseEvent {

    public String eventName = EventKeys.EVENT_SPACE_PAGE_TIME;

    /**
     * 页面的入口
     */
    public String entry;

    /** 页面 */
    public String page;

    /** 停留时间 */
    public String stayTime;


    /**
     * stayTime is stored exactly as given; no unit or format is applied here.
     */
    public PageTimeEvent(String entry, String page, String stayTime) {
        this.entry = entry;
        this.page = page;
        this.stayTime = stayTime;
    }

    @Override
    public Bundle toBundle() {
        // Null fields are still put here; the Facebook sink later drops keys whose value is null.
        Bundle bundle = new Bundle();
        try {
            bundle.putString(EventKeys.KEY_EVENT_NAME, eventName);
            bundle.putString(EventKeys.KEY_ENTRY, entry);
            bundle.putString(EventKeys.KEY_PAGE, page);
            bundle.putString(EventKeys.KEY_STAY_TIME, stayTime);
        } catch (Exception e) {

        }
        return bundle;
    }


}

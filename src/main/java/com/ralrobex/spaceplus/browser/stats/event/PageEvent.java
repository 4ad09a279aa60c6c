/*
 * Page-visit analytics event. It holds entry, page, content, content1 and action strings and turns
 * them into a Bundle keyed by EventKeys. Static report helpers build a JsonPageEvent and pass it
 * to the shared EventSink from EventDispatcher. The action value tells a plain visit (type 1) from
 * one with content (type 2).
 */
package com.ralrobex.spaceplus.browser.stats.event;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;

public class PageEvent extends BaseEvent {

    /**
     * Sent under KEY_EVENT_NAME, so the sink logs it as the event name.
     */
    public String eventName = EventKeys.EVENT_SPACE_PAGE;
    /** 从什么入口进入的 */
    public String entry;

    /** 进入的页面 */
    public String page;

    /** 操作的内容 */
    public String content;

    /** 具体的内容 */
    public String content1;

    /** 操作的动作 */
    public String action;

    //用户类型
    public String userType ;


    /**
     * content1 is set to an empty string rather than left null, so the Bundle carries an empty
     * value that the sink's null filter keeps.
     */
    public PageEvent(String entry, String page, String content, String action) {
        this.entry = entry;
        this.page = page;
        this.content = content;
        this.action = action;
        content1 = "";
    }


    /** 有操作内容的时候调用 */
    public PageEvent(String entry, String page, String content, String action,
        String content1) {
        this.entry = entry;
        this.page = page;
        this.content = content;
        this.action = action;
        this.content1 = content1;
    }

    @Override
    public String toJson() {
        // Bypasses the Gson path and returns null, so toJsonObject on a plain PageEvent falls back
        // to an empty JSONObject.
        return null;
    }

    @Override
    public Bundle toBundle() {
        // The constructors never set userType, so it stays null unless a caller assigns it, and
        // the Facebook sink then drops that key.
        Bundle bundle = new Bundle();
        try {
            bundle.putString(EventKeys.KEY_EVENT_NAME, eventName);
            bundle.putString(EventKeys.KEY_ENTRY, entry);
            bundle.putString(EventKeys.KEY_PAGE, page);
            bundle.putString(EventKeys.KEY_CONTENT, content);
            bundle.putString(EventKeys.KEY_CONTENT1, content1);
            bundle.putString(EventKeys.KEY_ACTION, action);
            bundle.putString(EventKeys.KEY_USER_TYPE,userType);
        } catch (Exception e) {

        }
        return bundle;
    }


    /** 统计页面的访问的情况 */
    public static void report(String from, String page) {
        // Example of a plain visit: report("home", "settings") sends entry home, page settings,
        // empty content and action 1.
        PageEvent event = new JsonPageEvent(from, page, "", EventKeys.VALUE_TYPE_1);
        EventDispatcher.getInstance().send(event);
    }

    /** 有内容时调用 */
    public static void report(String from, String page, String content) {
        // Action type 2 marks that content was supplied; content1 is empty through the
        // four-argument constructor.
        PageEvent event = new JsonPageEvent(from, page, content, EventKeys.VALUE_TYPE_2);
        EventDispatcher.getInstance().send(event);
    }

    /** 有内容和具体内容时调用 */
    public static void report(String from, String page, String content, String content1) {

        // Same as the three-argument form, but content1 carries the extra detail instead of an
        // empty string.
        JsonPageEvent jsonPageEvent = new JsonPageEvent(from, page, content, EventKeys.VALUE_TYPE_2, content1);
        EventDispatcher.getInstance().send(jsonPageEvent);

    }

}

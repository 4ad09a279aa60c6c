/*
 * Shared string constants used as Bundle keys and values for analytics events, so events and sinks
 * agree on parameter names.
 */
package com.ralrobex.spaceplus.browser.stats.event;

/**
 * 事件的键
 */
public class EventKeys {
    /** 事件名字 */
    public static final String KEY_EVENT_NAME = "eventname";
    /**
     * Event names are stored under KEY_EVENT_NAME. FacebookEventSink removes that key and logs its
     * value as the event name.
     */
    public static final String EVENT_SPACE_PAGE = "space_page";
    public static final String EVENT_SPACE_PAGE_TIME = "space_pagetime";

    /**
     * Action values used by PageEvent.report: type 1 for a plain page visit, type 2 when content
     * is supplied.
     */
    public static final String VALUE_TYPE_1 = "1";
    public static final String VALUE_TYPE_2 = "2";

    /** 版本 */
    public static final String KEY_VERSION = "ver";
    /** 网络 */
    public static final String KEY_NET = "net";
    /* 上报时间 */
    public static final String KEY_TIME = "time";
    /** 入口 */
    public static final String KEY_ENTRANCE = "entrance";
    /** 从哪里跳转 */
    public static final String KEY_ENTRY = "entry";
    public static final String KEY_ACTION = "action";
    //页面停留时间
    public static final String KEY_STAY_TIME = "staytime";
    public static final String KEY_PAGE = "page";

    //内容
    public static final String KEY_CONTENT = "content";
    public static final String KEY_CONTENT1 = "content1";

    public static final String KEY_USER_TYPE = "usertype";

}

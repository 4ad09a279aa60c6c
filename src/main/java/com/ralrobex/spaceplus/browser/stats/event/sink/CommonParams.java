/*
 * Holds the parameters meant for every event (net, time, version and entrance) and copies them
 * into a Bundle.
 */
package com.ralrobex.spaceplus.browser.stats.event.sink;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.stats.event.EventKeys;

/**
 * 一些常用的参数，他们是所有的事件做需要拥有的
 */
public class CommonParams {
    /** 版本号 */
    public String version = appVersion;
    /** 网络 */
    public String net;
    /** 上报数据的时间 */
    private String time;
    //来自于哪里
    public static String entrance =  "1";

    /**
     * Static, so it must be assigned before a CommonParams is created; version copies it at
     * construction and does not see later changes.
     */
    public static String appVersion;


    /**
     *   将这些内容添加到bundle里面
     */
    public void fillBundle(Bundle bundle) {
        // A null bundle is ignored rather than causing a failure.
        if (bundle == null)
            return;
        bundle.putString(EventKeys.KEY_NET, net);
        bundle.putString(EventKeys.KEY_TIME, time);
        bundle.putString(EventKeys.KEY_VERSION, version);
        bundle.putString(EventKeys.KEY_ENTRANCE, entrance);
    }

}

/*
 * Measures foreground sessions. register adds a ForegroundTracker listener that records the start
 * time when the app enters the foreground. When it leaves, the listener sends the elapsed
 * milliseconds as a UsageTimeEvent. startTime is static state shared between those two callbacks.
 */
package com.ralrobex.spaceplus.browser.stats.report;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.stats.event.BaseEvent;
import com.ralrobex.spaceplus.browser.stats.event.EventKeys;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.independent.b.Logger;

/**
 * 使用时长统计
 */
public class UsageTimeEvent extends BaseEvent {
    /**
     * Elapsed foreground time in milliseconds, stored as a decimal string.
     */
    public String usageTime;
    /** 用户使用app的开始时间 */
    private static long startTime;

    @Override public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EventKeys.KEY_EVENT_NAME, "space_time");
        bundle.putString("usetime", usageTime);
        return bundle;
    }

    /**
     * 注册前台监听
     */
    public static void register() {
        // 0 means no foreground start has been recorded yet, so a background callback that comes
        // before any foreground one sends nothing.
        final int notRunningFlag = 0;

        ForegroundTracker.addListener(new ForegroundTracker.ForegroundListener() {
            @Override public void onForegroundChanged(boolean isForeground) {
                if (isForeground) {
                    startTime = System.currentTimeMillis();
                    return;
                }

                if (startTime == notRunningFlag) {
                    return;
                }

                long endTime = System.currentTimeMillis();
                // For example, entering the foreground at 1000 ms and leaving at 6000 ms gives
                // 5000, which is sent as "5000".
                long usageTime = endTime - startTime;
                reportUsage(usageTime);
            }
        });
    }

    /**
     * 上报时间
     */
    private static void reportUsage(long usageTime) {
        UsageTimeEvent event = new UsageTimeEvent();
        // Converted to a string because toBundle puts it with putString.
        event.usageTime = usageTime + "";
        EventDispatcher.getInstance().send(event);

        if (Logger.isDebug()) {
            Logger.logMessage("****************上报了用户使用时长 : " + usageTime
                + "****************");
        }
    }


}

/*
 * Reports the number of days since install each time the app comes to the foreground. register
 * adds a ForegroundTracker listener, which builds an AppInstallEvent and sends it through the
 * shared sink from EventDispatcher.
 */
package com.ralrobex.spaceplus.browser.stats.report;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.stats.event.BaseEvent;
import com.ralrobex.spaceplus.browser.stats.event.EventKeys;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.ralrobex.spaceplus.browser.independent.a.InstallDate;
import com.ralrobex.spaceplus.browser.independent.a.ForegroundTracker;
import com.ralrobex.spaceplus.browser.independent.b.Logger;

public class AppInstallEvent extends BaseEvent {

    @Override public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Read when the Bundle is built, which is at send time, so each foreground entry reports
        // the current day count.
        bundle.putString("activedays", InstallDate.getInstallDays() + "");
        bundle.putString(EventKeys.KEY_EVENT_NAME, "space_start");
        return bundle;
    }

    /**
     *  注册前台监听，每次进入前台的时候上报
     */
    public static void register() {
        // Only the switch into the foreground triggers a report; going to the background does
        // nothing here.
        ForegroundTracker.addListener(new ForegroundTracker.ForegroundListener() {
            @Override public void onForegroundChanged(boolean isForeground) {
                if (isForeground) {
                    reportInstallDays();
                }
            }
        });
    }

    /**
     * 上报安装的天数
     */
    private static void reportInstallDays() {
        EventDispatcher.getInstance().send(new AppInstallEvent());
        if (Logger.isDebug()) {
            Logger.logMessage("======上报了APP安装的天数======   :  " + InstallDate.getInstallDays());
        }

    }

}

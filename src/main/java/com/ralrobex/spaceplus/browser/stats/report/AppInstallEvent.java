package com.ralrobex.spaceplus.browser.stats.report;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.stats.event.BaseEvent;
import com.ralrobex.spaceplus.browser.stats.event.EventKeys;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;
import com.ralrobex.spaceplus.browser.independent.app.InstallInfo;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.log.LogUtil;

public class AppInstallEvent extends BaseEvent {

    @Override public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("activedays", InstallInfo.getInstallDays() + "");
        bundle.putString(EventKeys.KEY_EVENT_NAME, "space_start");
        return bundle;
    }

    /**
     *  注册前台监听，每次进入前台的时候上报
     */
    public static void register() {
        ForegroundMonitor.addListener(new ForegroundMonitor.ForegroundListener() {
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
        if (LogUtil.isDebug()) {
            LogUtil.logMessage("======上报了APP安装的天数======   :  " + InstallInfo.getInstallDays());
        }

    }

}

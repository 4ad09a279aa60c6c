/*
 * Reports a notification interaction with the action taken and the notification type, under a
 * fixed event name.
 */
package com.ralrobex.spaceplus.browser.stats.report;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.stats.event.BaseEvent;
import com.ralrobex.spaceplus.browser.stats.event.EventKeys;
import com.ralrobex.spaceplus.browser.stats.event.sink.EventDispatcher;

/**
 * 通知上报
 */
public class NotificationEvent extends BaseEvent {
    public String action;
    public String notifyType;

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EventKeys.KEY_EVENT_NAME, "space_notification");
        bundle.putString(EventKeys.KEY_ACTION, action);
        bundle.putString("notifytype", notifyType);
        return bundle;
    }

    /**
     * @param action: 点击之后的动作
     * @param notifyType :通知栏的类型
     */
    public static void report(String action, String notifyType) {
        // Fields are assigned directly before sending. A null argument reaches the Bundle as null,
        // and the Facebook sink drops that key.
        NotificationEvent event = new NotificationEvent();
        event.action = action;
        event.notifyType = notifyType;
        EventDispatcher.getInstance().send(event);
    }

}

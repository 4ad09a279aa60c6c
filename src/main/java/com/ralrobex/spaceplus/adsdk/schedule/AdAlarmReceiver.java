/*
 * Turns each alarm broadcast into a page ad request through AdHelper.loadAdByPage; without an
 * "ad_alarm" extra the page id is 0, which no AdKey uses.
 */
package com.ralrobex.spaceplus.adsdk.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.adsdk.AdHelper;

/**
 * Receives the "ad_alarm_action" alarms of AlarmScheduler and pulls the ad of the plan's type
 * (the browser type, i.e. the page id).
 */
public class AdAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdHelper.loadAdByPage(context, intent.getIntExtra("ad_alarm", 0));
    }
}

package com.ralrobex.spaceplus.adsdk.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;

/**
 * Receives the "ad_alarm_action" alarms of AlarmScheduler and pulls the ad of the plan's type
 * (the browser type, i.e. the page id).
 */
public class AdAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("ad_alarm", 0);
        Log.d(AdHelper.TAG, "ad alarm type=" + type + ", time=" + intent.getLongExtra("ad_alram_time", 0));
        AdHelper.loadAdByPage(context, type);
    }
}

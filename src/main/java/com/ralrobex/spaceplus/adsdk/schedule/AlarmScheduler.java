/*
 * Turns configured "HH:mm" clock times into absolute trigger timestamps and registers them with
 * AlarmManager as daily repeating broadcasts keyed by an ad type. buildDailyPlan takes a list of
 * times, and buildRangePlan expands a start/end pair into evenly spaced slots. Both parse through
 * parseTimes, convert through computeTriggerTimes and wrap the result in an AlarmPlan.
 * scheduleAlarms turns each trigger time into a PendingIntent whose request code is
 * AdKey.getTypeCode(type) plus the slot index. It records how many were registered per type in
 * typeCounts, so cancelAlarms can rebuild and cancel the same PendingIntents later.
 */
package com.ralrobex.spaceplus.adsdk.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.ralrobex.spaceplus.adsdk.cache.AdKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 定时器方案生成器，根据配置时间及类型产生定时器方案
 *
 */
public class AlarmScheduler {

    private AlarmScheduler() {
    }

    /**
     * The JVM initializes this holder class only when getInstance first reads it, so the single
     * instance is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final AlarmScheduler instance = new AlarmScheduler();
    }

    /**
     * Maps each ad type to the number of alarms scheduleAlarms last registered for it;
     * cancelAlarms walks request-code offsets 0 to count-1 from this value, then drops the entry.
     * It is only read or written inside synchronized blocks.
     */
    private Map<Integer, Integer> typeCounts = new HashMap<>();

    public final static AlarmScheduler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A non-static inner class, so each instance needs an AlarmScheduler; buildPlan creates them
     * on the singleton. triggerTimes are epoch milliseconds, and intervalMillis is the repeat
     * period later passed to setRepeating.
     */
    public class AlarmPlan {
        public List<Long> triggerTimes;
        public long intervalMillis;
        public int type;

        public AlarmPlan(List<Long> times, long interval, int type) {
            this.triggerTimes = times;
            this.intervalMillis = interval;
            this.type = type;
        }
    }

    private AlarmPlan buildPlan(List<Long> times, long interval, int type) {
        return new AlarmPlan(times, interval, type);
    }

    /**
     * Splits on ":" and needs exactly two parts; otherwise it logs and returns null, and null
     * input also returns null. Integer.valueOf throws NumberFormatException for a non-numeric
     * part, and that exception reaches the caller.
     */
    private Pair<Integer, Integer> parseTime(String timeStr) {
        if (timeStr != null) {
            String[] parts = timeStr.split(":");
            if (parts.length != 2) {
                Log.d(AdHelper.TAG, "\u65f6\u95f4\u4e0d\u6807\u51c6\uff0c\u89e3\u6790\u5931\u8d25\uff0c\u65f6\u95f4\u5b57\u7b26\u4e32\u662f: " + timeStr);
            } else {
                return new Pair<>(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
            }
        }
        return null;
    }

    /**
     * Each pair becomes today's date at that hour and minute, moved forward by days, with seconds
     * zeroed. If that moment has already passed, it is pushed one day later. With days 0, for
     * example, an "08:00" slot computed at 10:00 triggers tomorrow at 08:00.
     */
    private List<Long> computeTriggerTimes(List<Pair<Integer, Integer>> daily, int days) {
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < daily.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());

            calendar.set(Calendar.HOUR_OF_DAY, daily.get(i).first);
            calendar.set(Calendar.MINUTE, daily.get(i).second);
            calendar.add(Calendar.DAY_OF_MONTH, days);
            calendar.set(Calendar.SECOND, 0);

            // 当前时间已经大于了配置时间，则往后推一天
            if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
            }

            Log.d(AdHelper.TAG, "\u89e6\u53d1\u65f6\u95f4\u662f " + new Date(calendar.getTimeInMillis()));
            times.add(calendar.getTimeInMillis());
        }
        return times;
    }

    /**
     * Returns null for a null or empty array; otherwise returns a list of only the entries that
     * parsed, so it may be shorter than the input or even empty.
     */
    private List<Pair<Integer, Integer>> parseTimes(String[] timeStrs) {
        List<Pair<Integer, Integer>> daily = null;
        if (timeStrs != null && timeStrs.length != 0) {
            daily = new ArrayList<>();
            for (int i = 0; i < timeStrs.length; i++) {
                Pair<Integer, Integer> time = parseTime(timeStrs[i]);
                if (time != null) {
                    daily.add(time);
                }
            }
        }
        return daily;
    }

    /**
     * @param range    - 时间范围字符串
     * @param interval -多少分钟时间间隔
     * @param days     -往后推几天
     * @param type     -广告类型
     */
    public AlarmPlan buildRangePlan(Pair<String, String> range, int interval, int days, int type) {
        // Type 0 is treated as no type here, as in the other entry points.
        if (range == null || type == 0) {
            Log.d(AdHelper.TAG, "\u65f6\u95f4pair\u548ckey\u6709\u4e00\u4e2a\u4e3anull\uff0c\u65e0\u6cd5\u521b\u5efa\u5b9a\u65f6\u5668");
            return null;
        }

        if (range.first.isEmpty()) {
            Log.d(AdHelper.TAG, "\u5f00\u59cb\u662f\u7a7a\u503c\uff0c\u65e0\u6cd5\u521b\u5efa\u5b9a\u65f6\u5668");
            return null;
        }

        if (range.second.isEmpty()) {
            return null;
        }

        // 起始和结束时间，时间对
        List<Pair<Integer, Integer>> daily = parseTimes(new String[]{range.first, range.second});

        // Fewer than two pairs means the start or end string failed to parse, so there is no range
        // to expand.
        if (daily.size() != 2) {
            Log.d(AdHelper.TAG, "\u5f00\u59cb\u548c\u7ed3\u675f\u65f6\u95f4\u8f6c\u6362\u51fa\u9519\uff0c\u65e0\u6cd5\u521b\u5efa\u5b9a\u65f6\u5668");
            return null;
        }

        // 小时差换算成分钟，省略秒
        int hour = (daily.get(1).first - daily.get(0).first) * 60;
        int minute = daily.get(1).second - daily.get(0).second;

        // 算出总共有多少时间间隔
        int count = (hour + minute) / interval;

        List<Pair<Integer, Integer>> result = new ArrayList<>();
        // The loop is inclusive and yields count+1 slots from the start. For 09:00 to 10:30 every
        // 30 minutes, count is 90/30 = 3, giving 09:00, 09:30, 10:00 and 10:30. With interval 40,
        // count is 2, giving 09:00, 09:40 and 10:20, so the end time itself is not reached. An
        // interval of 0 throws ArithmeticException in the division above. An end before the start
        // makes count negative, which produces an empty list.
        for (int i = 0; i <= count; i++) {
            int totalMinutes = daily.get(0).first * 60 + daily.get(0).second + i * interval;

            // Minutes past midnight are split back into hour and minute; an hour of 24 or more is
            // rolled into the next day by the lenient Calendar.set.
            int slotHour = totalMinutes / 60;
            int slotMinute = totalMinutes % 60;

            Log.d(AdHelper.TAG, "\u65f6\u95f4\u5bf9\u662f " + slotHour + ", " + slotMinute);

            result.add(new Pair<>(slotHour, slotMinute));
        }

        // Every slot repeats once a day.
        return buildPlan(computeTriggerTimes(result, days), AlarmManager.INTERVAL_DAY, type);
    }

    public AlarmPlan buildDailyPlan(String[] dailyTime, int days, int type) {
        synchronized (this) {
            // 获取配置时间对
            List<Pair<Integer, Integer>> daily = parseTimes(dailyTime);
            // An array whose entries all fail to parse still yields a plan, with an empty trigger
            // list.
            if (daily == null || type == 0) {
                Log.d(AdHelper.TAG, "\u5e7f\u544a\u62c9\u53d6\u5b9a\u65f6\u5668\u65e0\u6cd5\u53d6\u5f97\u914d\u7f6e");
                return null;
            }
            return buildPlan(computeTriggerTimes(daily, days), AlarmManager.INTERVAL_DAY, type);
        }
    }

    /**
     * 取消该类型的所有定时任务
     */
    public void cancelAlarms(Context context, int type) {
        synchronized (this) {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancels only when this instance's map holds a count for the type, as recorded by
            // scheduleAlarms.
            if (type != 0 && alarmMgr != null && typeCounts.get(type) != null) {
                for (int i = 0; i < typeCounts.get(type); i++) {
                    Intent intent = new Intent();
                    intent.putExtra("ad_alarm", type);
                    intent.setAction("ad_alarm_action");
                    // The rebuilt intent has the same action and request code as in
                    // scheduleAlarms. PendingIntent matching ignores extras, so the missing time
                    // extra does not prevent a match with the registered one.
                    PendingIntent pi = PendingIntent.getBroadcast(context, AdKey.getTypeCode(type) + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (pi != null) {
                        alarmMgr.cancel(pi);
                    }
                    Log.d(AdHelper.TAG, "\u53d6\u6d88\u5b9a\u65f6\u5668, type is " + type);
                }
                // Removing the entry makes a repeated call for the same type do nothing.
                typeCounts.remove(type);
            }
        }
    }

    public void scheduleAlarms(Context context, AlarmPlan plan) {
        synchronized (this) {
            if (plan == null || plan.triggerTimes == null) {
                return;
            }
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr != null) {
                // The count is overwritten, not added to, so it reflects only the latest plan for
                // this type.
                typeCounts.put(plan.type, plan.triggerTimes.size());

                int i = 0;
                for (long triggerTime : plan.triggerTimes) {
                    Log.d(AdHelper.TAG, "\u542f\u52a8\u5b9a\u65f6\u5668, type is " + plan.type + ", \u5f00\u59cb\u65f6\u95f4 is " + triggerTime);

                    Intent intent = new Intent();
                    intent.putExtra("ad_alarm", plan.type);
                    intent.putExtra("ad_alram_time", triggerTime);
                    intent.setAction("ad_alarm_action");

                    // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request
                    // code and action and replaces its extras. setRepeating on that PendingIntent
                    // then replaces its earlier alarm instead of adding a second one. RTC alarms
                    // use wall-clock time and do not wake the device.
                    PendingIntent pi = PendingIntent.getBroadcast(context, AdKey.getTypeCode(plan.type) + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmMgr.setRepeating(AlarmManager.RTC, triggerTime, plan.intervalMillis, pi);

                    i++;
                }
            }
        }
    }
}

/*
 * Reports whether the current wall-clock time lies between two "HH:mm" times on today's date. Both
 * bounds are set on one Calendar, so the check is start <= now <= end, inclusive at both ends.
 */
package com.ralrobex.spaceplus.adsdk.schedule;

import android.support.v4.util.Pair;
import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时间段检测器：用于检测当前时间是否在某个时间范围内
 *
 */
public class TimeWindowChecker {

    /**
     * Returns null for null input or for a string without exactly one ":"; a non-numeric part
     * makes Integer.valueOf throw NumberFormatException.
     */
    private static Pair<Integer, Integer> parseTime(String timeStr) {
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
     * 判断当前时间是否在给定的时间范围内
     *
     * @param dailyStartTime - 给定的起始时间
     * @param dailyEndTime   - 给定的结束时间
     */
    public static boolean isInTimeRange(String dailyStartTime, String dailyEndTime) {
        long current = System.currentTimeMillis();

        Pair<Integer, Integer> start = parseTime(dailyStartTime);
        Pair<Integer, Integer> end = parseTime(dailyEndTime);
        // If either bound cannot be parsed, the time counts as outside the window.
        if (start == null || end == null) {
            Log.d(AdHelper.TAG, "\u65f6\u95f4\u5b57\u7b26\u4e32\u683c\u5f0f\u4e0d\u6807\u51c6\uff0c\u65e0\u6cd5\u89e3\u6790\uff0c\u8ba4\u4e3a\u4e0d\u5728\u65f6\u95f4\u95f4\u9694\u5185, \u8fd4\u56defalse");
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());

        // Calendar.getInstance already holds the current moment; only hour, minute and second are
        // replaced, so the date stays today.
        calendar.set(Calendar.HOUR_OF_DAY, start.first);
        calendar.set(Calendar.MINUTE, start.second);
        calendar.set(Calendar.SECOND, 0);

        // 当前时间小于了配置时间，则在时间范围之前
        if (current < calendar.getTimeInMillis()) {
            Log.d(AdHelper.TAG, "\u73b0\u5728\u65f6\u95f4\u662f " + current + ", \u89c4\u5b9a\u533a\u95f4\u5f00\u59cb\u65f6\u95f4\u662f " + calendar.getTimeInMillis() + ", \u8fd4\u56defalse");
            return false;
        }

        // The same Calendar is reused for the end bound on the same day. A range crossing
        // midnight, such as 22:00 to 02:00, never returns true, since any time at or after 22:00
        // is later than today's 02:00.
        calendar.set(Calendar.HOUR_OF_DAY, end.first);
        calendar.set(Calendar.MINUTE, end.second);
        calendar.set(Calendar.SECOND, 0);

        // 当前时间大于了结束时间，则在时间范围之后
        if (current > calendar.getTimeInMillis()) {
            Log.d(AdHelper.TAG, "\u73b0\u5728\u65f6\u95f4\u662f " + current + ", \u89c4\u5b9a\u533a\u95f4\u5f00\u59cb\u65f6\u95f4\u662f " + calendar.getTimeInMillis() + ", \u8fd4\u56defalse");
            return false;
        }

        Log.d(AdHelper.TAG, "\u5728\u65f6\u95f4\u95f4\u9694\u5185\uff0c\u8fd4\u56detrue");
        return true;
    }
}

/*
 * JUnit rule shared by the ad tests that also acts as the AdHelper callback, recording each event
 * as text so tests can wait for exact strings. An event raised off the main thread gains an "
 * off-main" suffix, so awaiting the plain string also checks the thread. awaitTrue polls for up to
 * 15 seconds, draining the main looper between checks. setLocalHour picks a default time zone in
 * which the local clock reads a chosen hour.
 */
package com.ralrobex.spaceplus.adsdk;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/**
 * Test rule: registers itself as AdverCallback and records its events ("success 19", "failed 21 3",
 * "click 19"; " off-main" when not on the main thread); restores the time zone afterwards.
 */
class AdTestSupport extends ExternalResource implements AdHelper.AdverCallback {
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Captured when the rule is built, before any test changes the default zone, and restored in
     * after.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Override
    protected void before() {
        AdHelper.registerCallback(this);
    }

    @Override
    protected void after() {
        AdHelper.unRegisterCallback(this);
        TimeZone.setDefault(zone);
    }

    private void add(String event) {
        // A thread without a looper gets null from myLooper, so its events are marked off-main
        // too.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off-main");
    }

    @Override
    public void onAdverClick(int pageId) {
        add("click " + pageId);
    }

    @Override
    public void onSuccess(int pageId) {
        add("success " + pageId);
    }

    @Override
    public void onFailed(int pageId, String errorMsg) {
        add("failed " + pageId + " " + errorMsg);
    }

    void await(final String event) throws Exception {
        awaitTrue(event, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** Runs the main looper (ad SDK work is posted there from the request threads) until the condition holds. */
    static void awaitTrue(String what, Callable<Boolean> condition) throws Exception {
        // Checks about every 10 ms for 15 seconds. On timeout the failure message names what was
        // awaited.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    /** The preload window (9:00-22:00) reads the local clock: a zone is chosen in which now is hour:30. */
    static void setLocalHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes from UTC to the wanted hour:30. At 08:10 UTC, hour 12 gives 750 - 490 = 260, so
        // local time reads 12:30. At 13:00 UTC the same hour gives -30, a negative offset.
        int offsetMinutes = hour * 60 + 30 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // Minutes times 60000 gives the millisecond raw offset that SimpleTimeZone takes. No
        // daylight rule is set, so the offset stays fixed.
        TimeZone.setDefault(new SimpleTimeZone(offsetMinutes * 60000, "test"));
    }
}

/*
 * A TextView driven by one Runnable that reposts itself on the view's message queue. The stop flag
 * is shared by start, setStop and that Runnable. release cancels the Runnable and resets the
 * offset.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Floating gift. start() fires onStart, then onTick(seconds shown) once a second, bobbing a little
 * each tick, until setStop(true) or MAX_SHOW_TIME seconds, which ends with onFinish. A gift that
 * is not visible does not start.
 */
public class DynamicGiftView extends TextView {
    private static final int MIN_SHOW_TIME = 5;
    private static final int MAX_SHOW_TIME = 15;
    private Callback callback;
    /**
     * true means idle; start runs only from idle, so a second start while ticking is ignored.
     */
    private boolean stop = true;
    private int seconds;

    public interface Callback {
        void onStart();

        void onTick(int secondsShown);

        void onFinish();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stop) {
                return;
            }
            seconds++;
            // Odd seconds lift the view by a tenth of its height and even seconds put it back: a
            // 60px view sits at -6 after 1s and at 0 after 2s.
            setTranslationY(seconds % 2 == 0 ? 0 : -getHeight() / 10f);
            callback.onTick(seconds);
            // After the fifteenth tick the view stops itself; onFinish is called only here.
            if (seconds >= MAX_SHOW_TIME) {
                stop = true;
                callback.onFinish();
            } else if (!stop) {
                postDelayed(this, 1000);
            }
        }
    };

    public DynamicGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMinShowTime() {
        return MIN_SHOW_TIME;
    }

    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    public void setDynamicCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        if (getVisibility() != VISIBLE || !stop) {
            return;
        }
        stop = false;
        seconds = 0;
        // callback must be set before start; it is used again on every tick.
        callback.onStart();
        postDelayed(tick, 1000);
    }

    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            // Cancels the queued tick without calling onFinish. setStop(false) only clears the
            // flag and posts nothing.
            removeCallbacks(tick);
        }
    }

    public void release() {
        removeCallbacks(tick);
        // Puts the view back at its resting height; the stop flag is left as it was.
        setTranslationY(0);
    }
}

package com.zalvilor.android.browser.advertisement.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalvilor.android.browser.R;

/**
 * Floating gift. start() fires onStart, then onTick(seconds shown) once a second, bobbing a little
 * each tick, until setStop(true) or MAX_SHOW_TIME seconds, which ends with onFinish. A gift that
 * is not visible does not start.
 */
public class DynamicGiftView extends View {
    private static final int MIN_SHOW_TIME = 5;
    private static final int MAX_SHOW_TIME = 15;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback callback;
    private boolean stop = true;
    private int seconds;

    public interface Callback {
        void onStart();

        void onTick(int percentSlided);

        void onFinish();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stop) {
                return;
            }
            seconds++;
            setTranslationY(seconds % 2 == 0 ? 0 : -getHeight() / 10f);
            if (callback != null) {
                callback.onTick(seconds);
            }
            if (seconds >= MAX_SHOW_TIME) {
                stop = true;
                if (callback != null) {
                    callback.onFinish();
                }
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
        if (callback != null) {
            callback.onStart();
        }
        postDelayed(tick, 1000);
    }

    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            removeCallbacks(tick);
        }
    }

    public void release() {
        removeCallbacks(tick);
        setTranslationY(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(getResources().getColor(R.color.browser_gift));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r * 0.6f);
        canvas.drawText(getResources().getString(R.string.gift), getWidth() / 2f, getHeight() / 2f + r * 0.2f, paint);
    }
}

/*
 * Converts dimensions between pixels, dp and sp using the context's display metrics, and derives
 * width and height scale factors from the screen size. Each scale factor is computed on first use
 * and kept in a static field, so later calls with any context return that first result.
 * expandTouchArea posts work to the parent view and uses the dp conversion to enlarge a child's
 * touch rectangle.
 */
package com.ralrobex.spaceplus.adsdk.ad.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

public class DisplayUtils {

    /**
     * Filled lazily by getWidthScale and getHeightScale; null means the value has not been
     * computed yet.
     */
    public static Float widthScale;
    public static Float heightScale;

    public static float getWidthScale(Context ctx) {
        if(widthScale == null) {
            // This equals the screen width in dp divided by 360: a 1080 px wide screen at density
            // 3 gives 1080*2/(3*720) = 1.0.
            widthScale = DisplayUtils.getScreenWidth(ctx) * 2.0F / (DisplayUtils.getDensity(ctx) * 720.0F);
        }
        return widthScale;
    }

    /**
     * Units 6 to 10 lie outside TypedValue's standard unit constants and are handled here
     * directly. Any other unit, including standard px or pt, falls through and returns 0.
     */
    private static float convertDimension(Context ctx, int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_DIP:
            case TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            case 6: // custom unit: px to dp
                return value / metrics.density;
            case 7: // custom unit: px to sp
                return value / metrics.scaledDensity;
            case 8: // custom unit: dp scaled by screen height
                return  TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, getHeightScale(ctx) * value, metrics);
            case 9: // custom unit: value scaled by screen height
                return getHeightScale(ctx) * value;
            case 10: // custom unit: dp scaled by screen width
                return TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, getWidthScale(ctx) * value, metrics);
        }
        return 0;
    }

    //dp 转化为 px
    public static int dpToPx(Context ctx, float dp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // The cast truncates toward zero, so 1.5 dp at density 1.0 becomes 1 px.
        return (int)convertDimension(ctx, TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static void expandTouchArea(final View touchView, final View parentView, final int expandPx) {
        if(parentView != null && touchView != null) {
            // Posting runs the hit-rect read on the parent's message queue after work already
            // queued there, such as a pending layout pass.
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    touchView.getHitRect(bounds);
                    // expandPx is treated as dp and converted to pixels here.
                    int px = dpToPx(touchView.getContext(), expandPx);
                    // A negative inset grows the rectangle by px on every side: a 10 dp expansion
                    // at density 2 widens a 40x40 rect to 80x80.
                    bounds.inset(-px, -px);
                    TouchDelegate delegate = new TouchDelegate(bounds, touchView);
                    // This replaces any delegate the parent already had, so only one child per
                    // parent can be expanded this way.
                    parentView.setTouchDelegate(delegate);
                }
            });
        }
    }

    public static float getHeightScale(Context ctx) {
        if(heightScale == null) {
            // This is the screen height in dp divided by 640: 1920 px at density 3 gives
            // 1920*2/(3*1280) = 1.0.
            heightScale = DisplayUtils.getScreenHeight(ctx) * 2.0F / (DisplayUtils.getDensity(ctx) * 1280.0F);
        }
        return heightScale;
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static float getDensity(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.density;
    }

}

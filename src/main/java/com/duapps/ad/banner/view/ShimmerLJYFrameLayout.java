/*
 * Draws a moving highlight over the children after they are drawn: startShimmerAnimation runs an
 * endless ValueAnimator from 0 to 1 that stores each value in progress and invalidates, and
 * dispatchDraw turns progress into the band's left edge. Duration and repeat mode are read only
 * when the animation starts, so setters called later wait for the next start.
 */
package com.duapps.ad.banner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout that sweeps a band of light across its children, left to right, once per duration. */
public class ShimmerLJYFrameLayout extends FrameLayout {

	private final Paint paint = new Paint();
	private int duration = 1000;
	private int repeatMode = ValueAnimator.RESTART;
	private ValueAnimator animator;
	/**
	 * Negative until the first animation frame, which keeps dispatchDraw from drawing any band.
	 */
	private float progress = -1f;

	public ShimmerLJYFrameLayout(Context context) {
		super(context);
	}

	public ShimmerLJYFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setRepeatMode(int repeatMode) {
		this.repeatMode = repeatMode;
	}

	public void startShimmerAnimation() {
		// Cancelling the old animator first leaves a single animator writing progress.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(repeatMode);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops the per-frame invalidation; progress keeps its last value, so
		// the band stays where it stopped.
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth();
		if (progress < 0 || w == 0) {
			return;
		}
		float band = w / 3f;
		// With a width of 300 the band is 100 wide and x runs from -100 at progress 0 to 300 at 1,
		// so the band enters and leaves fully outside the view.
		float x = -band + progress * (w + band);
		paint.setShader(new LinearGradient(x, 0, x + band, 0,
				new int[] {0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
		canvas.drawRect(x, 0, x + band, getHeight(), paint);
	}
}

/*
 * Blocks user swiping while paging is off: both touch hooks then return false without passing the
 * event to ViewPager, so no drag ever starts and touches stay with the page views, while
 * setCurrentItem keeps working.
 */
package com.duapps.ad.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager of the banner; with paging off, pages change only through setCurrentItem. */
public class BannerAdViewPager extends ViewPager {

	/**
	 * Starts true, so the pager behaves as a plain ViewPager until told otherwise.
	 */
	private boolean pagingEnabled = true;

	public BannerAdViewPager(Context context) {
		super(context);
	}

	public BannerAdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}
}

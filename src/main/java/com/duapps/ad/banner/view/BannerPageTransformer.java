/*
 * Keeps each page in place horizontally and slides it vertically instead, fading it by distance;
 * pages a full step or more away are hidden.
 */
package com.duapps.ad.banner.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Moves banner pages vertically: the next rises from the bottom, the current leaves at the top, fading. */
public class BannerPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position >= 1) {
			page.setAlpha(0f);
			return;
		}
		page.setAlpha(1 - Math.abs(position));
		// Cancels the pager's sideways offset; at position 0.5 the page sits half its height
		// lower, at alpha 0.5.
		page.setTranslationX(-position * page.getWidth());
		page.setTranslationY(position * page.getHeight());
	}
}

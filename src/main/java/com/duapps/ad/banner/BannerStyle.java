package com.duapps.ad.banner;

/**
 * Banner背景风格定义
 */
public enum BannerStyle {

	/**
	 * 默认背景风格(蓝色)
	 */
	STYLE_BLUE,

	/**
	 * 绿色背景风格
	 */
	STYLE_GREEN
}

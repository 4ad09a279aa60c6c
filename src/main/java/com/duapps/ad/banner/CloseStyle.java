package com.duapps.ad.banner;

/**
 * Banner关闭风格定义
 */
public enum CloseStyle {

	/**
	 * 关闭按钮在顶部
	 */
	STYLE_TOP,

	/**
	 * 关闭按钮在底部
	 */
	STYLE_BOTTOM
}

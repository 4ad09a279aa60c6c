package com.duapps.ad.banner;

/**
 * BannerAd广告加载回调监听器
 */
public interface BannerAdListener {

	/**
	 * Called when banner ad is ready.
	 */
	void onAdLoaded();

	/**
	 * Called when requesting banner ad occurs any exception/error.
	 *
	 * @param error the error info
	 */
	void onError(String error);
}

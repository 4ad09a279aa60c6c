/* Stand-in for Google Mobile Ads SDK (not the real SDK): reward of a rewarded video. */
package com.google.android.gms.ads.reward;

/**
 * No type or amount here.
 */
public class RewardItem {
}

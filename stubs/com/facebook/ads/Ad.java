/* Stand-in for Facebook Audience Network SDK (not the real SDK): an ad (Ad); NativeAd and RewardedVideoAd are ones. */
package com.facebook.ads;

/**
 * Declares none of the SDK's methods.
 */
public interface Ad {
}

/* Stand-in for Facebook Audience Network SDK (not the real SDK): an ad (Ad); native ad q and rewarded video x are ones. */
package com.facebook.ads;

public interface b_2 {
}

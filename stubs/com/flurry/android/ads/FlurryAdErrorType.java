/* Stand-in for Flurry SDK (not the real SDK): ad error type (FlurryAdErrorType). */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    /**
     * The SDK also has RENDER and CLICK.
     */
    FETCH
}

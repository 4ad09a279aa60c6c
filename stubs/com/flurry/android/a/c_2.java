/* Stand-in for Flurry SDK (not the real SDK): ad error type (FlurryAdErrorType). */
package com.flurry.android.a;

public enum c_2 {
    FETCH
}

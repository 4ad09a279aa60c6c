/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad error (AdError); a() is its code. */
package com.facebook.ads;

public class d {
    public static final int NO_FILL = 1001;
    private final int code;

    public d(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}

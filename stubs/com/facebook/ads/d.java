/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad error (AdError); a() is its code. */
package com.facebook.ads;

public class d {
    public static final int NO_FILL = 1001;
    private final int code;
    private final String message;

    public d(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}

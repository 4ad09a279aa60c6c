/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad error (AdError). */
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    private final int code;

    /**
     * Code only; the SDK's AdError also carries a message.
     */
    public AdError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}

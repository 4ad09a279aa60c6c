/* Stand-in for DU Ad SDK (not the real SDK): ad error: getErrorCode() code, getErrorMessage() message. */
package com.duapps.ad;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}

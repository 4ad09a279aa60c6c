/* Stand-in for DU Ad SDK (not the real SDK): ad error (DuAdError): a() code, b() message. */
package com.duapps.ad;

public class b_2 {
    public static final int NO_FILL = 1001;
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}

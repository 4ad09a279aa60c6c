/*
 * Exception that pairs an optional HTTP response with the cause of the failure.
 */
package com.zalvilor.android.adsdk.ads.net;

/**
 * A failed request. response is null when no HTTP answer arrived.
 */
public class NetworkError extends Exception {
    public final NetworkResponse response;

    /**
     * super(cause) also takes the cause's toString as this exception's message.
     */
    public NetworkError(NetworkResponse response, Throwable cause) {
        super(cause);
        this.response = response;
    }
}

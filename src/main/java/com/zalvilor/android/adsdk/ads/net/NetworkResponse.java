/*
 * Immutable pair of a status code and raw body bytes; the array is kept as passed in.
 */
package com.zalvilor.android.adsdk.ads.net;

/**
 * Status code and body of an HTTP answer.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}

/*
 * Nests two callback interfaces: one for a typed success response and one for a NetworkError.
 */
package com.zalvilor.android.adsdk.ads.net;

/**
 * Listener types of an HTTP request made through config.HttpClient.
 */
public interface HttpRequest {

    interface SuccessListener<T> {
        void onResponse(T response);
    }

    interface ErrorListener {
        void onErrorResponse(NetworkError error);
    }
}

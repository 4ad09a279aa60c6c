/*
 * Runs GET requests on one shared OkHttpClient, so connections and threads are pooled across
 * calls. request builds the URL on the caller's thread and enqueues the call; OkHttp's callback
 * thread then reads the whole body before posting the result to the main thread through
 * ThreadUtil. Both listeners must be non-null, since they are called without a check.
 */
package com.zalvilor.android.adsdk.ads.config;

import android.content.Context;

import com.zalvilor.android.adsdk.ads.mediator.util.thread.ThreadUtil;
import com.zalvilor.android.adsdk.ads.net.HttpRequest;
import com.zalvilor.android.adsdk.ads.net.NetworkError;
import com.zalvilor.android.adsdk.ads.net.NetworkResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET with the params as query. Both listeners are called on the main thread; an
 * answer that is not 2xx goes to the error listener with its body.
 */
public class HttpClient {
    private static HttpClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized HttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public void request(String tag, String url, Map<String, String> params,
                        final HttpRequest.SuccessListener<String> successListener,
                        final HttpRequest.ErrorListener errorListener) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, synchronously in the
        // caller, before anything is enqueued.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Params are percent-encoded and appended after any query the URL already has.
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).tag(tag).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures carry the exception and no response.
                deliverError(errorListener, new NetworkError(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully here, off the main thread, and decoded as UTF-8 whatever
                // charset the response declares.
                final byte[] body = response.body().bytes();
                if (response.isSuccessful()) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            successListener.onResponse(new String(body, StandardCharsets.UTF_8));
                        }
                    });
                } else {
                    // isSuccessful covers codes 200 to 299; a 404 arrives here with its code and
                    // raw body bytes.
                    deliverError(errorListener, new NetworkError(new NetworkResponse(response.code(), body), null));
                }
            }
        });
    }

    private static void deliverError(final HttpRequest.ErrorListener errorListener, final NetworkError error) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                errorListener.onErrorResponse(error);
            }
        });
    }
}

/*
 * Sends form POST and query-string GET requests through one shared OkHttp client and hands the
 * results to a Handler. RequestParams gathers non-null key-value pairs; post turns them into a
 * form body and get turns them into a query string. Both methods enqueue the call. OkHttp's
 * background callback reads the whole body as a string and posts onSuccess or onFailure to
 * mainHandler, so ResponseCallback runs on that handler's thread. The client is built lazily with
 * four-second connect, read and write timeouts.
 */
package com.ralrobex.spaceplus.browser.independent.b;

import android.os.Handler;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import com.ralrobex.spaceplus.browser.independent.common.RequestHandle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static class RequestParams {
        /**
         * A HashMap, so pairs are sent in hash order rather than insertion order, and a repeated
         * key keeps only its last value.
         */
        private final HashMap<String, String> params;

        public RequestParams() {
            params = new HashMap<>(0);
        }

        public void put(String key, String value) {
            // A null key or value is dropped silently instead of being sent as empty.
            if (key == null || value == null) {
                return;
            }
            params.put(key, value);
        }
    }

    public static interface ResponseCallback {
        void onSuccess(String response);

        void onFailure();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first loads
     * this class, and that thread must have one.
     */
    private static final Handler mainHandler = new Handler();
    private static volatile OkHttpClient client;

    /**
     * Synchronized lazy creation: the first request builds the client, and every later request
     * reuses it and its connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .writeTimeout(4, TimeUnit.SECONDS)
                    .readTimeout(4, TimeUnit.SECONDS)
                    .connectTimeout(4, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .build();
        }

        return client;
    }

    public RequestHandle post(String link, RequestParams params, final ResponseCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null params object sends an empty form body, and the request is still a POST.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }

        Request request = new Request.Builder()
                .url(link)
                .post(builder.build())
                .build();

        final okhttp3.Call call = getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
                   @Override
                   public void onFailure(okhttp3.Call call, final IOException exc) {
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               // The IOException is not passed on; the callback only learns that
                               // the request failed.
                               callback.onFailure();
                           }
                       });
                   }

                   @Override
                   public void onResponse(okhttp3.Call call, Response res) throws IOException {
                       // The body is read here, off the handler thread, and only the string is
                       // posted on; a non-2xx status still reaches onSuccess.
                       final String body = res.body().string();
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               callback.onSuccess(body);
                           }
                       });
                   }
               }
        );
        // The handle cancels the OkHttp call; OkHttp then reports onFailure.
        return new RequestHandle() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /**
     * Returns the raw OkHttp Call so the caller can cancel it; callback may be null, in which case
     * results are not delivered.
     */
    public okhttp3.Call get(String link, RequestParams params, final ResponseCallback callback) {
        // The query string is appended to link as it is, so a link that already contains '?' gets
        // a second one.
        String url = link + buildQueryString(params);
        if (Logger.isDebug()) {
            Logger.logMessage(url);
        }
        Request request = new Request.Builder().url(url).get().build();
        okhttp3.Call call = getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
                   @Override
                   public void onFailure(okhttp3.Call call, final IOException exc) {
                       if (callback != null) {
                           mainHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   callback.onFailure();
                               }
                           });
                       }
                   }

                   @Override
                   public void onResponse(okhttp3.Call call, Response res) throws IOException {
                       if (callback != null) {
                           final String body = res.body().string();
                           mainHandler.post(new Runnable() {
                               @Override
                               public void run() {
                                   callback.onSuccess(body);
                               }
                           });
                       }
                   }
               }
        );
        return call;
    }

    /**
     * Keys and values are appended without URL encoding. Example: {a=1, b=2} gives ?a=1&b=2 (order
     * follows the HashMap), and null or empty params give an empty string.
     */
    private static String buildQueryString(RequestParams params) {
        String result = "";
        if (params != null && !params.params.isEmpty()) {
            StringBuilder query = new StringBuilder("?");
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                query.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Drops the trailing '&' left by the loop.
            if (query.length() > 0) {
                query.deleteCharAt(query.length() - 1);
            }
            result = query.toString();
        }
        return result;
    }
}

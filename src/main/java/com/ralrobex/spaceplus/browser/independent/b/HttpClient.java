package com.ralrobex.spaceplus.browser.independent.b;

import android.os.Handler;

import b.ab;
import b.ad;
import b.r;
import b.y;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static class RequestParams {
        private final HashMap<String, String> params;

        public RequestParams() {
            params = new HashMap<>(0);
        }

        public void put(String key, String value) {
            // Null keys or values are silently dropped rather than sent.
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
     * new Handler() binds to the Looper of the thread that loads this class, so the class must
     * first be used on the main thread. All callbacks are posted there.
     */
    private static final Handler mainHandler = new Handler();
    private static volatile y client;

    /**
     * Lazily builds one shared client under the class lock, configured with three 4-second
     * settings.
     */
    private static synchronized y getClient() {
        if (client == null) {
            client = new y.a()
                    .c(4, TimeUnit.SECONDS)
                    .b(4, TimeUnit.SECONDS)
                    .a(4, TimeUnit.SECONDS)
                    .b(true)
                    .c();
        }

        return client;
    }

    /**
     * callback must not be null here. Unlike get, this method does not check it.
     */
    public b.e post(String link, RequestParams params, final ResponseCallback callback) {
        r.a builder = new r.a();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        }

        ab request = new ab.a()
                .a(link)
                .a(builder.a())
                .d();

        b.e call = getClient().a(request);
        call.a(new b.f() {
                   @Override
                   public void a(b.e call, final IOException exc) {
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               callback.onFailure();
                           }
                       });
                   }

                   @Override
                   public void a(b.e call, ad res) throws IOException {
                       // The body is read on the callback thread before posting, so only a String
                       // crosses to the main thread.
                       final String body = res.h().g();
                       mainHandler.post(new Runnable() {
                           @Override
                           public void run() {
                               callback.onSuccess(body);
                           }
                       });
                   }
               }
        );
        return call;
    }

    public b.e get(String link, RequestParams params, final ResponseCallback callback) {
        // The query string is appended as-is, so link must not already contain a query.
        String deliver = link + buildQueryString(params);
        if (Logger.isDebug()) {
            Logger.logMessage(deliver);
        }
        ab request = new ab.a().a(deliver).a().d();
        b.e call = getClient().a(request);
        call.a(new b.f() {
                   @Override
                   public void a(b.e call, final IOException exc) {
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
                   public void a(b.e call, ad res) throws IOException {
                       if (callback != null) {
                           final String body = res.h().g();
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
     * Keys and values are not encoded, so callers must pass them already URL-safe. For example,
     * {a=1, b=2} gives "?a=1&b=2", with the order following HashMap iteration. Returns "" for null
     * or empty params.
     */
    private static String buildQueryString(RequestParams params) {
        String result = "";
        if (params != null && !params.params.isEmpty()) {
            StringBuilder path = new StringBuilder("?");
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                path.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            if (path.length() > 0) {
                // Drops the trailing "&" left by the loop.
                path.deleteCharAt(path.length() - 1);
            }
            result = path.toString();
        }
        return result;
    }
}

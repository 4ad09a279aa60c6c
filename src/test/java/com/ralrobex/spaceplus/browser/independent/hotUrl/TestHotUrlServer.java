/*
 * Starts an embedded JDK HTTP server on a free loopback port, records every request as one decoded
 * line, and answers each with a fixed body. The constructor also writes the server's base URL into
 * the app's manifest metadata under HOT_URL_HOST, so code that reads that key talks to this
 * server. A test must build it before the app reads the setting, and call stop when done. The
 * static await helper pumps the Robolectric main looper until a condition holds, because replies
 * arrive on other threads.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hot-URL servers on 127.0.0.1 inside the test; the app is pointed at it by its HOT_URL_HOST setting.
 * Every request but the feedback (/page.html) gets the answer, so the house-ad tests use it too.
 */
public class TestHotUrlServer {
    /**
     * Canned answer: a JSON object that maps each category name to an array of site objects built
     * by site().
     */
    static final String LIST = "{\"News\":["
            + site("World News", "https://news.example/today", 15320) + ","
            + site("Tech Ticker", "https://tech.example/", 9870) + ","
            + site("Sports Live", "https://sports.example/live", 7412) + "],"
            + "\"Video\":["
            + site("Clip Box", "https://clips.example/", 20411) + ","
            + site("Movie Night", "https://movies.example/trailers", 5120) + ","
            + site("Music Stream", "https://music.example/", 3307) + "]}";

    /**
     * Pastes name and url in without escaping, so they must hold no quotes or backslashes or the
     * JSON breaks.
     */
    private static String site(String name, String url, int praise) {
        return "{\"urlname\":\"" + name + "\",\"urladdress\":\"" + url + "\",\"icon\":\"http://127.0.0.1:9/i.png\","
                + "\"url_desc\":\"about " + name + "\",\"praise_num\":" + praise + "}";
    }

    /** "POST /BrowserServer/UrlServlet data=..." or "GET /page.html?T=..", decoded. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Started in the constructor and stopped only by stop().
     */
    private final HttpServer server;
    public final String host;

    public TestHotUrlServer(final String answer) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                // Reads the whole request body to end of stream before anything is recorded or
                // sent.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                // The body is URL-decoded as UTF-8, so a form body data=%7B... is stored as
                // data={...}. A GET has an empty body and leaves a trailing space.
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                        + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
                // Only paths ending in page.html get ok; every other path gets the constructor's
                // answer.
                byte[] out = (ex.getRequestURI().getPath().endsWith("page.html") ? "ok" : answer)
                        .getBytes(StandardCharsets.UTF_8);
                // An empty answer gives length 0, which HttpServer treats as a chunked body of
                // unknown length, not as no body.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // Writes the host into the application metadata through Robolectric's shadow package
        // manager. metaData must already exist for this call to work.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("HOT_URL_HOST", host);
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds with a 20 ms sleep each gives about five seconds of wall time, plus the
        // time spent idling.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

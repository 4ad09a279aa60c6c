// Stand-in for the hot-URL servers (not the real servers): answers the list request
// (POST /BrowserServer/UrlServlet, form field data=[{"urltype":"all"}]) with the JSON of a data file,
// records each site feedback (GET /page.html?T=..&ID=..&W=..&U=..) and serves plain icons (/icon/<name>).
// Also stands in for the house-ad server: GET /poly/aapi/getad/iaNative answers with housead-data.json
// (next to the data file). Not part of the app. Run: java stubs/hoturl-server/HotUrlServer.java <port> <data file>
// [feedback log]; set the manifest meta-data HOT_URL_HOST to http://127.0.0.1:<port> and the init config's
// getadUrl to http://127.0.0.1:<port>/poly/aapi/getad/iaNative.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

public class HotUrlServer {

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java HotUrlServer.java <port> <data file> [feedback log]");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]),
                Paths.get(args.length > 2 ? args[2] : "hoturl-feedback.log"));
        System.out.println("Hot-URL stub server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, final Path dataFile, final Path feedbackLog) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();

        server.createContext("/BrowserServer/UrlServlet", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                System.out.println(new Date() + " list request: " + URLDecoder.decode(form, "UTF-8"));
                // The data file may write {host} for this server, e.g. in icon links.
                String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{host}", host);
                reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        });

        server.createContext("/poly/aapi/getad/iaNative", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                System.out.println(new Date() + " house-ad request: " + ex.getRequestURI().getQuery());
                String json = new String(Files.readAllBytes(dataFile.resolveSibling("housead-data.json")),
                        StandardCharsets.UTF_8).replace("{host}", host);
                reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        });

        server.createContext("/page.html", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getRawQuery();
                String origin = "";
                for (String pair : (query == null ? "" : query).split("&")) {
                    if (pair.startsWith("U=")) {
                        origin = new String(Base64.getUrlDecoder().decode(pair.substring(2)), StandardCharsets.UTF_8);
                    }
                }
                String line = System.currentTimeMillis() + " " + query + " origin=" + origin + "\n";
                synchronized (server) {
                    Files.write(feedbackLog, line.getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                System.out.print("feedback: " + line);
                reply(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            }
        });

        server.createContext("/icon/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.6f, 0.8f);
                for (int x = 0; x < 48; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                reply(ex, 200, "image/png", png.toByteArray());
            }
        });

        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}

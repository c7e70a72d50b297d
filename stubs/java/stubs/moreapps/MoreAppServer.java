// Stand-in for the app's more-app server, which api/MoreAppApi reads more_app.json from: a loopback
// HTTP server (JDK com.sun.net.httpserver) serving the files of a folder (stubs/moreapps), plus the
// run's own baseurl.* settings that point the app at it. Host-side only (JVM / Robolectric).
package stubs.moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves GET /&lt;file&gt; from the folder; in .json files "${base}" is replaced by the base URL, so
 * image URLs can point back at this server.
 */
public class MoreAppServer {
    /** Made-up test values: 32 and 16 characters, as util/AesCipher uses them. */
    public static final String KEY = "local-test-key-0123456789abcdefg";
    public static final String VECTOR = "local-test-iv-16";

    private static HttpServer server;

    /** Starts on 127.0.0.1 at a free port; returns the base URL "http://127.0.0.1:port/". */
    public static synchronized String start(File dir) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> serve(exchange, dir, base));
        server.start();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Sets baseurl.Key, baseurl.Vector and baseurl.MoreAppUrl (the base URL, AES-encrypted). */
    public static void settings(String baseUrl) throws Exception {
        System.setProperty("baseurl.Key", KEY);
        System.setProperty("baseurl.Vector", VECTOR);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(VECTOR.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(baseUrl.getBytes(StandardCharsets.UTF_8));
        System.setProperty("baseurl.MoreAppUrl", Base64.getEncoder().encodeToString(encrypted));
    }

    private static void serve(HttpExchange exchange, File dir, String base) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(dir, name);
        byte[] body = null;
        if (exchange.getRequestMethod().equals("GET") && !name.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (name.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${base}", base)
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (name.endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}

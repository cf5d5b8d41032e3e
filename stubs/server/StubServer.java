package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the enterprise server that the app configures itself from and reports to. It
 * serves everything from a data folder:
 * - mConfig: &lt;data&gt;/&lt;bundle id&gt;/&lt;file&gt; (404 when missing; 401 without an Authorization header
 *   when the folder holds a file named "secured");
 * - mAcs: &lt;data&gt;/responsibilities.json;
 * - mMetrics, MPUSHREGISTER, mLogout and the session service path /session: 200, each request
 *   appended to &lt;data&gt;/&lt;function&gt;.log (the body, and the X-Ebs-Wep header when sent).
 * Usage: StubServer &lt;port&gt; &lt;data folder&gt;; it listens on 127.0.0.1 only.
 */
public class StubServer {
    public static HttpServer start(int port, Path folder) throws IOException {
        Path data = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, data);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path data) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String function = exchange.getRequestURI().getPath().equals("/session") ? "session" : query.get("function_id");
        if ("mConfig".equals(function)) {
            String file = query.containsKey("p1") ? query.get("p1") : query.get("bundleId") + "/" + query.get("file");
            Path path = data.resolve(file).normalize();
            if (!path.startsWith(data) || !Files.isRegularFile(path)) {
                reply(exchange, 404, "");
            } else if (Files.exists(path.resolveSibling("secured")) &&
                       exchange.getRequestHeaders().getFirst("Authorization") == null) {
                reply(exchange, 401, "");
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/xml");
                reply(exchange, 200, Files.readString(path));
            }
        } else if ("mAcs".equals(function)) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            reply(exchange, 200, Files.readString(data.resolve("responsibilities.json")));
        } else if (function != null && function.matches("mMetrics|MPUSHREGISTER|mLogout|session")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String wep = exchange.getRequestHeaders().getFirst("X-Ebs-Wep");
            synchronized (StubServer.class) {
                Files.writeString(data.resolve(function + ".log"), (wep == null ? "" : "X-Ebs-Wep: " + wep + " ") +
                                  body.replace('\n', ' ') + "\n", StandardOpenOption.CREATE,
                                  StandardOpenOption.APPEND);
            }
            reply(exchange, 200, "<response><status>SUCCESS</status></response>");
        } else {
            reply(exchange, 404, "");
        }
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Stub server on http://127.0.0.1:" + args[0] + " serving " + args[1]);
    }
}

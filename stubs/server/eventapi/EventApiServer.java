/*
 * Stand-in for the event API behind https://events.example/api/index.php, which can't be had here.
 * It answers POST /api/index.php for the two QR game actions the app sends, from the phases in a
 * data file (event;id;name;code a line) and the scans recorded while it runs.
 * Run: java EventApiServer.java <port, 0 for any free one> [phases file]
 */
package eventapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventApiServer {

    private final List<String[]> phases = new ArrayList<>();
    /** "token event code" of every scan. */
    private final Set<String> scans = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public EventApiServer(int port, Path phasesFile) throws IOException {
        for (String line : Files.readAllLines(phasesFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                phases.add(line.split(";", 4));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/index.php", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Records a scan as the app's qr_object_scan would. */
    public void scan(String token, String event, String code) {
        scans.add(key(token, event, code));
    }

    private static String key(String token, String event, String code) {
        return token + " " + event + " " + code;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = "POST".equals(exchange.getRequestMethod()) ? answer(form) : reply(1, "POST only", null);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(Map<String, String> form) {
        String action = form.getOrDefault("action", "");
        String token = form.get("token"), event = form.get("event");
        if (action.equals("qr_object_get_list")) {
            if (token == null || event == null) {
                return reply(1, "missing field", null);
            }
            StringBuilder results = new StringBuilder();
            for (String[] phase : phases) {
                if (phase[0].equals(event)) {
                    results.append(results.length() == 0 ? "" : ",")
                            .append("{\"id\":").append(phase[1]).append(",\"name\":").append(quote(phase[2]))
                            .append(",\"code\":").append(quote(phase[3]))
                            .append(",\"scan\":").append(scans.contains(key(token, event, phase[3])) ? 1 : 0).append('}');
                }
            }
            return reply(0, "ok", "[" + results + "]");
        }
        if (action.equals("qr_object_scan")) {
            String code = form.get("object");
            if (token == null || event == null || code == null || !form.containsKey("os")) {
                return reply(1, "missing field", null);
            }
            for (String[] phase : phases) {
                if (phase[0].equals(event) && phase[3].equals(code)) {
                    return scans.add(key(token, event, code)) ? reply(0, "ok", null) : reply(3, "already scanned", null);
                }
            }
            return reply(2, "invalid QR", null);
        }
        return reply(1, "unknown action", null);
    }

    private static String reply(int error, String errorName, String results) {
        return "{\"error\":" + error + ",\"error_name\":" + quote(errorName) + (results == null ? "" : ",\"results\":" + results) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        EventApiServer server = new EventApiServer(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/server/phases.txt"));
        System.out.println("Event API stand-in on http://127.0.0.1:" + server.port());
    }
}

package apphost;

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

/**
 * Stand-in for the app's host, http://apphost.example/diversity/..., which can't be had here: a
 * small server on 127.0.0.1:80 (stubs/hosts points the host's name at this machine).
 * <ul>
 * <li>/diversity/service/app_link/ answers the more-apps list from stubs/apphost/apps.json;</li>
 * <li>/diversity/service/storeGCM/photo_video_creator stores each posted (app_id, device_token),
 * prints it and answers JSON made from what it stored;</li>
 * <li>/diversity/logo/ serves the placeholder logo stubs/apphost/logo.png.</li>
 * </ul>
 * Tests and the start run start it in their own JVM.
 */
public class AppHost {
    static final Path DIR = Path.of("stubs", "apphost");

    private final HttpServer server;
    private final List<String[]> devices = new ArrayList<>();

    public AppHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/diversity/service/app_link/", exchange -> reply(exchange, Files.readAllBytes(DIR.resolve("apps.json"))));
        server.createContext("/diversity/service/storeGCM/photo_video_creator", this::storeDevice);
        server.createContext("/diversity/logo/", exchange -> reply(exchange, Files.readAllBytes(DIR.resolve("logo.png"))));
        server.start();
    }

    /** The stored (app_id, device_token) pairs, in the order they came. */
    public synchronized List<String[]> devices() {
        return new ArrayList<>(devices);
    }

    public void stop() {
        server.stop(0);
    }

    private void storeDevice(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String appId = form.get("app_id");
        String token = form.get("device_token");
        int stored;
        synchronized (this) {
            devices.add(new String[]{appId, token});
            stored = devices.size();
        }
        System.out.println("app host: stored device_token " + token + " for app_id " + appId);
        String json = "{\"app_id\":" + quote(appId) + ",\"device_token\":" + quote(token) + ",\"devices\":" + stored + "}";
        reply(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Replacement for the app's backend API, which can't be had here: a small HTTP server on this
 * machine that answers the app's Retrofit calls under {@link #baseUrl()}. Its state starts from
 * backend-data.json and every answer is computed from that state and the request. Each endpoint
 * lives in {@link Endpoints}. Used by the tests and the start; it is not part of the app.
 */
public class Backend {

    final JsonObject state;
    final S3Replacement s3;
    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        s3 = new S3Replacement();
        for (Map.Entry<String, JsonElement> image : state.getAsJsonObject("images").entrySet()) {
            s3.put(image.getKey(), S3Replacement.png(image.getValue().getAsString()));
        }
        Endpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public S3Replacement s3() {
        return s3;
    }

    public JsonObject state() {
        return state;
    }

    /** Adds the tables of a data file (a resource beside backend-data.json) to the state. */
    void load(String resource) {
        try (InputStream in = Backend.class.getResourceAsStream("/" + resource)) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : data.entrySet()) {
                state.add(table.getKey(), table.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    void route(String path, Function<Map<String, String>, Object> handler) {
        routes.put(path, handler);
    }

    public void stop() throws Exception {
        server.stop(0);
        s3.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Function<Map<String, String>, Object> handler = routes.get(path);
        int status = 200;
        String body;
        if (handler == null) {
            status = 404;
            body = "{\"response\":\"0\",\"message\":\"No such endpoint: " + path + "\"}";
        } else {
            synchronized (state) {
                body = gson.toJson(handler.apply(params));
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The records of one kind in the state, e.g. "users". */
    public JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first record of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}

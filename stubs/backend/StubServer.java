// Stands in for the app's backend REST server, which can't be had here: a small JDK HttpServer on
// loopback with in-memory state (Store). Each ApiInterface method is the path "/<methodName>".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {

    private static StubServer instance;

    public final Store store = new Store();
    private final Map<String, Function<JsonObject, Object>> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    /**
     * Starts the server once per JVM on the port of the "letsfeelz.baseUrl" setting, or on a free
     * loopback port (or -Dletsfeelz.port) whose address then becomes that setting.
     */
    public static synchronized StubServer get() {
        if (instance == null) {
            String base = System.getProperty("letsfeelz.baseUrl");
            int port = base != null ? URI.create(base).getPort() : Integer.getInteger("letsfeelz.port", 0);
            try {
                instance = new StubServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start on port " + port, e);
            }
            System.setProperty("letsfeelz.baseUrl", instance.url());
        }
        return instance;
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        ProfileEndpoints.install(this);
        PeopleEndpoints.install(this);
        RegisterEndpoints.install(this);
        FriendsEndpoints.install(this);
        MemoryEndpoints.install(this);
        ChatEndpoints.install(this);
        StoryEndpoints.install(this);
        HomeEndpoints.install(this);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String name, Function<JsonObject, Object> handler) {
        routes.put(name, handler);
    }

    /** The handler of an endpoint, so that a test can wrap it and put it back with route. */
    public Function<JsonObject, Object> handler(String name) {
        return routes.get(name);
    }

    public void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        Function<JsonObject, Object> handler = routes.get(name);
        Object reply;
        int code = 200;
        if (handler == null) {
            code = 404;
            reply = "no such endpoint: " + name;
        } else {
            JsonObject request = read(exchange);
            synchronized (store) {
                reply = handler.apply(request);
            }
        }
        byte[] bytes = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON body (whatever its content type), with any query parameters added as strings. */
    private static JsonObject read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject request = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return request;
    }

    /** The reply envelope every endpoint sends: status, message and a user-access flag of 1. */
    public static JsonObject reply(boolean status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        json.addProperty("user_access", 1);
        return json;
    }

    /** Sets the reply's access flag to the caller's own (0 once their access is revoked). */
    static JsonObject access(JsonObject reply, Store.User caller) {
        if (caller != null) reply.addProperty("user_access", caller.userAccess);
        return reply;
    }

    /** The six user keys the user-list models read. */
    static JsonObject userRow(Store.User user) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", user.userId);
        row.addProperty("name", user.name);
        row.addProperty("image", user.image);
        row.addProperty("countryName", user.countryName);
        row.addProperty("authorizedPermission", user.authorizedPermission);
        row.addProperty("deviceToken", user.deviceToken);
        return row;
    }

    /** A request value as text, "" when the caller left the key out. */
    public static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

// Stand-in for the Mantle server (the company's HTTP backend): auth, driver details and performance data from a JSON file.
package mantle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MantleStubServer {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonArray drivers;
    /** token -> driver object */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private HttpServer server;

    public MantleStubServer(Path dataFile) throws IOException {
        String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        drivers = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("drivers");
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for MANTLE_ROOTURL (no trailing slash). */
    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Tokens issued and not yet ended. */
    public int openSessions() {
        return sessions.size();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/") && path.length() > 1) {
                path = path.substring(0, path.length() - 1);
            }
            if (method.equals("POST") && path.equals("/auth/driverlogin")) {
                login(ex, true);
            } else if (method.equals("POST") && path.equals("/auth/login")) {
                login(ex, false);
            } else if (method.equals("GET") && path.equals("/auth/mydriver")) {
                myDriver(ex);
            } else if (method.equals("POST") && path.equals("/auth/logout")) {
                logout(ex);
            } else if (method.equals("GET") && path.startsWith("/performance/driver/")) {
                performance(ex, path.substring("/performance/driver/".length()));
            } else {
                send(ex, 404, message("Not found"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, message("Bad request: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    /** Body: {"username","password"[,"organization"]} as the client's GSON credentials. */
    private void login(HttpExchange ex, boolean withOrganization) throws IOException {
        JsonObject creds = JsonParser.parseString(body(ex)).getAsJsonObject();
        String username = string(creds, "username");
        String password = string(creds, "password");
        String organization = string(creds, "organization");
        for (JsonElement e : drivers) {
            JsonObject driver = e.getAsJsonObject();
            if (string(driver, "username").equals(username)
                    && string(driver, "password").equals(password)
                    && (!withOrganization || string(driver, "organisation").equals(organization))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, driver);
                JsonObject reply = message("Login successful");
                reply.addProperty("auth_token", token);
                send(ex, 200, reply);
                return;
            }
        }
        send(ex, 401, message("Invalid credentials"));
    }

    private void myDriver(HttpExchange ex) throws IOException {
        JsonObject driver = sessionDriver(ex);
        if (driver == null) {
            send(ex, 401, message("Invalid token"));
            return;
        }
        JsonObject reply = new JsonObject();
        reply.add("id", driver.get("id"));
        reply.add("name", driver.get("name"));
        reply.add("displayName", driver.get("displayName"));
        reply.add("org", driver.get("organisation"));
        send(ex, 200, reply);
    }

    /** Body: the raw token text. */
    private void logout(HttpExchange ex) throws IOException {
        if (sessions.remove(body(ex).trim()) == null) {
            send(ex, 401, message("Invalid token"));
        } else {
            send(ex, 200, message("Logged out"));
        }
    }

    private void performance(HttpExchange ex, String driverId) throws IOException {
        if (sessionDriver(ex) == null) {
            send(ex, 401, message("Invalid token"));
            return;
        }
        for (JsonElement e : drivers) {
            JsonObject driver = e.getAsJsonObject();
            JsonArray sets = driver.getAsJsonArray("performance");
            if (driver.get("id").getAsString().equals(driverId) && sets != null && sets.size() > 0) {
                send(ex, 200, sets);
                return;
            }
        }
        send(ex, 404, message("No performance data for driver " + driverId));
    }

    private JsonObject sessionDriver(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        return token == null ? null : sessions.get(token);
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private void send(HttpExchange ex, int status, JsonElement reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Args: [port (default 8080)] [data file (default stubs/mantle/mantle-data.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/mantle/mantle-data.json");
        MantleStubServer stub = new MantleStubServer(data);
        stub.start(port);
        System.out.println("Mantle stand-in on " + stub.getRootUrl());
    }
}

/*
 * Runs an in-memory JSON HTTP server on 127.0.0.1. start loads each seed table into db, lets
 * Users, Content and Money add their routes through on, then sends every path to handle, except
 * /lc-api/oss/, which goes to Uploads. handle reads the body as JSON or as form fields and
 * resolves a bearer token to a user. It then runs the first route, in the order added, whose
 * method and whole-path regex both match. A result is wrapped in the {code, data, msg} envelope, a
 * Raw result goes out as it is, and a Fail becomes its status and body. handle and the test hooks
 * are synchronized on the Backend, so one call at a time reads or changes the tables and token
 * maps.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend (the server that cn.evmerix.data.http.ApiHost names), which can't
 * be had here: a small working replacement on the JDK's HTTP server and Gson. Its state lives in
 * memory, seeded from stubs/backend/seed.json; rows are the beans' JSON, keys starting with "_" are
 * its own and never sent. Paths are the ones ApiClient sends after its lc-api rewrite. Billing is
 * not rebuilt: orders stay unpaid, and only a test's own call to markOrderPaid or markChallengePaid
 * marks one paid. Every SMS or mail code it sends is printed to stdout.
 */
public class Backend {
    /** The app's Basic client credentials for oauth/token (cn.evmerix.data.AppConfig). */
    static final String CLIENT_ID = "orange-signin-android";
    static final String CLIENT_SECRET = "orange-signin-secret";
    static final String ID = "(-?\\d+)";

    final Map<String, List<JsonObject>> db = new HashMap<>();
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Random random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> table : new JsonParser().parse(seed).getAsJsonObject().entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            backend.db.put(table.getKey(), rows);
        }
        Users.register(backend);
        Content.register(backend);
        Money.register(backend);
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.createContext("/lc-api/oss/", new Uploads());
        backend.server.start();
        System.out.println("backend: listening on " + backend.baseUrl());
        return backend;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS verify code sent to that number, or null (tests only). */
    public synchronized String lastCode(String mobile) {
        String code = null;
        for (JsonObject row : table("verifyCodes"))
            if (mobile.equals(str(row, "receiveTarget"))) code = str(row, "_code");
        return code;
    }

    /** Marks a challenge's payment done, as billing would (tests only). */
    public synchronized void markChallengePaid(int challengeId) {
        Money.paid(this, byId("challenges", challengeId));
    }

    /** Marks an order (a challenge's or a recharge's) paid, as billing would (tests only). */
    public synchronized void markOrderPaid(String orderNo) {
        JsonObject order = find("orders", row -> orderNo.equals(str(row, "orderNo")));
        if (order == null) throw new IllegalArgumentException("no order " + orderNo);
        Money.paid(this, order);
    }

    /** Sends a user an unread message, as the operators would (tests only). */
    public synchronized void sendMessage(int receiverUserId, String type, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("receiverUserId", receiverUserId);
        message.addProperty("type", type);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("status", false);
        insert("messages", message);
    }

    // ---- routing and the wire shapes ----

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    /** A refusal: the HTTP status and the message the screens show. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, String message) {
            this(status, errorBody(status, message));
        }

        Fail(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** Error bodies are read as ApiResponseBean (code, msg) by BeanCallback and as ApiErrorBean
     * (status, detail) by JsonBeanCallback: both sets are given. */
    static JsonObject errorBody(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("msg", message);
        body.addProperty("status", status);
        body.addProperty("detail", message);
        return body;
    }

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    /** An answer sent as it is, with no envelope (oauth/token). */
    static final class Raw {
        final JsonElement json;

        Raw(JsonElement json) {
            this.json = json;
        }
    }

    /** One page of a list; page 0 is the first. */
    static final class Page {
        final List<JsonObject> rows;
        final int page;
        final boolean hasNext;

        Page(List<JsonObject> rows, int page, boolean hasNext) {
            this.rows = rows;
            this.page = page;
            this.hasNext = hasNext;
        }

        Page map(Function<JsonObject, JsonObject> f) {
            return new Page(rows.stream().map(f).collect(Collectors.toList()), page, hasNext);
        }
    }

    final class Req {
        final Matcher pathMatch;
        final Map<String, String> query;
        final JsonObject body;
        final JsonObject user;
        final String auth;

        Req(Matcher pathMatch, Map<String, String> query, JsonObject body, JsonObject user, String auth) {
            this.pathMatch = pathMatch;
            this.query = query;
            this.body = body;
            this.user = user;
            this.auth = auth;
        }

        String param(String key) {
            String value = query.get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        int intParam(String key, int otherwise) {
            try {
                return param(key) == null ? otherwise : Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        int id(int group) {
            return Integer.parseInt(pathMatch.group(group));
        }

        String field(String key) {
            return str(body, key);
        }

        /** The logged-in user; a guest is refused (with 400: the app reads 401 as "logged in elsewhere"). */
        JsonObject me() {
            if (user == null) throw fail("请先登录");
            return user;
        }

        /** The logged-in user, who must be the one with that id. */
        JsonObject self(int userId) {
            if (me().get("id").getAsInt() != userId) throw new Fail(403, "只能操作自己的数据");
            return user;
        }

        Page page(List<JsonObject> rows) {
            int size = intParam("size", 20);
            int page = Math.max(0, intParam("page", 0));
            long from = Math.min((long) page * size, rows.size());
            long to = Math.min(from + size, rows.size());
            return new Page(new ArrayList<>(rows.subList((int) from, (int) to)), page, to < rows.size());
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject body = raw.startsWith("{") ? new JsonParser().parse(raw).getAsJsonObject() : form(raw);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject user = bearer(auth);
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
                    result = route.handler.handle(new Req(m, parse(ex.getRequestURI().getRawQuery()), body, user, auth));
                    found = true;
                    break;
                }
            }
            if (!found) throw new Fail(404, "没有这个接口: " + ex.getRequestMethod() + " " + path);
            out = result instanceof Raw ? ((Raw) result).json : envelope(result);
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (JsonParseException | IllegalStateException | NumberFormatException | ClassCastException e) {
            status = 400;
            out = errorBody(400, "请求格式不对: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = errorBody(500, "服务器错误: " + e);
        }
        System.out.println("backend: " + ex.getRequestMethod() + " /" + path + " -> " + status);
        byte[] bytes = strip(out).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The envelope {code, data, msg}; a list's data is one ListData page. */
    private JsonObject envelope(Object result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "success");
        if (result instanceof Page) {
            Page page = (Page) result;
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            page.rows.forEach(list::add);
            data.add("list", list);
            data.addProperty("number", page.page);
            data.addProperty("hasNext", page.hasNext);
            envelope.add("data", data);
        } else if (result != null) {
            envelope.add("data", (JsonElement) result);
        }
        return envelope;
    }

    /** A copy without the keys that start with "_". */
    private static JsonElement strip(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(strip(e)));
            return copy;
        }
        if (!element.isJsonObject()) return element;
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet())
            if (!e.getKey().startsWith("_")) copy.add(e.getKey(), strip(e.getValue()));
        return copy;
    }

    /** The user of a bearer token; an unknown token is refused with HTTP 401. */
    private JsonObject bearer(String authorization) {
        if (authorization == null || !authorization.toLowerCase().startsWith("bearer ")) return null;
        Integer userId = accessTokens.get(authorization.substring(7).trim());
        if (userId == null) {
            JsonObject body = errorBody(401, "unauthorized");
            body.addProperty("error", "invalid_token");
            body.addProperty("error_description", "Invalid access token");
            throw new Fail(401, body);
        }
        return byId("users", userId);
    }

    /** True when the Authorization header carries the app's Basic client credentials. */
    static boolean isClient(String authorization) {
        String expected = Base64.getEncoder().encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        return authorization != null && authorization.trim().matches("(?i)basic\\s+" + Pattern.quote(expected));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static JsonObject form(String raw) throws UnsupportedEncodingException {
        JsonObject body = new JsonObject();
        parse(raw).forEach(body::addProperty);
        return body;
    }

    // ---- the store ----

    List<JsonObject> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    JsonObject find(String table, Predicate<JsonObject> test) {
        for (JsonObject row : table(table)) if (test.test(row)) return row;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    JsonObject byId(String table, int id) {
        return find(table, row -> row.has("id") && row.get("id").getAsInt() == id);
    }

    /** The row with that id, or a 404 refusal naming what is missing. */
    JsonObject need(String table, int id, String what) {
        JsonObject row = byId(table, id);
        if (row == null) throw new Fail(404, what + "不存在");
        return row;
    }

    /** Adds a row with the next id and its create and update times. */
    JsonObject insert(String table, JsonObject row) {
        int id = 0;
        for (JsonObject r : table(table)) id = Math.max(id, r.get("id").getAsInt());
        row.addProperty("id", id + 1);
        row.addProperty("createTime", System.currentTimeMillis());
        row.addProperty("updateTime", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    String token() {
        return UUID.randomUUID().toString();
    }

    static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static int userIdOf(JsonObject row) {
        return row.has("userId") && !row.get("userId").isJsonNull() ? row.get("userId").getAsInt() : 0;
    }
}

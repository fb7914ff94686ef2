/*
 * Keeps each uploaded request body in a synchronized in-memory map, under a path built from the
 * userId and a random UUID, and answers that path's URL as data.ossPath. A GET of a stored path
 * serves the bytes back, and any other request gets a 404.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in (see Backend), on its own path lc-api/oss/ because its bodies are
 * bytes, not JSON: POST lc-api/oss/upload?userId=.. keeps the body (an image) in memory and
 * answers its URL as data.ossPath; GET of that URL serves the bytes back.
 */
final class Uploads implements HttpHandler {
    private final Map<String, byte[]> files = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        if ("POST".equals(ex.getRequestMethod()) && "lc-api/oss/upload".equals(path)) {
            byte[] bytes = readAll(ex.getRequestBody());
            String userId = Backend.parse(ex.getRequestURI().getRawQuery()).getOrDefault("userId", "0");
            if (bytes.length == 0) {
                status = 400;
                out = Backend.errorBody(400, "没有上传的文件").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String stored = "lc-api/oss/files/" + userId + "/" + UUID.randomUUID();
                files.put(stored, bytes);
                JsonObject data = new JsonObject();
                data.addProperty("ossPath", "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + stored);
                JsonObject envelope = new JsonObject();
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "success");
                envelope.add("data", data);
                out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            }
        } else if ("GET".equals(ex.getRequestMethod()) && files.containsKey(path)) {
            type = "application/octet-stream";
            out = files.get(path);
        } else {
            status = 404;
            out = Backend.errorBody(404, "没有这个文件: " + path).toString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend: " + ex.getRequestMethod() + " /" + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

// Stand-in for the content server: computes the app's API answers from a JSON data file.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reached through the http proxy setting, so request URIs are absolute and only the path counts.
 * The data file is one JSON object of named collections; a "name_ne" collection replaces "name"
 * for requests with X-APP-LANG: ne. Lists are newest first (by numeric id) and paged by 20.
 */
public class Backend implements HttpHandler {
    static final int PAGE_SIZE = 20;

    private final JSONObject data;
    private final File folder;
    private HttpServer server;

    private Backend(JSONObject data, File folder) {
        this.data = data;
        this.folder = folder;
    }

    /** Port 0 takes a free port. Other paths are served as files from dataFile's folder. */
    public static Backend start(File dataFile, int port) throws IOException {
        Backend backend;
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            backend = new Backend(new JSONObject(text), dataFile.getAbsoluteFile().getParentFile());
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile, e);
        }
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/"))
                path = path.substring(0, path.length() - 1);
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post)
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            boolean nepali = "ne".equals(exchange.getRequestHeaders().getFirst("X-APP-LANG"));
            Object answer = answer(path, params, post, nepali);
            if (answer != null)
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            else
                sendFile(exchange, path);
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer of an API path, or null for a path that is not part of the API. */
    private Object answer(String path, Map<String, String> params, boolean post, boolean nepali) throws JSONException {
        String[] parts = path.substring(1).split("/");
        if (!parts[0].equals("v1"))
            return null;
        int page = number(params.get("page"), 1);
        if (parts.length == 1)
            return home(nepali);
        String name = parts[1];
        if (parts.length == 2) {
            switch (name) {
                case "news":
                case "videos":
                case "events":
                case "ringtones":
                case "albums":
                case "galleries":
                    return wrap("data", page(rows(collection(name, nepali), null, null), page));
                case "audio":
                    return wrap("data", page(rows(collection("audios", nepali), null, null), page));
                case "comments":
                    if (post)
                        return addComment(params);
                    return wrap("data", page(comments(params.get("model_type"), params.get("model_id")), page));
                case "views":
                    return raise(params.get("model_type"), params.get("model_id"), "views", nepali);
            }
            return null;
        }
        String id = parts[2];
        if (parts.length == 3) {
            switch (name) {
                case "news":
                    List<JSONObject> found = rows(collection("news", nepali), "id", id);
                    return found.isEmpty() ? null : found.get(0);
                case "videos":
                    return id.equals("categories") ? page(rows(collection("video_categories", nepali), null, null), page) : null;
                case "albums":
                    return wrap("audio", page(rows(collection("audios", nepali), "album_id", id), page));
                case "galleries":
                    return wrap("data", page(rows(collection("photos", nepali), "gallery_id", id), page));
                case "sync":
                    List<JSONObject> table = rows(collection(id, false), null, null);
                    int skip = Math.min(Math.max(number(params.get("skip"), 0), 0), table.size());
                    return new JSONArray(table.subList(skip, Math.min(skip + PAGE_SIZE, table.size())));
            }
            return null;
        }
        if (parts.length == 4 && name.equals("videos") && id.equals("categories"))
            return wrap("data", page(rows(collection("videos", nepali), "category_id", parts[3]), page));
        return null;
    }

    private JSONObject home(boolean nepali) throws JSONException {
        JSONObject home = new JSONObject();
        home.put("slides", page(rows(collection("slides", nepali), null, null), 1));
        home.put("recent_videos", page(rows(collection("videos", nepali), null, null), 1));
        List<JSONObject> featured = rows(collection("videos", nepali), "featured", "1");
        if (!featured.isEmpty())
            home.put("featured_video", featured.get(0));
        return home;
    }

    private List<JSONObject> comments(String modelType, String modelId) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject comment : rows(collection("comments", false), "model_type", modelType)) {
            if (comment.optString("model_id").equals(modelId))
                result.add(comment);
        }
        return result;
    }

    /** Stores the posted comment and raises its item's comment_count; answers the comment. */
    private JSONObject addComment(Map<String, String> params) throws JSONException {
        if (!data.has("comments"))
            data.put("comments", new JSONArray());
        JSONArray comments = data.getJSONArray("comments");
        List<JSONObject> existing = rows(comments, null, null);
        JSONObject comment = new JSONObject();
        comment.put("id", existing.isEmpty() ? 1 : id(existing.get(0)) + 1);
        for (String field : new String[]{"model_type", "model_id", "name", "email", "message"})
            comment.put(field, params.containsKey(field) ? params.get(field) : "");
        comment.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        comments.put(comment);
        raise(params.get("model_type"), params.get("model_id"), "comment_count", false);
        return comment;
    }

    /** Adds one to a count field of the item model_type/model_id; answers the item. */
    private JSONObject raise(String modelType, String modelId, String field, boolean nepali) throws JSONException {
        String name = "video".equals(modelType) ? "videos" : modelType;
        List<JSONObject> found = rows(collection(name, nepali), "id", modelId);
        if (found.isEmpty())
            return new JSONObject();
        JSONObject item = found.get(0);
        item.put(field, String.valueOf(number(item.optString(field), 0) + 1));
        return item;
    }

    private JSONArray collection(String name, boolean nepali) {
        if (name == null)
            return new JSONArray();
        if (nepali && data.has(name + "_ne"))
            name = name + "_ne";
        JSONArray rows = data.optJSONArray(name);
        return rows == null ? new JSONArray() : rows;
    }

    /** The rows whose field equals value (all rows for a null field), newest first. */
    private static List<JSONObject> rows(JSONArray array, String field, String value) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.getJSONObject(i);
            if (field == null || row.optString(field).equals(value))
                result.add(row);
        }
        Collections.sort(result, new NewestFirst());
        return result;
    }

    private static JSONArray page(List<JSONObject> rows, int page) {
        int from = Math.min((Math.max(page, 1) - 1) * PAGE_SIZE, rows.size());
        return new JSONArray(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static JSONObject wrap(String key, JSONArray rows) throws JSONException {
        return new JSONObject().put(key, rows);
    }

    static long id(JSONObject row) {
        return number(row.optString("id"), 0);
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** key=value pairs joined by "&"; values that are not valid URL encoding are kept as sent. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty())
            return params;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0)
                continue;
            String value = pair.substring(equals + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // kept as sent
            }
            params.put(pair.substring(0, equals), value);
        }
        return params;
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(folder, path);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            exchange.getResponseBody().write(body);
    }

    static class NewestFirst implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject first, JSONObject second) {
            return Long.compare(id(second), id(first));
        }
    }
}

// Stand-in for the app's API server (the contract is com.app.video.services.NParam), which can't
// be had here. It serves the data in stubs/data/ (relative to the working directory) on localhost.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    private static final File DATA = new File("stubs/data");
    private static final int PAGE_SIZE = 4;

    // Sent by POST /config; tests may change it before the app asks.
    public JsonObject config = read("config.json");
    // Playback error reports, as "key:code".
    public final List<String> errorReports = new CopyOnWriteArrayList<>();

    private final JsonObject items = read("items.json");
    private final JsonObject streams = read("streams.json");
    private final JsonObject subtitles = read("subtitles.json");
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final HttpServer server;
    private final String base;

    public ApiServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        base = "http://localhost:" + port() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("ApiServer listening on " + s.base);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/posters/") || path.startsWith("/media/")) {
                File f = new File(DATA, path.substring(1));
                if (path.contains("..") || !f.isFile()) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            JsonObject out = path.equals("/token") || tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("token")))
                    ? api(path.substring(1).split("/"), form(ex.getRequestBody()))
                    : error("invalid token", 401);
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", error(String.valueOf(e), 500).toString().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String[] p, Map<String, String> form) throws IOException {
        String route = p.length > 1 ? p[0] + "/" + p[1] : p[0];
        if (route.equals("token")) {
            if (isEmpty(form.get("dv_id"))) {
                return error("dv_id missing", 400);
            }
            String token = newKey();
            tokens.add(token);
            return ok("token", new JsonPrimitive(token));
        } else if (route.equals("config")) {
            return ok("data", new JsonPrimitive(base64(config.toString())));
        } else if (route.equals("user")) {
            String dv = form.get("dv_id");
            if (isEmpty(dv)) {
                return error("dv_id missing", 400);
            }
            JsonObject user = new JsonObject();
            user.addProperty("key", users.computeIfAbsent(dv, d -> newKey()));
            user.addProperty("amount", 5);
            return ok("data", user);
        } else if (p[0].equals("list") && p.length == 2) {
            return list(p[1], form);
        } else if (route.equals("streams")) {
            return streams(form.get("key"));
        } else if (route.equals("streams/error")) {
            if (isEmpty(form.get("key"))) {
                return error("key missing", 400);
            }
            errorReports.add(form.get("key") + ":" + form.get("code"));
            return ok("status", new JsonPrimitive("success"));
        } else if (route.equals("subtitles/list") && p.length == 3 && subtitles.has(p[2])) {
            return langs(p[2]);
        } else if (route.equals("subtitles/cues") && p.length == 4 && subtitles.has(p[2])
                && subtitles.getAsJsonObject(p[2]).getAsJsonObject("langs").has(p[3])) {
            return ok("data", cues(new File(DATA, "subtitles/" + p[2] + "/" + p[3] + ".srt")));
        } else if (route.equals("subtitles/search")) {
            return searchSubtitles(form.get("title"));
        }
        return error("not found", 404);
    }

    private JsonObject list(String name, Map<String, String> form) {
        JsonArray all = new JsonArray();
        if (name.equals("search")) {
            String text = form.get("text");
            if (isEmpty(text)) {
                return error("text missing", 400);
            }
            Map<String, JsonElement> hits = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : items.entrySet()) {
                for (JsonElement it : e.getValue().getAsJsonArray()) {
                    JsonObject item = it.getAsJsonObject();
                    if (lower(item.get("title").getAsString()).contains(lower(text))) {
                        hits.putIfAbsent(item.get("key").getAsString(), item);
                    }
                }
            }
            hits.values().forEach(all::add);
        } else if (items.has(name)) {
            all = items.getAsJsonArray(name);
        } else {
            return error("unknown list " + name, 404);
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(form.get("page")));
        } catch (NumberFormatException e) {
            // absent or not a number: first page
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject item = all.get(i).getAsJsonObject().deepCopy();
            item.addProperty("imagePosterUrl", absolute(item.get("imagePosterUrl").getAsString()));
            item.addProperty("subtitle", absolute(item.get("subtitle").getAsString()));
            data.add(item);
        }
        JsonObject o = ok("data", data);
        o.addProperty("loadMore", to < all.size());
        return o;
    }

    private JsonObject streams(String key) {
        if (key == null || !streams.has(key)) {
            return error("unknown item", 404);
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : streams.getAsJsonArray(key)) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("url", base64(base + s.get("url").getAsString()));
            data.add(s);
        }
        JsonObject o = ok("key", new JsonPrimitive("s-" + key));
        o.add("data", data);
        return o;
    }

    private JsonObject langs(String set) {
        JsonObject sub = subtitles.getAsJsonObject(set);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> e : sub.getAsJsonObject("langs").entrySet()) {
            JsonObject file = new JsonObject();
            file.addProperty("title", sub.get("title").getAsString() + " (" + e.getValue().getAsString() + ")");
            file.addProperty("link", base + "subtitles/cues/" + set + "/" + e.getKey());
            JsonArray lst = new JsonArray();
            lst.add(file);
            JsonObject lang = new JsonObject();
            lang.addProperty("lang", e.getValue().getAsString());
            lang.add("lst", lst);
            data.add(lang);
        }
        return ok("data", data);
    }

    private JsonObject searchSubtitles(String title) {
        if (isEmpty(title)) {
            return error("title missing", 400);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> e : subtitles.entrySet()) {
            String setTitle = e.getValue().getAsJsonObject().get("title").getAsString();
            if (lower(setTitle).contains(lower(title)) || lower(title).contains(lower(setTitle))) {
                JsonObject hit = new JsonObject();
                hit.addProperty("fileName", setTitle);
                hit.addProperty("link", base + "subtitles/list/" + e.getKey());
                data.add(hit);
            }
        }
        return data.size() > 0 ? ok("data", data) : error("no subtitles for " + title, 404);
    }

    // .srt blocks: an optional index line, "hh:mm:ss,mmm --> hh:mm:ss,mmm", then the text lines.
    private static JsonArray cues(File srt) throws IOException {
        String text = new String(Files.readAllBytes(srt.toPath()), UTF_8).replace("\uFEFF", "").replace("\r", "");
        JsonArray out = new JsonArray();
        for (String block : text.trim().split("\n[ \t]*\n")) {
            String[] lines = block.trim().split("\n");
            int t = lines[0].contains("-->") ? 0 : 1;
            if (t >= lines.length || !lines[t].contains("-->")) {
                continue;
            }
            String[] times = lines[t].split("-->");
            JsonObject cue = new JsonObject();
            cue.addProperty("startTimeSeconds", seconds(times[0]));
            cue.addProperty("endTimeSeconds", seconds(times[1]));
            cue.addProperty("allLines", String.join("\n", Arrays.copyOfRange(lines, t + 1, lines.length)));
            out.add(cue);
        }
        return out;
    }

    private static double seconds(String time) {
        String[] p = time.trim().split("\\s+")[0].split("[:,.]");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2])
                + Integer.parseInt(p[3]) / 1000.0;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
        Map<String, String> form = new HashMap<>();
        for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static JsonObject read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject ok(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add(name, value);
        return o;
    }

    private static JsonObject error(String message, int code) {
        JsonObject err = new JsonObject();
        err.addProperty("message", message);
        err.addProperty("code", code);
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.add("error", err);
        return o;
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String absolute(String rel) {
        return rel.isEmpty() ? "" : base + rel;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}

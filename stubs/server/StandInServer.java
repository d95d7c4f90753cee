// Stand-in for the company's backend, which cannot be had here: a small HTTP server on the loopback
// (JDK HttpServer + Gson) that answers the paths the app calls, keeping its state in memory,
// seeded from the data files in seed/ beside this file (each adds its top-level keys; lists of one name are joined). Runs and tests start it and point AppManager's host setting at it.
// A GET of a path in files (the uploaded files, the posters, the seeded photos) answers the file's bytes.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    /** The main host's paths live under this prefix (the app's base URL ends in ".../si/app/"). */
    public static final String MAIN = "/si/app/";
    /** Second host (address dictionary) and third host (payment pages). */
    public static final String TWO = "/two/";
    public static final String THREE = "/three/";
    /** The answer to a request whose session key is missing or unknown. */
    public static final int EXPIRED = -1;

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /** The engineer of the session the request carries, or null. */
        public JsonObject engineer;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    public interface Route {
        JsonElement answer(Request request, Matcher path);
    }

    private static final class Entry {
        final Pattern pattern;
        final boolean needsSession;
        final Route route;

        Entry(Pattern pattern, boolean needsSession, Route route) {
            this.pattern = pattern;
            this.needsSession = needsSession;
            this.route = route;
        }
    }

    private final List<Entry> routes = new ArrayList<>();
    public final JsonObject state;
    /** Every request answered, in the order the answers went out, for runs and tests to look at. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, JsonObject> sessions = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private HttpServer http;
    private String base;

    public StandInServer() throws IOException {
        this(new File(System.getProperty("standin.seed", "stubs/server/seed")));
    }

    public StandInServer(File seedDir) throws IOException {
        state = new JsonObject();
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("no seed data in " + seedDir);
        java.util.Arrays.sort(files);
        for (File f : files) {
            JsonObject part = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                if (state.has(e.getKey()) && state.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                    state.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    state.add(e.getKey(), e.getValue());
                }
            }
        }
        Endpoints.register(this);
    }

    /** A path under the main host, e.g. "login" or "list/fileRule/(\\w+)", that needs a session. */
    public void on(String path, Route route) {
        routes.add(new Entry(Pattern.compile(MAIN + path), true, route));
    }

    /** A path under the main host that needs no session (login and the like). */
    public void onPublic(String path, Route route) {
        routes.add(new Entry(Pattern.compile(MAIN + path), false, route));
    }

    /** A full path on another host prefix (TWO, THREE). */
    public void onHost(String prefix, String path, Route route) {
        routes.add(new Entry(Pattern.compile(prefix + path), false, route));
    }

    public synchronized String start() throws IOException {
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 0)), 0);
            http.createContext("/", this::serve);
            http.start();
            base = "http://127.0.0.1:" + http.getAddress().getPort();
        }
        return base;
    }

    /** Stops without holding the lock, which the requests still being answered need. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) running.stop(0);
    }

    /** The base URLs the app's three hosts point at. */
    public String host() {
        return base + MAIN;
    }

    public String hostTwo() {
        return base + TWO;
    }

    public String hostThree() {
        return base + THREE;
    }

    /** Opens a session for the engineer and returns its key. */
    public String openSession(JsonObject engineer) {
        String skey = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
        sessions.put(skey, engineer);
        return skey;
    }

    public void closeSession(String skey) {
        sessions.remove(skey);
    }

    /** The requests received for a path under the main host, e.g. "login". */
    public synchronized List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(MAIN + path)) out.add(r);
            }
        }
        return out;
    }

    public synchronized JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(request, type);
        }
        JsonElement answer;
        int status = 200;
        byte[] file = "GET".equals(request.method) && request.path.startsWith(MAIN) ? files.get(request.path.substring(MAIN.length())) : null;
        if (file != null) {
            received.add(request);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        synchronized (this) {
            Entry entry = find(request.path);
            Matcher m = entry == null ? null : entry.pattern.matcher(request.path);
            if (entry == null) {
                status = 404;
                answer = fail(404, "no such path: " + request.path);
            } else {
                m.matches();
                request.engineer = sessions.get(request.headers.getOrDefault("skey", ""));
                if (entry.needsSession && request.engineer == null) {
                    answer = fail(EXPIRED, "登录已失效，请重新登录");
                } else {
                    try {
                        answer = entry.route.answer(request, m);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        answer = fail(500, String.valueOf(e));
                    }
                }
            }
            received.add(request);
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Entry find(String path) {
        for (Entry e : routes) {
            if (e.pattern.matcher(path).matches()) return e;
        }
        return null;
    }

    /** The envelope most callers read: {"code": 0, "msg": ..., "data": ...}. */
    public static JsonObject ok(Object data) {
        return envelope(0, "成功", data);
    }

    public static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("stime", String.valueOf(System.currentTimeMillis()));
        o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                into.put(k, v);
            }
        }
    }

    /**
     * The files a GET fetches, by their path under the main host. Text parts become params; a file part is
     * kept here under "v2/file/<n>-<its file name>" (a name of its own, n counting the files), and param
     * "<name>" is that stored name without "v2/file/".
     */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());

    private void parseMultipart(Request request, String type) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                synchronized (files) {
                    String stored = (files.size() + 1) + "-" + file.group(1);
                    request.params.put(name.group(1), stored);
                    files.put("v2/file/" + stored, value.getBytes(StandardCharsets.ISO_8859_1));
                }
            } else {
                request.params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java server.StandInServer (port from -Dstandin.port). */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        System.out.println("stand-in server at " + s.start() + MAIN);
    }
}

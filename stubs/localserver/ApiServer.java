// Stand-in for the app's HTTP API servers (the home/follow/channel API host, search hot words, the
// feedback module list and upload, the force-version and update-check services and the APK download).
// A small JDK HTTP server on 127.0.0.1 answering from DataStore; every answer is computed from the
// request and the store. The app reaches it without any change to its hosts: the JVM's
// http.proxyHost/http.proxyPort point at this server (useAsHttpProxy), so OkHttp sends each plain-http
// request, base URL or absolute, here with its full URL.
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer implements HttpHandler {

    /** Envelope code of a request the store cannot answer (unknown biz or sub tab). */
    public static final int CODE_NOT_FOUND = 404;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        // Bound to the loopback address only, so only clients on this machine reach this stub.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP proxy settings (read by OkHttp through ProxySelector.getDefault()) at this server. */
    public ApiServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /** Stops the server. The proxy settings stay, so later requests fail instead of leaving the machine. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Requests received so far, as "METHOD absolute-url". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            requests.add(exchange.getRequestMethod() + " http://" + host + uri.getRawPath()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            route(exchange, uri.getPath(), query(uri.getRawQuery()));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, List<String>> q) throws IOException {
        DataStore store = DataStore.get();
        String[] parts = path.split("/");
        if (path.equals("/tv/navs")) {
            json(exchange, envelope(store.navs));
        } else if (path.startsWith("/tv/nav/") && parts.length == 5) {
            homeRows(exchange, store, parts[3], parts[4]);
        } else if (path.equals("/resource/tv/biz")) {
            json(exchange, envelope(store.tags));
        } else if (path.equals("/search/hot")) {
            json(exchange, envelope(store.hotWords));
        } else if (path.equals("/tv/channel/recommend")) {
            long aid = longParam(q, "aid", 0);
            int pageSize = (int) longParam(q, "pageSize", 0);
            json(exchange, envelope(channelGroup("recommend", store.recommend(aid, pageSize), store)));
        } else if (path.equals("/tv/attention/list")) {
            long uid = longParam(q, "uid", 0);
            json(exchange, envelope(channelGroup("attention", store.followedLive(uid), store)));
        } else if (path.equals("/tv/channel/live")) {
            json(exchange, envelope(channelGroup("live", liveChannels(store, q.get("sid_ssids")), store)));
        } else if (path.equals("/feedback/m/tv/feedback.json")) {
            json(exchange, store.feedbackModules);
        } else if (path.equals("/userFeedback") && exchange.getRequestMethod().equals("POST")) {
            feedback(exchange, store);
        } else if (path.equals("/api/1/forceversion/getAll")) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", 0);
            body.put("data", store.update.forceVersions);
            json(exchange, body);
        } else if (path.equals("/check4update")) {
            json(exchange, checkUpdate(store, first(q, "v")));
        } else if (store.update != null && path.equals("/" + store.update.path)) {
            send(exchange, 200, "application/vnd.android.package-archive", store.apkBytes());
        } else {
            send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** tv/nav/{biz}/{sub}: the rows of the tab, each with the channels its rule picks; unknown tab = error envelope. */
    private void homeRows(HttpExchange exchange, DataStore store, String biz, String sub) throws IOException {
        DataStore.Nav nav = store.nav(biz);
        boolean subKnown = sub.equals("idx");
        if (nav != null) {
            for (DataStore.Nav n : nav.navs) {
                subKnown |= sub.equals(n.biz);
            }
        }
        if (nav == null || !subKnown) {
            json(exchange, error(CODE_NOT_FOUND, "unknown biz " + biz + "/" + sub));
            return;
        }
        List<Object> rows = new ArrayList<>();
        for (DataStore.Row r : store.rows(biz, sub)) {
            List<Object> items = new ArrayList<>();
            for (DataStore.Channel c : store.channels(r)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("biz", c.biz);
                item.put("type", c.video ? 1 : 0);
                item.put("uid", c.ownerUid);
                item.put("sid", c.sid);
                item.put("ssid", c.ssid);
                item.put("name", c.name);
                item.put("desc", c.desc);
                item.put("users", c.users);
                item.put("img", c.thumb);
                // The link-mic flag is a fixed 0 for every item in this stub.
                item.put("linkMic", 0);
                item.put("pid", c.sid + "_" + c.ssid);
                items.add(item);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", r.id);
            row.put("name", r.name);
            row.put("type", r.type);
            row.put("data", items);
            row.put("gameStyle", r.gameStyle);
            row.put("recommend", r.recommend);
            rows.add(row);
        }
        json(exchange, envelope(rows));
    }

    /** /tv/channel/live: of the "sid_ssid" keys asked, the channels that are live now. */
    private static List<DataStore.Channel> liveChannels(DataStore store, List<String> keys) {
        List<DataStore.Channel> result = new ArrayList<>();
        if (keys != null) {
            for (String key : keys) {
                String[] ids = key.split("_");
                try {
                    DataStore.Channel c = store.channel(Long.parseLong(ids[0]), ids.length > 1 ? Long.parseLong(ids[1]) : 0);
                    if (c != null && c.live) {
                        result.add(c);
                    }
                } catch (NumberFormatException ignored) {
                    // not a channel key: nothing live under it
                }
            }
        }
        return result;
    }

    /** {name, data:[live info]} with the fields the app's live info reads. */
    private static Map<String, Object> channelGroup(String name, List<DataStore.Channel> channels, DataStore store) {
        List<Object> list = new ArrayList<>();
        int sort = 0;
        for (DataStore.Channel c : channels) {
            DataStore.User owner = store.user(c.ownerUid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sort", sort++);
            info.put("biz", c.biz);
            info.put("type", c.video ? 1 : 0);
            info.put("uid", c.ownerUid);
            info.put("sid", c.sid);
            info.put("ssid", c.ssid);
            info.put("name", c.name);
            info.put("desc", c.desc);
            info.put("users", c.users);
            info.put("thumb", c.thumb);
            info.put("img", c.thumb);
            if (owner != null) {
                info.put("avatar", owner.avatar);
                info.put("yyNum", owner.yyNum);
            }
            list.add(info);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", name);
        group.put("data", list);
        return group;
    }

    /** check4update: the offered release when it is newer than version v, else an empty answer. */
    private static Map<String, Object> checkUpdate(DataStore store, String version) {
        Map<String, Object> body = new LinkedHashMap<>();
        DataStore.UpdateInfo u = store.update;
        // Without a v parameter this stub offers no update at all.
        if (version != null && DataStore.compareVersions(u.version, version) > 0) {
            Map<String, Object> description = new LinkedHashMap<>();
            description.put("link", u.link);
            description.put("note", u.note);
            body.put("description", description);
            body.put("n", u.name);
            body.put("s", store.apkMd5());
            body.put("cdnl", u.cdn);
            body.put("rpath", u.path);
            body.put("r", u.version);
            body.put("updateInfo", u.note);
        }
        return body;
    }

    /** The multipart upload: text parts and the file part are kept in the store. */
    private void feedback(HttpExchange exchange, DataStore store) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            send(exchange, 400, "text/plain", "multipart expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
        DataStore.Feedback feedback = new DataStore.Feedback();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                feedback.fileField = name;
                feedback.fileName = fileName;
                feedback.file = content;
            } else if (name != null) {
                feedback.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        store.addFeedback(feedback);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("message", "received " + (feedback.file == null ? 0 : feedback.file.length) + " bytes");
        json(exchange, reply);
    }

    private static String headerParam(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int start = at + marker.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, Object> envelope(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("message", "");
        body.put("data", data);
        return body;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return body;
    }

    private void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!result.containsKey(key)) {
                result.put(key, new ArrayList<String>());
            }
            result.get(key).add(value);
        }
        return result;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static long longParam(Map<String, List<String>> q, String key, long fallback) {
        try {
            String value = first(q, key);
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server alone: {@code java ... localserver.ApiServer [port]} (0 or none = a free port). */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiServer on 127.0.0.1:" + server.port()
                + " - run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
    }
}

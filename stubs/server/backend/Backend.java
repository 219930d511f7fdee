package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the app's backend server, which can't be had here: a small working HTTP server on
 * the JDK's HttpServer. It answers the endpoints of common.http.ApiService with JSON
 * {"status","error","data"}, computed from the requests it got and the data it holds in memory
 * (seed data in seed.json beside it). It checks the "sign" field that NetUtil adds, keeps the
 * session the app sends in the "weblogid" header and answers the "logged" header. It also keeps
 * the objects that the OSS upload PUTs. Runs in-process in tests and the start example, or alone:
 * java backend.Backend [port].
 */
public class Backend {
    public static final int PORT = 18080;

    /** A request: its path, form fields, headers and the session it belongs to. */
    public static class Req {
        public String path;
        public Map<String, String> form = new TreeMap<>();
        public Map<String, String> headers = new HashMap<>();
        public Store.Session session;

        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }
    }

    /** A refused request: its message goes to the app as the answer's error. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    public interface Handler {
        /** Returns the answer's data: a Map, a List or a bean-like object that gson writes. */
        Object handle(Req req);
    }

    public final Store store = new Store();
    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private HttpServer server;

    public Backend() {
        Api.registerAll(this);
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        store.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Tests only: marks an order (normal or home delivery) paid; nothing else ever pays one. */
    public void markPaid(String orderId) {
        synchronized (store) {
            OrderApi.markPaid(store, orderId);
        }
    }

    /** Tests only: the order is out for delivery, the driver this far (0..1) along the way. */
    public void markShipped(String orderId, double rate) {
        synchronized (store) {
            OrderApi.markShipped(store, orderId, rate);
        }
    }

    /** Tests only: the order was delivered. */
    public void markDelivered(String orderId) {
        synchronized (store) {
            OrderApi.markDelivered(store, orderId);
        }
    }

    /** The object the OSS upload stored under this key, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(ex.getRequestMethod())) {
                // The key is the path, less the bucket when the client puts it first. The OSS client
                // sends "//key" to an IP endpoint, which URI reads as an authority: take the raw text.
                String key = ex.getRequestURI().toString().split("\\?")[0].replaceFirst("^/+", "")
                        .replaceFirst("^" + OrderApi.OSS_BUCKET + "/", "");
                synchronized (this) {
                    objects.put(key, body);
                }
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.matches(".*\\.(png|jpg|jpeg)$")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            if ("GET".equals(ex.getRequestMethod())) {
                String page = "<html><head><title>" + path.substring(1) + "</title></head><body><h1>"
                        + path.substring(1) + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req();
            req.path = path.substring(1);
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            String form = new String(body, StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                req.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!signOf(url, req.form).equals(req.form.get("sign"))) {
                answer.put("status", "1");
                answer.put("error", "bad sign");
                answer.put("data", null);
                sendJson(ex, answer);
                return;
            }
            req.form.remove("sign");
            synchronized (store) {
                req.session = store.session(req.headers.get("weblogid"));
                ex.getResponseHeaders().add("weblogid", req.session.id);
                Handler handler = routes.get(req.path);
                try {
                    if (handler == null) throw new Fail("no such endpoint: " + req.path);
                    Object data = handler.handle(req);
                    Map<String, Object> map = data instanceof Map ? new LinkedHashMap<>((Map<String, Object>) data)
                            : data == null ? new LinkedHashMap<>() : null;
                    Object out = map != null ? map : data;
                    if (map != null) map.put("cart_product_count", String.valueOf(store.cartCount(req.session)));
                    if (map != null && req.session.user != null) map.put("has_notify", store.unread(req.session.user) > 0 ? "1" : "0");
                    answer.put("status", "0");
                    answer.put("error", "");
                    answer.put("data", out);
                } catch (Fail f) {
                    answer.put("status", "1");
                    answer.put("error", f.getMessage());
                    answer.put("data", null);
                }
                ex.getResponseHeaders().add("logged", req.session.user != null ? "1" : "0");
                String cityId = req.headers.get("cityid");
                if (cityId != null && !cityId.isEmpty() && store.city(cityId) == null) {
                    ex.getResponseHeaders().add("cityinfo", ascii(gson.toJson(Store.cityBean(store.city("1")))));
                }
            }
            sendJson(ex, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The sign NetUtil computes: md5 hex of base64 of "url?k1=v1&k2=v2" over the sorted form fields. */
    public static String signOf(String url, Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return new String(Hex.encodeHex(DigestUtils.md5(Base64.encodeBase64(String.format("%s?%s", url, sb).getBytes()))));
    }

    private void sendJson(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new Backend().start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    /** A small PNG, its colour taken from the path, for any image URL the app loads. */
    private static byte[] image(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x808080 | path.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** JSON with every non-ASCII character escaped, so it fits in a header. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return sb.toString();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}

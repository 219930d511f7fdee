package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * The backend stand-in's in-memory data: sessions, the catalogue, accounts with their addresses,
 * coupons, favourites, balance and points history, messages, and the codes sent by SMS or email.
 * Seed data comes from seed.json. Every value in a seed map is a string, a list or a map.
 */
public class Store {

    public static class Session {
        public final String id;
        /** The account logged in on this session, or null. */
        public Map<String, Object> user;
        /** Free room for per-session state kept by the endpoint classes (e.g. a guest cart). */
        public final Map<String, Object> data = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    private final Map<String, Session> sessions = new HashMap<>();
    /** The seed, as read from seed.json. */
    public final Map<String, Object> seed;
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    /** Accounts: the seeded ones and those registered since. */
    public final List<Map<String, Object>> users = new ArrayList<>();
    /** The last code sent to each phone number or email address. */
    private final Map<String, String> codes = new HashMap<>();
    private int nextId = 1000;
    private int nextCode = 123456;
    /** How many items the session's cart holds; the cart endpoints set it. */
    public ToIntFunction<Session> cartCounter = s -> 0;
    /** Feedback sent through Util/feedback, and install reports sent through Util/vendorKOL. */
    public final List<Map<String, Object>> feedback = new ArrayList<>(), kol = new ArrayList<>();
    /** Device tokens sent through Util/setDeviceToken, and each device's push switch ("1" on, "0" off). */
    public final Map<String, Map<String, Object>> devices = new HashMap<>();
    public final Map<String, String> notifySwitch = new HashMap<>();
    /**
     * The newest app version and where to get it; null (the default) means no update. An app whose
     * "appv" header differs from latestVersion is offered the update by Util/checkVersion and, as
     * has_update, by Product/home.
     */
    public String latestVersion, updateUrl;
    /** A GlobalAlert (alert {id, image, url}, event {route, param}) the next Product/home answer carries once; null for none. */
    public Map<String, Object> globalAlert;
    /** "http://127.0.0.1:port/", set when the server starts; prefixes relative image paths. */
    public String base = "http://127.0.0.1:" + Backend.PORT + "/";

    public Store() {
        seed = readSeed();
        for (Map<String, Object> p : maps(seed.get("products"))) {
            products.put(str(p.get("product_id")), p);
        }
        for (Map<String, Object> u : maps(seed.get("users"))) {
            users.add(u);
        }
    }

    private static Map<String, Object> readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("seed.json");
            if (in == null) {
                Path p = Paths.get("stubs/server/backend/seed.json");
                if (!Files.exists(p)) p = Paths.get("seed.json");
                in = Files.newInputStream(p);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    /** The session named by the weblogid header; a new one when it is empty or unknown. */
    public Session session(String weblogid) {
        Session s = weblogid == null ? null : sessions.get(weblogid);
        if (s == null) {
            s = new Session(weblogid == null || weblogid.isEmpty() ? Backend.newId() : weblogid);
            sessions.put(s.id, s);
        }
        return s;
    }

    /** How many items the session's cart holds. */
    public int cartCount(Session session) {
        return cartCounter.applyAsInt(session);
    }

    /** {url, msg} of the update this request's app should take, or null. */
    public Map<String, Object> update(Backend.Req req) {
        if (latestVersion == null || latestVersion.equals(req.headers.get("appv"))) return null;
        return of("url", url(updateUrl), "msg", "Version " + latestVersion + " is available");
    }

    // ---- catalogue ----

    /**
     * A seeded product: the Product bean's fields (product_id, name, sub_name, price, origin_price,
     * product_unit, location, label_image, sales_img) plus images (list), cid (its child category),
     * tid (topic ids), stock, sales, date_added, sku, description, storage_method, points_price,
     * loc (place of origin id), unit_group. Null when unknown.
     */
    public Map<String, Object> product(String id) {
        return products.get(id);
    }

    public Collection<Map<String, Object>> products() {
        return products.values();
    }

    /** A new map with the Product bean's fields for this product, as lists, cart and orders show it. */
    public Map<String, Object> brief(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"product_id", "name", "sub_name", "price", "origin_price", "product_unit",
                "location", "label_image", "sales_img"}) {
            m.put(k, p.get(k));
        }
        if (num(p.get("origin_price")) <= num(p.get("price"))) m.put("origin_price", "");
        List<String> labels = new ArrayList<>();
        for (Object l : list(p, "label_image")) labels.add(url(str(l)));
        m.put("label_image", labels);
        m.put("sales_img", url(str(p.get("sales_img"))));
        m.put("image", url(str(list(p, "images").get(0))));
        m.put("special_status", specialStatus(p));
        m.put("category", p.get("cid"));
        return m;
    }

    /** The product's SpecialStatus, or null when it is simply in stock. */
    public Map<String, Object> specialStatus(Map<String, Object> p) {
        if (num(p.get("stock")) > 0) return null;
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("code", "out_of_stock");
        s.put("text", "Out of stock");
        s.put("image", url("img/out_of_stock.png"));
        return s;
    }

    public int stock(Map<String, Object> p) {
        return (int) num(p.get("stock"));
    }

    /** A category (parent or child) by id, or null. */
    public Map<String, Object> category(String id) {
        for (Map<String, Object> c : maps(seed.get("categories"))) {
            if (id.equals(c.get("id"))) return c;
            for (Map<String, Object> ch : maps(c.get("child"))) {
                if (id.equals(ch.get("id"))) return ch;
            }
        }
        return null;
    }

    /** A delivery city (City bean fields plus lat, lng, hot) by id, a top-level one or a child; null when unknown. */
    public Map<String, Object> city(String id) {
        for (Map<String, Object> c : maps(seed.get("cities"))) {
            if (c.get("city_id").equals(id)) return c;
            for (Map<String, Object> ch : maps(c.get("child"))) {
                if (ch.get("city_id").equals(id)) return ch;
            }
        }
        return null;
    }

    /** The City bean's fields of a city (child cities included), for answers and the cityinfo header. */
    public static Map<String, Object> cityBean(Map<String, Object> c) {
        List<Map<String, Object>> child = null;
        if (c.get("child") != null) {
            child = new ArrayList<>();
            for (Map<String, Object> ch : maps(c.get("child"))) child.add(cityBean(ch));
        }
        return of("city_id", c.get("city_id"), "pid", c.get("pid"), "name_zh", c.get("name_zh"), "name_en", c.get("name_en"),
                "name_fr", c.get("name_fr"), "name_jp", c.get("name_jp"), "child", child);
    }

    /** An absolute URL for a path kept relative in the seed. */
    public String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : base + path;
    }

    // ---- accounts ----

    /** The account with this phone number or email address, or null. */
    public Map<String, Object> user(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Map<String, Object> u : users) {
            if (account.equals(u.get("phone")) || account.equalsIgnoreCase(str(u.get("email")))) return u;
        }
        return null;
    }

    /** The account logged in on this request's session; fails when there is none. */
    public static Map<String, Object> login(Backend.Req req) {
        if (req.session.user == null) throw new Backend.Fail("Please log in first");
        return req.session.user;
    }

    /** A new account, with empty lists, added to users. */
    public Map<String, Object> newUser(String phone, String email, String password) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("customer_id", newId());
        u.put("phone", phone);
        u.put("email", email);
        u.put("password", password);
        u.put("firstname", "");
        u.put("lastname", "");
        u.put("sex", "");
        u.put("birthday", "");
        u.put("nationality", "");
        u.put("job", "");
        u.put("eating_habits_id", "");
        u.put("balance", "0.00");
        u.put("points", "0");
        u.put("level", "1");
        u.put("notify_switch", "1");
        users.add(u);
        return u;
    }

    /**
     * One of the account's lists, created empty when missing: "addresses", "coupons" (codes with
     * name, discount, cart_total, date_start, date_end, use_note, valid "1"/"0"), "favorites"
     * (product ids), "credit_history", "point_history", "messages", "recharges".
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> list(Map<String, Object> owner, String key) {
        Object l = owner.get(key);
        if (l == null) {
            l = new ArrayList<>();
            owner.put(key, l);
        }
        return (List<T>) l;
    }

    /**
     * The account's address with this id (Address bean fields: address_id, firstname, lastname,
     * phone, province_name, city_id, city_name, district_id, district_name, address, is_default,
     * address_tag {id, name}), or null.
     */
    public Map<String, Object> address(Map<String, Object> user, String id) {
        for (Map<String, Object> a : Store.<Map<String, Object>>list(user, "addresses")) {
            if (a.get("address_id").equals(id)) return a;
        }
        return null;
    }

    /** The account's default address, else its first, else null. */
    public Map<String, Object> defaultAddress(Map<String, Object> user) {
        List<Map<String, Object>> l = list(user, "addresses");
        for (Map<String, Object> a : l) {
            if ("1".equals(a.get("is_default"))) return a;
        }
        return l.isEmpty() ? null : l.get(0);
    }

    /** The account's coupon with this code, or null. */
    public Map<String, Object> coupon(Map<String, Object> user, String code) {
        for (Map<String, Object> c : Store.<Map<String, Object>>list(user, "coupons")) {
            if (c.get("code").equals(code)) return c;
        }
        return null;
    }

    /** Adds to (or with a negative amount, takes from) the balance and records it in credit_history. */
    public void addBalance(Map<String, Object> user, double amount, String content) {
        user.put("balance", money(num(user.get("balance")) + amount));
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("type", amount >= 0 ? "1" : "2");
        b.put("time", now());
        b.put("amount", (amount >= 0 ? "+" : "-") + money(Math.abs(amount)));
        b.put("content", content);
        list(user, "credit_history").add(0, b);
    }

    /** Adds (or takes) points and records it in point_history. */
    public void addPoints(Map<String, Object> user, int points, String content) {
        user.put("points", String.valueOf((int) num(user.get("points")) + points));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", points >= 0 ? "1" : "2");
        p.put("time", now());
        p.put("points", (points >= 0 ? "+" : "") + points);
        p.put("content", content);
        list(user, "point_history").add(0, p);
    }

    /** How many of the account's messages are unread. */
    public int unread(Map<String, Object> user) {
        int n = 0;
        for (Map<String, Object> m : Store.<Map<String, Object>>list(user, "messages")) {
            if ("0".equals(m.get("read"))) n++;
        }
        return n;
    }

    /** Puts a message (Message bean fields) at the top of the account's message list. */
    public Map<String, Object> addMessage(Map<String, Object> user, String title, String description, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_id", newId());
        m.put("type", "1");
        m.put("title", title);
        m.put("description", description);
        m.put("image", "");
        m.put("thumb", "");
        m.put("url", url);
        m.put("button_text", url.isEmpty() ? "" : "View");
        m.put("created_time", now());
        m.put("read", "0");
        list(user, "messages").add(0, m);
        return m;
    }

    // ---- payment ----

    /**
     * The OnlinePaymentData of an unpaid order (the "payment" object of an OnlinePayWrapper): code
     * is the method; alipay gets the order string in data.url, wechat the PayReq fields, any other
     * method a pay page URL in data.url.
     */
    public Map<String, Object> payment(String method, String orderId, String amount) {
        Map<String, Object> data = new LinkedHashMap<>();
        if ("alipay".equals(method)) {
            data.put("url", "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=Order " + orderId);
        } else if ("wechat".equals(method)) {
            data.put("appid", "YOUR_WECHAT_APP_ID");
            data.put("partnerid", "1000000001");
            data.put("prepayid", "wx" + orderId);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", orderId + amount.replace(".", ""));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", org.apache.commons.codec.digest.DigestUtils.md5Hex(data.toString()).toUpperCase());
        } else {
            data.put("url", url("pay?order_id=" + orderId + "&amount=" + amount));
        }
        return of("code", method, "data", data);
    }

    /** Marks a recharge order paid and credits its amount and bonus; false when there is no such unpaid order. */
    public boolean payRecharge(String orderId) {
        for (Map<String, Object> u : users) {
            for (Map<String, Object> r : Store.<Map<String, Object>>list(u, "recharges")) {
                if (r.get("order_id").equals(orderId) && "0".equals(r.get("paid"))) {
                    r.put("paid", "1");
                    addBalance(u, num(r.get("amount")) + num(r.get("bonus")), "Recharge " + orderId);
                    return true;
                }
            }
        }
        return false;
    }

    // ---- codes sent by SMS or email ----

    /** Makes a new code for this phone number or email address and keeps it as the one to check. */
    public String issueCode(String phoneOrEmail) {
        String code = String.valueOf(nextCode++);
        codes.put(phoneOrEmail, code);
        return code;
    }

    /** Makes a new 4-letter captcha (as Product/arrivedRemind draws it); lastCode("captcha") gives the last one. */
    public String issueCaptcha() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        int n = nextCode++ * 7919;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++, n /= letters.length()) sb.append(letters.charAt(n % letters.length()));
        codes.put("captcha", sb.toString());
        return sb.toString();
    }

    /** The last code sent to this phone number or email address (or "captcha"), or null. */
    public String lastCode(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    /** Fails unless code is the last one sent to phoneOrEmail; a matched code is used up. */
    public void checkCode(String phoneOrEmail, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phoneOrEmail))) throw new Backend.Fail("Wrong verification code");
        codes.remove(phoneOrEmail);
    }

    // ---- helpers ----

    public String newId() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static double num(Object o) {
        String s = str(o).replaceAll("[^0-9.\\-]", "");
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    public static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> maps(Object list) {
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    public static Map<String, Object> of(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> all, String page, String size, int defaultSize) {
        int p = Math.max(1, (int) num(page.isEmpty() ? "1" : page));
        int n = size.isEmpty() ? defaultSize : Math.max(1, (int) num(size));
        int from = Math.min(all.size(), (p - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }
}

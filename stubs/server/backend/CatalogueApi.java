package backend;

import static backend.Store.list;
import static backend.Store.map;
import static backend.Store.maps;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Product/*: home page, categories, product lists and search, detail, favourites, arrival reminders. */
final class CatalogueApi {
    private CatalogueApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("Product/home", req -> home(s, req));

        b.on("Product/category", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : maps(s.seed.get("categories"))) {
                List<Map<String, Object>> ads = new ArrayList<>();
                for (Map<String, Object> a : maps(c.get("cate_ads"))) ads.add(of("image", s.url(str(a.get("image")))));
                out.add(of("id", c.get("id"), "name", c.get("name"), "image", s.url(str(c.get("image"))),
                        "child", categories(s, maps(c.get("child"))), "cate_ads", ads));
            }
            return of("category", out);
        });

        b.on("Product/product", req -> {
            String cid = req.get("cid");
            if (!cid.isEmpty() && s.category(cid) == null) throw new Backend.Fail("No such category");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : s.products()) {
                if (matches(s, p, req)) all.add(p);
            }
            Set<String> locs = new LinkedHashSet<>();
            for (Map<String, Object> p : all) locs.add(str(p.get("loc")));
            List<String> loc = ids(req.get("loc"));
            List<String> labels = ids(req.get("filter"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : all) {
                if (!loc.isEmpty() && !loc.contains(str(p.get("loc")))) continue;
                if (!list(p, "labels").containsAll(labels)) continue;
                found.add(p);
            }
            sort(found, req.get("order"), req.get("sort").trim());

            List<Map<String, Object>> products = new ArrayList<>();
            for (Map<String, Object> p : Store.page(found, req.get("page"), req.get("limit"), 25)) products.add(s.brief(p));

            Map<String, Object> top = cid.isEmpty() ? null : top(s, cid);
            List<Map<String, Object>> cats;
            if (top != null) {
                cats = maps(top.get("child"));
            } else {
                cats = new ArrayList<>();
                for (Map<String, Object> p : all) {
                    Map<String, Object> c = s.category(str(p.get("cid")));
                    if (!cats.contains(c)) cats.add(c);
                }
            }
            List<Map<String, Object>> catAds = new ArrayList<>();
            for (Map<String, Object> c : cats) {
                catAds.add(of("title", c.get("name"), "image", s.url(str(c.get("image"))),
                        "url", "productlist://list?type=2&cid=" + top(s, str(c.get("id"))).get("id")));
            }
            List<Map<String, Object>> slides = new ArrayList<>();
            if (top != null) {
                for (Map<String, Object> a : maps(top.get("cate_ads"))) slides.add(of("image", s.url(str(a.get("image")))));
            }
            List<Map<String, Object>> places = new ArrayList<>();
            for (Map<String, Object> pl : maps(s.seed.get("places_of_origin"))) {
                if (locs.contains(str(pl.get("id")))) places.add(pl);
            }
            return of("product_list", products, "category_list", categories(s, cats), "category_ad_list", catAds,
                    "dimension_list", s.seed.get("dimensions"), "slide_ad_list", slides, "place_of_origin_list", places);
        });

        b.on("Product/hotSearch", req -> of("keywords", s.seed.get("hot_search")));

        b.on("Product/autoSearch", req -> {
            String k = req.get("k").trim().toLowerCase(Locale.ROOT);
            Set<String> out = new LinkedHashSet<>();
            if (!k.isEmpty()) {
                for (Object w : list(s.seed, "hot_search")) {
                    if (str(w).toLowerCase(Locale.ROOT).contains(k)) out.add(str(w));
                }
                for (Map<String, Object> p : s.products()) {
                    if (str(p.get("name")).toLowerCase(Locale.ROOT).contains(k)) out.add(str(p.get("name")));
                }
            }
            return of("search", new ArrayList<>(out));
        });

        b.on("Product/detail", req -> {
            Map<String, Object> p = s.product(req.get("product_id"));
            if (p == null) throw new Backend.Fail("This product does not exist");
            Map<String, Object> detail = detail(s, p, req.session.user);
            detail.put("special_attr", CartApi.specialAttr(s, req, str(p.get("product_id"))));
            return of("detail", detail);
        });

        b.on("Product/favorite", req -> {
            Map<String, Object> u = Store.login(req);
            String id = req.get("product_id");
            if (s.product(id) == null) throw new Backend.Fail("This product does not exist");
            List<Object> fav = list(u, "favorites");
            if ("1".equals(req.get("type"))) {
                if (!fav.contains(id)) fav.add(0, id);
                return of("msg", "Added to favourites");
            } else if ("0".equals(req.get("type"))) {
                fav.remove(id);
                return of("msg", "Removed from favourites");
            }
            throw new Backend.Fail("Unknown type");
        });

        b.on("Customer/favorite", req -> {
            Map<String, Object> u = Store.login(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object id : list(u, "favorites")) {
                Map<String, Object> p = s.product(str(id));
                if (p != null) out.add(s.brief(p));
            }
            return of("products", out);
        });

        b.on("Product/arrivedRemind", req -> {
            Map<String, Object> p = s.product(req.get("product_id"));
            if (p == null) throw new Backend.Fail("This product does not exist");
            String type = req.get("type");
            if ("getcode".equals(type)) {
                String code = s.issueCaptcha();
                req.session.data.put("captcha", code);
                return of("code", code);
            }
            String contact = req.get("content").trim();
            if ("phone".equals(type)) AccountApi.phone(contact);
            else if ("email".equals(type)) AccountApi.email(contact);
            else throw new Backend.Fail("Unknown type");
            Object captcha = req.session.data.get("captcha");
            if (req.get("code").isEmpty() || captcha == null || !req.get("code").equalsIgnoreCase(str(captcha))) {
                throw new Backend.Fail("Wrong captcha");
            }
            req.session.data.remove("captcha");
            list(p, "reminders").add(of("type", type, "contact", contact, "time", Store.now()));
            return of("msg", "We will let you know when it arrives", "code", "");
        });

        b.on("Product/exchangePointsProduct", req -> {
            Map<String, Object> u = Store.login(req);
            Map<String, Object> p = s.product(req.get("id"));
            if (p == null || str(p.get("points_price")).isEmpty()) throw new Backend.Fail("This product cannot be exchanged for points");
            int price = (int) num(p.get("points_price"));
            if (num(u.get("points")) < price) throw new Backend.Fail("Not enough points");
            if (s.stock(p) < 1) throw new Backend.Fail("Out of stock");
            s.addPoints(u, -price, "Exchanged for " + p.get("name"));
            Map<String, Object> item = s.brief(p);
            item.put("quantity", "1");
            item.put("type", req.get("type"));
            list(u, "points_products").add(item);
            return of("msg", "Exchanged for " + p.get("name"));
        });
    }

    /** Whether the product is in the request's category (cid, parent or child), topic (tid) and keyword (search or k). */
    static boolean matches(Store s, Map<String, Object> p, Backend.Req req) {
        String cid = req.get("cid");
        if (!cid.isEmpty()) {
            String pc = str(p.get("cid"));
            Map<String, Object> c = s.category(cid);
            boolean in = pc.equals(cid);
            for (Map<String, Object> ch : maps(c.get("child"))) in |= pc.equals(ch.get("id"));
            if (!in) return false;
        }
        String tid = req.get("tid");
        if (!tid.isEmpty() && !list(p, "tid").contains(tid)) return false;
        String k = (req.form.containsKey("search") ? req.get("search") : req.get("k")).trim().toLowerCase(Locale.ROOT);
        if (!k.isEmpty()) {
            String text = (p.get("name") + " " + p.get("sub_name") + " " + p.get("location") + " "
                    + s.category(str(p.get("cid"))).get("name")).toLowerCase(Locale.ROOT);
            for (String w : k.split("\\s+")) {
                if (!text.contains(w)) return false;
            }
        }
        return true;
    }

    /** Sorts by order (time, price or sales): sort "2" descending, else ascending. */
    static void sort(List<Map<String, Object>> l, String order, String sort) {
        Comparator<Map<String, Object>> c;
        switch (order) {
            case "time":
                c = Comparator.comparing(p -> str(p.get("date_added")));
                break;
            case "price":
                c = Comparator.comparingDouble(p -> num(p.get("price")));
                break;
            case "sales":
                c = Comparator.comparingDouble(p -> num(p.get("sales")));
                break;
            default:
                return;
        }
        l.sort("2".equals(sort) ? c.reversed() : c);
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String x : csv.split(",")) {
            if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    /** The top-level category that holds this category id, or null. */
    static Map<String, Object> top(Store s, String cid) {
        for (Map<String, Object> c : maps(s.seed.get("categories"))) {
            if (cid.equals(c.get("id"))) return c;
            for (Map<String, Object> ch : maps(c.get("child"))) {
                if (cid.equals(ch.get("id"))) return c;
            }
        }
        return null;
    }

    /** Category bean maps (id, name, image) for child categories. */
    static List<Map<String, Object>> categories(Store s, List<Map<String, Object>> cats) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : cats) out.add(of("id", c.get("id"), "name", c.get("name"), "image", s.url(str(c.get("image")))));
        return out;
    }

    static List<Map<String, Object>> briefs(Store s, Object ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) ids) out.add(s.brief(s.product(str(id))));
        return out;
    }

    /** The ProductDetail bean's fields for a product, as user (may be null) sees it. */
    static Map<String, Object> detail(Store s, Map<String, Object> p, Map<String, Object> user) {
        String id = str(p.get("product_id"));
        List<String> images = new ArrayList<>();
        for (Object i : list(p, "images")) images.add(s.url(str(i)));
        Map<String, Object> standard = null;
        if (!str(p.get("unit_group")).isEmpty()) {
            List<Map<String, Object>> units = new ArrayList<>();
            for (Map<String, Object> q : s.products()) {
                if (p.get("unit_group").equals(q.get("unit_group"))) {
                    units.add(of("product_id", q.get("product_id"), "title", q.get("product_unit"), "issale", s.stock(q) > 0 ? "1" : "0"));
                }
            }
            standard = of("title", "Unit", "list", units);
        }
        Map<String, Object> top = top(s, str(p.get("cid")));
        List<Map<String, Object>> series = new ArrayList<>();
        for (Map<String, Object> q : s.products()) {
            if (q != p && top == top(s, str(q.get("cid"))) && !(!str(p.get("unit_group")).isEmpty()
                    && p.get("unit_group").equals(q.get("unit_group"))) && series.size() < 4) {
                series.add(s.brief(q));
            }
        }
        String salesTitle = "", salesUrl = "";
        for (Object t : list(p, "tid")) {
            for (Map<String, Object> topic : maps(s.seed.get("topics"))) {
                if (topic.get("id").equals(t) && salesTitle.isEmpty()) {
                    salesTitle = str(topic.get("name"));
                    salesUrl = "productlist://list?type=1&tid=" + t;
                }
            }
        }
        List<Map<String, Object>> certs = new ArrayList<>();
        if (list(p, "labels").contains("imported")) {
            certs.add(of("thumb", s.url("img/cert_customs.png"), "image", Arrays.asList(s.url("img/cert_customs_big.jpg"))));
        }
        boolean fav = user != null && list(user, "favorites").contains(id);
        return of(
                "product_id", id, "sku", p.get("sku"), "name", p.get("name"), "sub_name", p.get("sub_name"),
                "location", p.get("location"), "product_unit", p.get("product_unit"),
                "origin_price", s.brief(p).get("origin_price"), "price", p.get("price"), "price_value", p.get("price"),
                "storage_method", p.get("storage_method"), "description", p.get("description"),
                "html", "<p>" + p.get("description") + "</p>",
                "share_image", images.get(0), "share_url", s.url("page/product?product_id=" + id),
                "share_title", p.get("name"), "share_text", p.get("name") + " " + p.get("price") + " / " + p.get("product_unit"),
                "issale", s.stock(p) > 0 ? "1" : "0", "is_favorite", fav ? "1" : "0",
                "image", images, "org_image", images, "cert_image", certs, "label_image", s.brief(p).get("label_image"),
                "series_product", series.isEmpty() ? null : of("name", "Goes well with", "products", series),
                "special_status", s.specialStatus(p), "sales_img", s.brief(p).get("sales_img"),
                "sales_url", salesUrl, "sales_title", salesTitle, "standard", standard,
                "special_attr", "0", "cid", null, "sub_cid", null, "oss_alert", null);
    }

    /** The Home bean: banners, guide icons, marquees, flash sales, storeys, recommended products, popups. */
    static Map<String, Object> home(Store s, Backend.Req req) {
        Map<String, Object> h = map(s.seed.get("home"));
        Map<String, Object> u = req.session.user;
        Map<String, Object> out = of(
                "register_banner", u == null ? advert(s, h.get("register_banner")) : null,
                "item_banner", advert(s, h.get("item_banner")),
                "slider_banner", adverts(s, h.get("slider_banner")),
                "guide", adverts(s, h.get("guide")),
                "small_ad", adverts(s, h.get("small_ad")),
                "slider_down", advert(s, h.get("slider_down")),
                "theme", null);
        Map<String, Object> horn = map(h.get("horn_notify"));
        out.put("horn_notify", of("top_icon", s.url(str(horn.get("top_icon"))), "bottom_icon", s.url(str(horn.get("bottom_icon"))),
                "top", links(s, horn.get("top")), "bottom", links(s, horn.get("bottom"))));
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 24);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long left = (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        List<Map<String, Object>> sales = new ArrayList<>();
        for (Map<String, Object> f : maps(h.get("flash_sale"))) {
            List<Map<String, Object>> next = new ArrayList<>();
            for (Map<String, Object> n : maps(f.get("next_product"))) {
                next.add(of("title", n.get("title"), "image", s.url(str(n.get("image"))), "url", n.get("url")));
            }
            sales.add(of("title", f.get("title"), "url", f.get("url"), "unixtime", String.valueOf(left),
                    "products", briefs(s, f.get("products")), "next_product", next));
        }
        out.put("last_minute_storey", sales);
        out.put("single_storey", storey(s, h.get("single_storey")));
        List<Map<String, Object>> storeys = new ArrayList<>();
        for (Map<String, Object> st : maps(h.get("storey"))) storeys.add(storey(s, st));
        out.put("storey", storeys);
        out.put("recommend_product", briefs(s, h.get("recommend_product")));
        Map<String, Object> r = map(h.get("resturant_enter"));
        Map<String, Object> icon = map(r.get("icon"));
        out.put("resturant_enter", of("cid", r.get("cid"), "icon",
                of("small", s.url(str(icon.get("small"))), "big", s.url(str(icon.get("big"))))));
        Map<String, Object> sw = map(h.get("suspen_window"));
        out.put("suspen_window", of("title", sw.get("title"), "image", s.url(str(sw.get("image"))), "url", s.url(str(sw.get("url")))));

        Map<String, Object> adAlert = map(h.get("ad_alert"));
        Map<String, Object> card = map(h.get("new_reg_alert"));
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Object id : list(card, "products")) {
            Map<String, Object> p = s.product(str(id));
            gifts.add(of("product_id", id, "name", p.get("name"), "image", s.url(str(list(p, "images").get(0))), "price", p.get("price")));
        }
        Map<String, Object> alert = of("ad", of("id", adAlert.get("id"), "image", s.url(str(adAlert.get("image"))),
                "url", s.url(str(adAlert.get("url")))));
        if (u == null) {
            alert.put("new_reg", of("title", card.get("title"), "sub_title", card.get("sub_title"), "remind", card.get("remind"),
                    "amount", card.get("amount"), "event", of("text", "Register now", "title", "Register", "url", "register://"),
                    "list", gifts));
        } else {
            if ("1".equals(u.get("new_guest"))) {
                alert.put("expire_gift", of("title", "Your welcome gift is waiting", "sub_title", card.get("sub_title"),
                        "remind", card.get("remind"), "amount", "", "event", of("text", "Go to cart", "title", "Cart", "url", "mycart://"),
                        "list", gifts));
            }
            String birthday = str(u.get("birthday"));
            if (birthday.length() == 10 && birthday.substring(5).equals(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date()))) {
                alert.put("birthday", of("title", "Happy birthday", "sub_title", "A birthday gift of points is in your account",
                        "remind", "", "amount", "500", "event", of("text", "View points", "title", "Points", "url", "points://"),
                        "list", new ArrayList<>()));
            }
        }
        out.put("alert", alert);
        Map<String, Object> update = s.update(req);
        if (update != null) out.put("has_update", update);
        if (s.globalAlert != null) {
            out.put("global_alert", s.globalAlert);
            s.globalAlert = null;
        }
        return out;
    }

    static Map<String, Object> advert(Store s, Object o) {
        Map<String, Object> a = map(o);
        return of("title", a.get("title"), "image", s.url(str(a.get("image"))), "link", s.url(str(a.get("link"))), "fetch", a.get("fetch"));
    }

    static List<Map<String, Object>> adverts(Store s, Object l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : maps(l)) out.add(advert(s, a));
        return out;
    }

    /** HornNotifyBean maps {text, url} with absolute URLs. */
    static List<Map<String, Object>> links(Store s, Object l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : maps(l)) out.add(of("text", h.get("text"), "url", s.url(str(h.get("url")))));
        return out;
    }

    static Map<String, Object> storey(Store s, Object o) {
        Map<String, Object> st = map(o);
        return of("title", st.get("title"), "url", st.get("url"), "image", s.url(str(st.get("image"))),
                "product_list", briefs(s, st.get("products")));
    }
}

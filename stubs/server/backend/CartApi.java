package backend;

import static backend.Store.list;
import static backend.Store.map;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart/*: the cart with its selection, quantities, coupon, reach-give gift, special offers and the
 * new-guest gift. A guest's cart lives in the session; once logged in, the cart is the account's
 * (a guest cart is merged into it on the next cart request).
 */
final class CartApi {
    private CartApi() {
    }

    /** Orders of this amount (selected goods) or more ship free; below it shipping costs SHIPPING_FEE. */
    static final double FREE_SHIPPING = 99, SHIPPING_FEE = 10;
    /** Weekly deals (topic DEAL_TOPIC): DEAL_MIN_ITEMS or more selected items of it get DEAL_RATE off. */
    static final String DEAL_TOPIC = "1";
    static final int DEAL_MIN_ITEMS = 2;
    static final double DEAL_RATE = 0.10;
    /** Spending GIFT_OVER or more on selected goods lets the customer pick one of GIFTS for free. */
    static final double GIFT_OVER = 100;
    static final List<String> GIFTS = Arrays.asList("104", "112");
    /** Spending OFFER_OVER or more lets the customer add each of OFFERS once at OFFER_RATE of its price. */
    static final double OFFER_OVER = 150;
    static final List<String> OFFERS = Arrays.asList("105", "110");
    static final double OFFER_RATE = 0.5;

    static final class Line {
        final String pid;
        int qty;
        boolean selected = true;

        Line(String pid, int qty) {
            this.pid = pid;
            this.qty = qty;
        }
    }

    static final class Cart {
        final Map<String, Line> lines = new LinkedHashMap<>();
        /** Special-offer products added at the offer price, one each. */
        final Map<String, Line> offers = new LinkedHashMap<>();
        String coupon = "";
        String gift = "";
        String regGift = "";

        int count() {
            int n = 0;
            for (Line l : lines.values()) n += l.qty;
            for (Line l : offers.values()) n += l.qty;
            return n;
        }
    }

    /** The amounts of a cart's selected lines. */
    static final class Totals {
        double goods, promo, coupon, shipping, total;
        int items;
        /** Selected lines as they go into an order: product id, price, quantity, gift flag. */
        final List<Map<String, Object>> lines = new ArrayList<>();
    }

    static void register(Backend b) {
        Store s = b.store;
        s.cartCounter = session -> {
            Cart mine = session.user == null ? null : (Cart) session.user.get("cart");
            Cart guest = (Cart) session.data.get("cart");
            return (mine == null ? 0 : mine.count()) + (guest == null ? 0 : guest.count());
        };

        b.on("Cart/myCart", req -> {
            Cart c = cart(req);
            String pid = req.get("reggift_pid");
            if (!pid.isEmpty() && newGuest(req) && regGifts(s).contains(pid)) c.regGift = pid;
            return view(s, req);
        });

        b.on("Cart/add", req -> {
            add(s, cart(req), req.get("product_id"), (int) num(req.get("quantity")));
            return of("msg", "Added to cart");
        });

        b.on("Cart/multiAdd", req -> {
            String[] ids = req.get("product_id_list").split(",");
            String[] qtys = req.get("quantity_list").split(",");
            if (req.get("product_id_list").isEmpty() || ids.length != qtys.length) throw new Backend.Fail("Nothing to add");
            Cart c = cart(req);
            for (int i = 0; i < ids.length; i++) add(s, c, ids[i].trim(), (int) num(qtys[i]));
            return of("msg", "Added to cart");
        });

        b.on("Cart/update", req -> {
            Line l = line(cart(req), req.get("product_id"));
            setQty(s, l, l.qty + (int) num(req.get("quantity")));
            return view(s, req);
        });

        b.on("Cart/editQty", req -> {
            Line l = line(cart(req), req.get("product_id"));
            setQty(s, l, (int) num(req.get("quantity")));
            return view(s, req);
        });

        b.on("Cart/select", req -> {
            Cart c = cart(req);
            String pid = req.get("product_id");
            if (!pid.isEmpty()) {
                Line l = c.lines.containsKey(pid) ? c.lines.get(pid) : c.offers.get(pid);
                if (l == null) throw new Backend.Fail("This product is not in the cart");
                l.selected = !l.selected;
            } else {
                boolean all = "1".equals(req.get("all"));
                for (Line l : c.lines.values()) l.selected = all;
                for (Line l : c.offers.values()) l.selected = all;
            }
            return view(s, req);
        });

        b.on("Cart/delete", req -> {
            Cart c = cart(req);
            if ("1".equals(req.get("all"))) {
                c.lines.clear();
                c.offers.clear();
                c.gift = "";
                c.regGift = "";
            } else {
                if (req.get("product_id").isEmpty()) throw new Backend.Fail("Nothing to delete");
                for (String pid : req.get("product_id").split(",")) {
                    pid = pid.trim();
                    c.lines.remove(pid);
                    c.offers.remove(pid);
                    if (pid.equals(c.gift)) c.gift = "";
                    if (pid.equals(c.regGift)) c.regGift = "";
                }
            }
            return view(s, req);
        });

        b.on("Cart/useCoupon", req -> {
            Map<String, Object> u = Store.login(req);
            Map<String, Object> coupon = s.coupon(u, req.get("coupon").trim());
            if (coupon == null) throw new Backend.Fail("You have no such coupon");
            if (!usable(coupon)) throw new Backend.Fail("This coupon can no longer be used");
            Cart c = cart(req);
            Totals t = totals(s, req, c);
            if (t.goods - t.promo < num(coupon.get("cart_total"))) {
                throw new Backend.Fail("This coupon needs an order of " + yuan(num(coupon.get("cart_total"))) + " or more");
            }
            c.coupon = str(coupon.get("code"));
            return of("msg", "Coupon applied");
        });

        b.on("Cart/cancelUseCoupon", req -> {
            cart(req).coupon = "";
            return of("msg", "Coupon removed");
        });

        b.on("Cart/reachGive", req -> {
            Cart c = cart(req);
            List<Map<String, Object>> rules = new ArrayList<>();
            if (base(s, c) >= GIFT_OVER) {
                List<Map<String, Object>> products = new ArrayList<>();
                for (String id : GIFTS) {
                    Map<String, Object> p = s.brief(s.product(id));
                    p.put("price", "0.00");
                    p.put("origin_price", s.product(id).get("price"));
                    p.put("select", id.equals(c.gift) ? "1" : "0");
                    products.add(p);
                }
                rules.add(of("title", "Free gift for orders over " + yuan(GIFT_OVER), "products", products));
            }
            return of("reach_give", rules);
        });

        b.on("Cart/addGift", req -> {
            Cart c = cart(req);
            String pid = req.get("product_id");
            if (!GIFTS.contains(pid)) throw new Backend.Fail("This product is not a gift");
            if (base(s, c) < GIFT_OVER) throw new Backend.Fail("Spend " + yuan(GIFT_OVER) + " to get a free gift");
            if (s.stock(s.product(pid)) < 1) throw new Backend.Fail("This gift is out of stock");
            c.gift = pid;
            return of("msg", "Gift added");
        });

        b.on("Cart/addSpecialOffer", req -> {
            Cart c = cart(req);
            String pid = req.get("product_id");
            if (!OFFERS.contains(pid)) throw new Backend.Fail("This product is not a special offer");
            if (base(s, c) < OFFER_OVER) throw new Backend.Fail("Spend " + yuan(OFFER_OVER) + " to buy special offers");
            if (c.offers.containsKey(pid)) throw new Backend.Fail("This special offer is already in the cart");
            if (s.stock(s.product(pid)) < 1) throw new Backend.Fail("Out of stock");
            c.offers.put(pid, new Line(pid, 1));
            return view(s, req);
        });
    }

    // ---- the cart and its lines ----

    /** The cart of this request: the account's when logged in, else the session's. */
    static Cart cart(Backend.Req req) {
        Cart guest = (Cart) req.session.data.get("cart");
        if (req.session.user == null) {
            if (guest == null) {
                guest = new Cart();
                req.session.data.put("cart", guest);
            }
            return guest;
        }
        Cart c = (Cart) req.session.user.get("cart");
        if (c == null) {
            c = new Cart();
            req.session.user.put("cart", c);
        }
        if (guest != null) {
            req.session.data.remove("cart");
            for (Line l : guest.lines.values()) {
                Line mine = c.lines.get(l.pid);
                if (mine == null) c.lines.put(l.pid, l);
                else mine.qty = Math.min(99, mine.qty + l.qty);
            }
            for (Line l : guest.offers.values()) c.offers.putIfAbsent(l.pid, l);
            if (c.gift.isEmpty()) c.gift = guest.gift;
            if (c.regGift.isEmpty()) c.regGift = guest.regGift;
        }
        return c;
    }

    static Line line(Cart c, String pid) {
        Line l = c.lines.get(pid);
        if (l == null) throw new Backend.Fail("This product is not in the cart");
        return l;
    }

    static void add(Store s, Cart c, String pid, int qty) {
        Map<String, Object> p = s.product(pid);
        if (p == null) throw new Backend.Fail("No such product");
        if (qty < 1) throw new Backend.Fail("Please choose a quantity");
        if (s.stock(p) < 1) throw new Backend.Fail(p.get("name") + " is out of stock");
        Line l = c.lines.get(pid);
        if (l == null) {
            l = new Line(pid, 0);
            c.lines.put(pid, l);
        }
        int want = Math.min(99, l.qty + qty);
        if (want > s.stock(p)) {
            if (l.qty == 0) c.lines.remove(pid);
            throw new Backend.Fail("Only " + s.stock(p) + " of " + p.get("name") + " left");
        }
        l.qty = want;
        l.selected = true;
    }

    static void setQty(Store s, Line l, int qty) {
        if (qty < 1 || qty > 99) throw new Backend.Fail("The quantity must be between 1 and 99");
        Map<String, Object> p = s.product(l.pid);
        if (qty > l.qty && qty > s.stock(p)) throw new Backend.Fail("Only " + s.stock(p) + " of " + p.get("name") + " left");
        l.qty = qty;
    }

    static boolean newGuest(Backend.Req req) {
        return req.session.user == null || "1".equals(req.session.user.get("new_guest"));
    }

    static List<String> regGifts(Store s) {
        List<String> ids = new ArrayList<>();
        for (Object id : list(map(map(s.seed.get("home")).get("new_reg_alert")), "products")) ids.add(str(id));
        return ids;
    }

    /** A coupon that is valid and within its dates today. */
    static boolean usable(Map<String, Object> coupon) {
        String today = LocalDate.now().toString();
        return "1".equals(coupon.get("valid")) && str(coupon.get("date_start")).compareTo(today) <= 0
                && str(coupon.get("date_end")).compareTo(today) >= 0;
    }

    static double price(Map<String, Object> p) {
        return num(p.get("price"));
    }

    static double offerPrice(Map<String, Object> p) {
        return Math.round(price(p) * OFFER_RATE * 100) / 100.0;
    }

    /** The amount of the selected normal lines; gift and offer thresholds are measured on it. */
    static double base(Store s, Cart c) {
        double sum = 0;
        for (Line l : c.lines.values()) {
            if (l.selected) sum += price(s.product(l.pid)) * l.qty;
        }
        return sum;
    }

    /**
     * A product detail's special_attr: "1" for a gift this cart can take now (as Cart/reachGive
     * lists them), "2" for a special offer it can add now and does not hold yet, "0" otherwise.
     */
    static String specialAttr(Store s, Backend.Req req, String pid) {
        Cart c = cart(req);
        if (GIFTS.contains(pid) && base(s, c) >= GIFT_OVER) return "1";
        if (OFFERS.contains(pid) && base(s, c) >= OFFER_OVER && !c.offers.containsKey(pid)) return "2";
        return "0";
    }

    static boolean deal(Map<String, Object> p) {
        return list(p, "tid").contains(DEAL_TOPIC);
    }

    /**
     * The totals of the selected lines. Drops what the cart no longer qualifies for: offers and the
     * gift below their thresholds, a coupon the selected goods no longer reach.
     */
    static Totals totals(Store s, Backend.Req req, Cart c) {
        Totals t = new Totals();
        double base = base(s, c);
        if (base < OFFER_OVER) c.offers.clear();
        if (base < GIFT_OVER) c.gift = "";
        if (!newGuest(req)) c.regGift = "";
        double dealAmount = 0;
        int dealItems = 0;
        for (Line l : c.lines.values()) {
            if (!l.selected) continue;
            Map<String, Object> p = s.product(l.pid);
            t.lines.add(of("product_id", l.pid, "price", price(p), "quantity", l.qty, "is_gift", "0"));
            t.items += l.qty;
            if (deal(p)) {
                dealAmount += price(p) * l.qty;
                dealItems += l.qty;
            }
        }
        double offers = 0;
        for (Line l : c.offers.values()) {
            if (!l.selected) continue;
            double price = offerPrice(s.product(l.pid));
            offers += price;
            t.items += 1;
            t.lines.add(of("product_id", l.pid, "price", price, "quantity", 1, "is_gift", "0"));
        }
        if (!c.gift.isEmpty()) t.lines.add(of("product_id", c.gift, "price", 0.0, "quantity", 1, "is_gift", "1"));
        if (!c.regGift.isEmpty()) t.lines.add(of("product_id", c.regGift, "price", 0.0, "quantity", 1, "is_gift", "1"));
        t.goods = base + offers;
        t.promo = dealItems >= DEAL_MIN_ITEMS ? Math.round(dealAmount * DEAL_RATE * 100) / 100.0 : 0;
        if (!c.coupon.isEmpty()) {
            Map<String, Object> coupon = req.session.user == null ? null : s.coupon(req.session.user, c.coupon);
            if (coupon == null || !usable(coupon) || base - t.promo < num(coupon.get("cart_total"))) {
                c.coupon = "";
            } else {
                t.coupon = Math.min(num(coupon.get("discount")), t.goods - t.promo);
            }
        }
        t.shipping = t.items == 0 || t.goods >= FREE_SHIPPING ? 0 : SHIPPING_FEE;
        t.total = Math.max(0, t.goods - t.promo - t.coupon) + t.shipping;
        return t;
    }

    static String yuan(double d) {
        return (d < 0 ? "-¥" : "¥") + money(Math.abs(d));
    }

    /** The PayTotal rows (name, value_text) of a cart's totals. */
    static List<Map<String, Object>> payTotals(Totals t) {
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(of("name", "Subtotal", "value_text", yuan(t.goods)));
        l.add(of("name", "Promotion", "value_text", "-" + yuan(t.promo)));
        l.add(of("name", "Coupon", "value_text", "-" + yuan(t.coupon)));
        l.add(of("name", "Shipping", "value_text", yuan(t.shipping)));
        return l;
    }

    static Map<String, Object> totalDetail(Totals t) {
        return of("total", yuan(t.total), "sales_promotion", yuan(t.promo), "shipping", yuan(t.shipping),
                "sub_total", yuan(t.goods));
    }

    /** The Cart bean for this request's cart. */
    static Map<String, Object> view(Store s, Backend.Req req) {
        Cart c = cart(req);
        Totals t = totals(s, req, c);
        double base = base(s, c);

        List<Map<String, Object>> deals = new ArrayList<>(), others = new ArrayList<>(), offers = new ArrayList<>(),
                gifts = new ArrayList<>();
        boolean all = !c.lines.isEmpty() || !c.offers.isEmpty();
        int selected = 0;
        for (Line l : c.lines.values()) {
            Map<String, Object> p = s.product(l.pid);
            (deal(p) ? deals : others).add(line(s, p, price(p), l.qty, l.selected ? "1" : "0", false, false, deal(p)));
            all &= l.selected;
            if (l.selected) selected += l.qty;
        }
        for (Line l : c.offers.values()) {
            Map<String, Object> p = s.product(l.pid);
            offers.add(line(s, p, offerPrice(p), 1, l.selected ? "1" : "0", false, true, false));
            all &= l.selected;
            if (l.selected) selected += 1;
        }
        if (!c.gift.isEmpty()) gifts.add(line(s, s.product(c.gift), 0, 1, "", true, true, false));
        if (!c.regGift.isEmpty()) gifts.add(line(s, s.product(c.regGift), 0, 1, "", true, true, false));

        List<Map<String, Object>> groups = new ArrayList<>();
        if (!deals.isEmpty()) {
            Map<String, Object> g = of("sale_name", "Weekly deals",
                    "title", t.promo > 0 ? DEAL_MIN_ITEMS + "+ items: " + (int) (DEAL_RATE * 100) + "% off applied"
                            : "Buy " + DEAL_MIN_ITEMS + ", get " + (int) (DEAL_RATE * 100) + "% off",
                    "url", s.url("page/topic?tid=" + DEAL_TOPIC), "product", deals,
                    "sale_description", "Select " + DEAL_MIN_ITEMS + " or more weekly-deal items and get "
                            + (int) (DEAL_RATE * 100) + "% off them.");
            groups.add(g);
        }
        if (!others.isEmpty()) groups.add(of("sale_name", "Products", "title", "", "url", "", "product", others, "sale_description", null));
        if (!offers.isEmpty()) groups.add(of("sale_name", "Special offers", "title", "", "url", "", "product", offers, "sale_description", null));
        if (!gifts.isEmpty()) groups.add(of("sale_name", "Gifts", "title", "", "url", "", "product", gifts, "sale_description", null));

        List<Map<String, Object>> offerList = new ArrayList<>();
        for (String id : OFFERS) {
            if (c.offers.containsKey(id)) continue;
            Map<String, Object> p = s.brief(s.product(id));
            p.put("price", money(offerPrice(s.product(id))));
            p.put("origin_price", s.product(id).get("price"));
            offerList.add(p);
        }
        List<Map<String, Object>> special = new ArrayList<>();
        if (!offerList.isEmpty()) {
            special.add(of("title", "Spend " + yuan(OFFER_OVER) + ", add one for " + (int) (OFFER_RATE * 100) + "% of its price",
                    "products", offerList));
        }

        List<Map<String, Object>> recommend = new ArrayList<>();
        List<Map<String, Object>> bySales = new ArrayList<>(s.products());
        bySales.sort((x, y) -> Double.compare(num(y.get("sales")), num(x.get("sales"))));
        for (Map<String, Object> p : bySales) {
            if (recommend.size() < 6 && s.stock(p) > 0 && !c.lines.containsKey(str(p.get("product_id")))) recommend.add(s.brief(p));
        }

        int usable = 0;
        String couponText = "Not used";
        if (req.session.user != null) {
            for (Map<String, Object> cp : Store.<Map<String, Object>>list(req.session.user, "coupons")) {
                if (usable(cp)) usable++;
                if (cp.get("code").equals(c.coupon)) couponText = str(cp.get("name")) + " (-" + yuan(t.coupon) + ")";
            }
        }

        Map<String, Object> out = of(
                "banner", null,
                "group", groups,
                "total", payTotals(t),
                "reach_give", Arrays.asList(of("products", recommend)),
                "special_offer", special,
                "coupon", of("coupon_count", usable + " available", "flag_using_coupon", c.coupon.isEmpty() ? "0" : "1",
                        "coupon_text", couponText),
                "is_all_selected", all ? "1" : "0",
                "select_product_count", String.valueOf(selected),
                "gift_remind", of("flag_remind", base >= GIFT_OVER && c.gift.isEmpty() ? "1" : "0",
                        "text_remind", base >= GIFT_OVER ? "Choose your free gift" : "Spend " + yuan(GIFT_OVER) + " for a free gift"),
                "shipping_fee_limit", of("flag_remind", t.shipping > 0 ? "1" : "0",
                        "text_remind", "Free shipping for orders over " + yuan(FREE_SHIPPING)),
                "reach_gap", t.shipping > 0 ? "Add " + yuan(FREE_SHIPPING - t.goods) + " more for free shipping" : "",
                "making_up", t.shipping > 0 ? of("text", "Add items", "url", s.url("page/making_up")) : null,
                "total_detail", totalDetail(t),
                "checkout_name", "Checkout(" + selected + ")",
                "new_reg_gift", null);
        if (newGuest(req)) {
            Map<String, Object> card = map(map(s.seed.get("home")).get("new_reg_alert"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : regGifts(s)) {
                Map<String, Object> p = s.product(id);
                items.add(of("product_id", id, "name", p.get("name"), "image", s.brief(p).get("image"), "price", "0.00",
                        "origin_price", p.get("price"), "product_unit", p.get("product_unit"), "sale_img", "",
                        "checked", id.equals(c.regGift) ? "1" : "0", "special_status", s.specialStatus(p)));
            }
            out.put("new_reg_gift", of("title", card.get("title"), "image", s.url("img/new_guest.png"), "product", items,
                    "remind", null));
        }
        return out;
    }

    /** A CartProduct; fixed lines (gifts, special offers) keep their quantity. */
    static Map<String, Object> line(Store s, Map<String, Object> p, double price, int qty, String select, boolean gift,
                                    boolean fixed, boolean deal) {
        List<String> notice = new ArrayList<>();
        int stock = s.stock(p);
        if (stock < 1) notice.add("Out of stock");
        else if (stock < qty) notice.add("Only " + stock + " left");
        return of("product_id", p.get("product_id"), "price", money(price), "subtotal", money(price * qty),
                "select", select, "quantity", String.valueOf(qty), "sales_promotion_id", deal ? DEAL_TOPIC : "",
                "name", p.get("name"), "product_unit", p.get("product_unit"), "image", s.brief(p).get("image"),
                "issale", stock >= qty ? "1" : "0", "cart_notice", notice, "is_gift", gift ? "1" : "0",
                "is_wine", "41".equals(p.get("cid")) ? "1" : "0", "is_points_product", "0",
                "cannot_change_qty", fixed ? "1" : "0");
    }
}

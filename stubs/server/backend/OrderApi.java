/*
 * Serves the order endpoints from the accounts' in-memory "orders" and "hd_orders" lists. Unlike a
 * live payment service, payData builds alipay or wechat data itself from fixed ids and an MD5
 * sign, and nothing here takes money. An order becomes paid, shipped or delivered only through
 * markPaid, markShipped and markDelivered.
 */
package backend;

import static backend.Store.list;
import static backend.Store.maps;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders: placing one from the checkout, Order/* (list, detail, cancel, reorder, feedback, invoice,
 * draw event, red packet), Payment/hasPay, the online pay data and Delivery/orderTrack. An order is
 * a map in the account's "orders" list (newest first). Nothing is ever paid here: only a test
 * marks an order paid (Backend.markPaid), shipped or delivered.
 */
final class OrderApi {
    private OrderApi() {
    }

    /** Orders of this total or more take part in the lucky draw. */
    static final double DRAW_OVER = 100;

    static void register(Backend b) {
        Store s = b.store;

        b.on("Order/lists", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(Store.<Map<String, Object>>list(Store.login(req), "orders"), req.get("pagenum"), req.get("pagesize"), 25)) {
                out.add(brief(s, o));
            }
            return of("order_list", out);
        });

        b.on("Order/detail", req -> of("detail", detail(s, order(req))));

        b.on("Order/cancel", req -> {
            Map<String, Object> o = order(req);
            if (!"1".equals(checkCancel(o))) throw new Backend.Fail("This order can no longer be cancelled");
            o.put("status", "7");
            for (Map<String, Object> l : maps(o.get("lines"))) {
                Map<String, Object> p = s.product(str(l.get("product_id")));
                p.put("stock", String.valueOf(s.stock(p) + (int) num(l.get("quantity"))));
            }
            Map<String, Object> coupon = s.coupon(req.session.user, str(o.get("coupon_code")));
            if (coupon != null) coupon.put("valid", "1");
            return of("msg", "Order cancelled");
        });

        b.on("Order/reOrder", req -> {
            Map<String, Object> o = order(req);
            CartApi.Cart c = CartApi.cart(req);
            int added = 0;
            for (Map<String, Object> l : maps(o.get("lines"))) {
                if ("1".equals(l.get("is_gift"))) continue;
                Map<String, Object> p = s.product(str(l.get("product_id")));
                CartApi.Line line = c.lines.get(str(l.get("product_id")));
                int have = line == null ? 0 : line.qty;
                int qty = Math.min((int) num(l.get("quantity")), Math.min(99, s.stock(p)) - have);
                if (qty > 0) {
                    CartApi.add(s, c, str(l.get("product_id")), qty);
                    added++;
                }
            }
            if (added == 0) throw new Backend.Fail("The products of this order are out of stock");
            return of("msg", "Added to cart");
        });

        b.on("Delivery/orderTrack", req -> track(s, order(req)));

        b.on("Order/setFeedback", req -> {
            Map<String, Object> o = order(req);
            if ("7".equals(o.get("status"))) throw new Backend.Fail("Feedback is not available for a cancelled order");
            String state = str(o.get("feedback_state"));
            if ("1".equals(req.get("done"))) {
                if (!state.equals("open")) throw new Backend.Fail("There is no open feedback for this order");
                o.put("feedback_state", "done");
                return of("msg", "Feedback finished");
            }
            if (state.equals("done")) throw new Backend.Fail("The feedback for this order is finished");
            if (req.get("content").trim().isEmpty()) throw new Backend.Fail("Please describe the problem");
            List<Map<String, Object>> paths = new ArrayList<>();
            for (String key : req.get("images").split(",")) {
                if (key.trim().isEmpty()) continue;
                if (b.object(key.trim()) == null) throw new Backend.Fail("An image was not uploaded");
                paths.add(of("normal", s.url(OSS_BUCKET + "/" + key.trim())));
            }
            list(o, "feedback").add(of("operation_type", "customer", "content", req.get("content"),
                    "created_at", Store.now(), "path", paths));
            if (!req.get("name").isEmpty()) o.put("feedback_name", req.get("name"));
            if (!req.get("phone").isEmpty()) o.put("feedback_phone", req.get("phone"));
            o.put("feedback_state", "open");
            return of("msg", "Thank you for your feedback");
        });

        b.on("Order/feedbackList", req -> {
            Map<String, Object> o = order(req);
            return of("detail", of("order_id", o.get("order_id"), "date_added", o.get("date_added"),
                    "order_delivery_info", deliveryInfo(o), "feedback_status", feedbackStatus(o)),
                    "list", Store.page(list(o, "feedback"), req.get("page"), req.get("pagesize"), 5));
        });

        b.on("Order/applyInvoice", req -> {
            Map<String, Object> u = Store.login(req);
            Map<String, Object> o = order(req);
            if (!req.get("invoice_status").isEmpty()) {
                if ("7".equals(o.get("status"))) throw new Backend.Fail("This order was cancelled");
                if ("1".equals(invoiceOf(o).get("invoice_status"))) throw new Backend.Fail("An invoice was already asked for this order");
                o.put("invoice", CheckoutApi.invoice(u, req, false));
            }
            return CheckoutApi.invoiceData(u, invoiceOf(o), null);
        });

        b.on("Order/drawEvent", req -> of("event_button", draw(s, order(req), false)));

        b.on("Order/fetchRedPacket", req -> {
            Map<String, Object> o = order(req);
            if (!"7".equals(o.get("status"))) o.put("red_packet", "1");
            Map<String, Object> r = redPacket(s, o);
            return of("red_packet", r != null ? r : of("fetch", "0", "image", "", "share", null));
        });

        b.on("Payment/hasPay", req -> {
            Map<String, Object> o = anyOrder(req);
            return of("payment_status", "1".equals(o.get("paid")) ? "1" : "0");
        });

        b.on("Order/onlinePay", req -> of("payment", payData(s, payable(order(req)))));
        b.on("Order/onlinePayForHomeDelivery", req -> of("payment", payData(s, payable(HdApi.order(req)))));
    }

    static final String OSS_BUCKET = "fieldsimage";

    // ---- placing an order ----

    /** Turns the checkout into an order, empties what it bought from the cart, answers CheckoutSuccess. */
    static Map<String, Object> place(Store s, Backend.Req req, CheckoutApi.Choice ch, CartApi.Cart c, CartApi.Totals t) {
        Map<String, Object> u = req.session.user;
        if (t.items == 0) throw new Backend.Fail("Please select the products to check out");
        Map<String, Object> address = s.address(u, ch.addressId);
        if (address == null) throw new Backend.Fail("Please choose a delivery address");
        if (ch.time.isEmpty()) throw new Backend.Fail("Please choose a delivery time");
        String time = CheckoutApi.timeText(ch.time);
        if (time == null) throw new Backend.Fail("The chosen delivery time is no longer available, please choose another");
        if (ch.payment.isEmpty() && !ch.balance) throw new Backend.Fail("Please choose a payment method");
        if (ch.payment.isEmpty() && !CheckoutApi.covers(u, t.total)) throw new Backend.Fail("Your balance does not cover this order");
        Map<String, Integer> need = new LinkedHashMap<>();
        for (Map<String, Object> l : t.lines) need.merge(str(l.get("product_id")), (Integer) l.get("quantity"), Integer::sum);
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            Map<String, Object> p = s.product(e.getKey());
            if (s.stock(p) < e.getValue()) throw new Backend.Fail("Only " + s.stock(p) + " of " + p.get("name") + " left");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> l : t.lines) {
            Map<String, Object> p = s.product(str(l.get("product_id")));
            p.put("stock", String.valueOf(s.stock(p) - (Integer) l.get("quantity")));
            lines.add(of("product_id", p.get("product_id"), "price", l.get("price"), "quantity", l.get("quantity"),
                    "is_gift", l.get("is_gift")));
        }
        boolean offline = CheckoutApi.OFFLINE.containsKey(ch.payment);
        Map<String, Object> o = of("order_id", s.newId(), "date_added", Store.now(), "lines", lines,
                "goods", t.goods, "promo", t.promo, "coupon", t.coupon, "coupon_code", c.coupon, "shipping", t.shipping,
                "total", t.total, "items", t.items, "address", new LinkedHashMap<>(address), "shipping_time", time,
                "payment", ch.payment, "balance", ch.balance, "invoice", ch.invoice, "comment", req.get("comment"),
                "status", offline ? "2" : "1", "paid", "0", "rate", 0.0, "feedback_state", "", "red_packet", "0");
        list(u, "orders").add(0, o);

        c.lines.values().removeIf(l -> l.selected);
        c.offers.values().removeIf(l -> l.selected);
        c.gift = "";
        c.regGift = "";
        Map<String, Object> coupon = s.coupon(u, c.coupon);
        if (coupon != null) coupon.put("valid", "0");
        c.coupon = "";
        if ("1".equals(u.get("new_guest"))) u.put("new_guest", "0");
        String packing = req.get("is_packing_back");
        if (packing.equals("0") || packing.equals("1")) u.put("is_packing_back", packing);
        req.session.data.remove("checkout");

        return of("order_id", o.get("order_id"),
                "ga_order_info", of("total", money(t.total), "shipping", money(t.shipping), "coupon", o.get("coupon_code")),
                "shipping_time", time,
                "payment", CheckoutApi.paymentText(ch),
                "online_payment_data", offline || "1".equals(o.get("paid")) ? null : payData(s, o),
                "order_total", CartApi.yuan(t.total),
                "total_product_name", t.items + " items",
                "delivery_remind", "Delivery: " + time + ". ",
                "has_paid", "0",
                "get_points_remind", "",
                "payment_time_remind", offline ? "Please pay on delivery." : "Please pay online to confirm the order.",
                "title_order_detail", "View order details",
                "invite_friend_title", "Invite friends",
                "invite_friend_text", java.util.Arrays.asList("Invite a friend to register,", "and you both get a coupon."),
                "event_button", draw(s, o, true),
                "red_packet", of("fetch", "1", "image", "", "share", null));
    }

    // ---- finding orders ----

    /** The logged-in account's order named by order_id. */
    static Map<String, Object> order(Backend.Req req) {
        Map<String, Object> o = find(list(Store.login(req), "orders"), req.get("order_id"));
        if (o == null) throw new Backend.Fail("No such order");
        return o;
    }

    /** A normal or home-delivery order of the logged-in account. */
    static Map<String, Object> anyOrder(Backend.Req req) {
        Map<String, Object> u = Store.login(req);
        Map<String, Object> o = find(list(u, "orders"), req.get("order_id"));
        if (o == null) o = find(list(u, "hd_orders"), req.get("order_id"));
        if (o == null) throw new Backend.Fail("No such order");
        return o;
    }

    static Map<String, Object> find(List<Map<String, Object>> orders, String id) {
        for (Map<String, Object> o : orders) {
            if (str(o.get("order_id")).equals(id)) return o;
        }
        return null;
    }

    /** Any account's order (normal or home delivery) with this id, and its account; null when none. */
    static Object[] lookup(Store s, String id) {
        for (Map<String, Object> u : s.users) {
            for (String key : new String[]{"orders", "hd_orders"}) {
                Map<String, Object> o = find(list(u, key), id);
                if (o != null) return new Object[]{u, o};
            }
        }
        return null;
    }

    // ---- test-only state changes ----

    @SuppressWarnings("unchecked")
    static void markPaid(Store s, String id) {
        Object[] found = lookup(s, id);
        if (found == null) throw new IllegalArgumentException("No such order: " + id);
        Map<String, Object> u = (Map<String, Object>) found[0], o = (Map<String, Object>) found[1];
        if ("1".equals(o.get("paid"))) return;
        o.put("paid", "1");
        if (Boolean.TRUE.equals(o.get("balance"))) {
            double part = Math.min(num(u.get("balance")), (Double) o.get("total"));
            if (part > 0) s.addBalance(u, -part, "Order " + id);
        }
        if ("1".equals(o.get("status"))) o.put("status", "2");
        if ("0".equals(o.get("status_value"))) o.put("status_value", "1");
    }

    @SuppressWarnings("unchecked")
    static void markShipped(Store s, String id, double rate) {
        Object[] found = lookup(s, id);
        if (found == null || !"orders".equals(kind(s, id))) throw new IllegalArgumentException("No such order: " + id);
        Map<String, Object> o = (Map<String, Object>) found[1];
        o.put("status", "3");
        o.put("rate", Math.max(0, Math.min(1, rate)));
    }

    @SuppressWarnings("unchecked")
    static void markDelivered(Store s, String id) {
        Object[] found = lookup(s, id);
        if (found == null || !"orders".equals(kind(s, id))) throw new IllegalArgumentException("No such order: " + id);
        Map<String, Object> o = (Map<String, Object>) found[1];
        o.put("status", "5");
        o.put("rate", 1.0);
    }

    static String kind(Store s, String id) {
        for (Map<String, Object> u : s.users) {
            if (find(list(u, "orders"), id) != null) return "orders";
            if (find(list(u, "hd_orders"), id) != null) return "hd_orders";
        }
        return null;
    }

    // ---- views ----

    static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put("1", "Awaiting payment");
        STATUS.put("2", "Processing");
        STATUS.put("3", "Out for delivery");
        STATUS.put("5", "Delivered");
        STATUS.put("7", "Cancelled");
    }

    static Map<String, Object> deliveryInfo(Map<String, Object> o) {
        return of("status", o.get("status"), "text", STATUS.get(str(o.get("status"))));
    }

    static boolean offline(Map<String, Object> o) {
        return CheckoutApi.OFFLINE.containsKey(str(o.get("payment")));
    }

    static String checkPayment(Map<String, Object> o) {
        return "1".equals(o.get("status")) && !"1".equals(o.get("paid")) ? "1" : "0";
    }

    static String checkCancel(Map<String, Object> o) {
        String st = str(o.get("status"));
        return st.equals("1") || (st.equals("2") && !"1".equals(o.get("paid"))) ? "1" : "0";
    }

    static Map<String, Object> operation(Map<String, Object> o) {
        boolean pay = "1".equals(checkPayment(o));
        return of("check_cancel", checkCancel(o), "cancel_text", "Cancel order", "check_payment", pay ? "1" : "0",
                "button_text", pay ? "Pay now" : "Buy again");
    }

    /** FeedbackStatus: bottom 3 = none yet (form), 1 = open, 2 = finished, 4 = not available; top 1 = more can be added. */
    static Map<String, Object> feedbackStatus(Map<String, Object> o) {
        String state = str(o.get("feedback_state"));
        if (state.equals("open")) return of("top", 1, "bottom", 1);
        if (state.equals("done")) return of("top", 0, "bottom", 2);
        return of("top", 0, "bottom", "7".equals(o.get("status")) ? 4 : 3);
    }

    static List<Map<String, Object>> products(Store s, Map<String, Object> o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : maps(o.get("lines"))) {
            Map<String, Object> p = s.brief(s.product(str(l.get("product_id"))));
            p.put("price", money((Double) l.get("price")));
            p.put("quantity", String.valueOf(l.get("quantity")));
            out.add(p);
        }
        return out;
    }

    static Map<String, Object> addressOf(Map<String, Object> o) {
        return Store.map(o.get("address"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> invoiceOf(Map<String, Object> o) {
        return (Map<String, String>) o.get("invoice");
    }

    /** The Order bean (order list row). */
    static Map<String, Object> brief(Store s, Map<String, Object> o) {
        Map<String, Object> a = addressOf(o);
        String total = CartApi.yuan((Double) o.get("total"));
        return of("order_id", o.get("order_id"), "date_added", o.get("date_added"),
                "product_total", String.valueOf(o.get("items")), "product_total_text", o.get("items") + " items",
                "shipping_time", o.get("shipping_time"), "products", products(s, o), "order_total", total, "total", total,
                "order_delivery_info", deliveryInfo(o), "order_operation", operation(o), "feedback_status", feedbackStatus(o),
                "shipping_phone", a.get("phone"), "shipping_name", (str(a.get("firstname")) + " " + str(a.get("lastname"))).trim(),
                "mbox", null, "download_orderdetail", null);
    }

    static Map<String, Object> total(String code, String name, double amount, int order) {
        return of("code", code, "title", name, "text", CartApi.yuan(amount), "value", (int) Math.round(amount),
                "sort_order", String.valueOf(order), "price", CartApi.yuan(amount), "name", name);
    }

    /** The OrderDetail bean. */
    static Map<String, Object> detail(Store s, Map<String, Object> o) {
        Map<String, Object> a = addressOf(o);
        Map<String, Object> tag = Store.map(a.get("address_tag"));
        boolean paid = "1".equals(o.get("paid"));
        String payment = str(o.get("payment"));
        boolean balanceOnly = payment.isEmpty();
        String method = Boolean.TRUE.equals(o.get("balance"))
                ? (balanceOnly ? "Balance" : "Balance + " + CheckoutApi.methodName(payment)) : CheckoutApi.methodName(payment);
        List<Map<String, Object>> totals = new ArrayList<>();
        totals.add(total("sub_total", "Subtotal", (Double) o.get("goods"), 1));
        totals.add(total("promotion", "Promotion", -(Double) o.get("promo"), 2));
        totals.add(total("coupon", "Coupon", -(Double) o.get("coupon"), 3));
        totals.add(total("shipping", "Shipping", (Double) o.get("shipping"), 4));
        Map<String, String> inv = invoiceOf(o);
        return of("order_id", o.get("order_id"), "order_time", o.get("date_added"), "payment_count_down_unix", "",
                "order_delivery_info", deliveryInfo(o), "order_operation", operation(o),
                "shipping_firstname", a.get("firstname"), "shipping_lastname", a.get("lastname"),
                "address_tag", tag == null ? "" : tag.get("name"), "shipping_phone", a.get("phone"),
                "shipping_address", a.get("province_name") + " " + a.get("city_name") + " " + a.get("district_name") + " " + a.get("address"),
                "shipping_time", o.get("shipping_time"), "product", products(s, o),
                "payment_status", paid ? "Paid" : offline(o) ? "Pay on delivery" : "Unpaid",
                "payment_method", of("type", offline(o) ? "Payment on delivery" : balanceOnly ? "Balance" : "Online payment", "method", method),
                "comment", o.get("comment"),
                "total_detail", of("list", totals, "total", total("total", "Amount due", (Double) o.get("total"), 5)),
                "apply_electronic_invoice", !"7".equals(o.get("status")) && !"1".equals(inv.get("invoice_status")) ? "1" : "0",
                "invoice_status", inv.get("invoice_status"), "invoice", CheckoutApi.invoiceLines(inv),
                "red_packet", redPacket(s, o));
    }

    /** The lucky-draw button: orders over DRAW_OVER get one; pending asks the app to fetch it with drawEvent. */
    static Map<String, Object> draw(Store s, Map<String, Object> o, boolean pending) {
        boolean eligible = (Double) o.get("total") >= DRAW_OVER && !"7".equals(o.get("status"));
        if (pending) return of("title", "", "image", "", "link", "", "fetch", eligible ? "1" : "0");
        return eligible ? of("title", "Lucky draw", "image", s.url("img/lucky_draw.png"),
                "link", s.url("page/draw?order_id=" + o.get("order_id")), "fetch", "0")
                : of("title", "", "image", "", "link", "", "fetch", "0");
    }

    /** The order's red packet to share, once fetched; null before. */
    static Map<String, Object> redPacket(Store s, Map<String, Object> o) {
        if (!"1".equals(o.get("red_packet")) || "7".equals(o.get("status"))) return null;
        return of("fetch", "0", "image", s.url("img/red_packet.png"),
                "share", of("title", "A red packet for you", "content", "Open it for a coupon on your next order.",
                        "image", s.url("img/red_packet_share.png"), "url", s.url("page/redpacket?order_id=" + o.get("order_id"))));
    }

    // ---- payment ----

    static Map<String, Object> payable(Map<String, Object> o) {
        if ("1".equals(o.get("paid"))) throw new Backend.Fail("This order has been paid");
        if (offline(o)) throw new Backend.Fail("This order is paid on delivery");
        if ("7".equals(o.get("status")) || "3".equals(o.get("status_value"))) throw new Backend.Fail("This order was cancelled");
        return o;
    }

    /** The OnlinePaymentData for an order's online method: alipay's order string, wechat's request, else a web page. */
    static Map<String, Object> payData(Store s, Map<String, Object> o) {
        String id = str(o.get("order_id"));
        String amount = money((Double) o.get("total"));
        String method = str(o.get("payment"));
        Map<String, Object> data = new LinkedHashMap<>();
        if (method.equals("alipay")) {
            data.put("url", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + id
                    + "&total_amount=" + amount + "&subject=Order%20" + id);
        } else if (method.equals("wechat")) {
            String nonce = s.newId(), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("appid", "wx0000000000000000");
            data.put("partnerid", "1900000001");
            data.put("prepayid", "wx" + id + stamp);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", nonce);
            data.put("timestamp", stamp);
            data.put("sign", DigestUtils.md5Hex("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid=wx"
                    + id + stamp + "&timestamp=" + stamp).toUpperCase(Locale.US));
        } else {
            method = "web";
            data.put("url", s.url("pay?order_id=" + id + "&amount=" + amount));
        }
        return of("code", method, "data", data);
    }

    // ---- delivery track ----

    /** A city of the seed (or a child city) by id; the first city when unknown. */
    static Map<String, Object> city(Store s, String id) {
        for (Map<String, Object> c : maps(s.seed.get("cities"))) {
            if (str(c.get("city_id")).equals(id)) return c;
            for (Map<String, Object> ch : maps(c.get("child"))) {
                if (str(ch.get("city_id")).equals(id)) return ch;
            }
        }
        return maps(s.seed.get("cities")).get(0);
    }

    static Map<String, Object> location(double lat, double lng) {
        return of("latitude", String.format(Locale.US, "%.6f", lat), "longitude", String.format(Locale.US, "%.6f", lng));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /**
     * The Track: the city's warehouse south-west of its centre, the customer placed by the
     * address's district, and the driver that far along the straight line between them.
     */
    static Map<String, Object> track(Store s, Map<String, Object> o) {
        Map<String, Object> a = addressOf(o);
        Map<String, Object> city = city(s, str(a.get("city_id")));
        double lat = num(city.get("lat")), lng = num(city.get("lng"));
        double wLat = lat - 0.03, wLng = lng - 0.04;
        int d = (int) num(a.get("district_id"));
        double cLat = lat + 0.004 * (d % 7), cLng = lng + 0.004 * ((d / 7) % 7);
        String status = str(o.get("status"));
        double rate = (Double) o.get("rate");
        List<Map<String, Object>> driver = new ArrayList<>();
        String delivery = "0", msg, distance = "";
        if (status.equals("3") || status.equals("5")) {
            double dLat = wLat + (cLat - wLat) * rate, dLng = wLng + (cLng - wLng) * rate;
            driver.add(location(dLat, dLng));
            distance = String.format(Locale.US, "%.1f km", km(dLat, dLng, cLat, cLng));
            delivery = status.equals("5") ? "2" : "1";
            msg = status.equals("5") ? "Your order was delivered" : "Your order is on its way, " + distance + " to go";
        } else {
            msg = status.equals("7") ? "This order was cancelled" : "Your order has not left the warehouse yet";
        }
        return of("msg", msg, "warehouse_position", location(wLat, wLng), "customer_position", location(cLat, cLng),
                "track_info", driver, "rate", delivery.equals("0") ? "" : String.valueOf(rate), "distance", distance,
                "delivery_status", delivery);
    }
}

/*
 * Serves the home-delivery subscription endpoints from in-memory maps. Checkout choices stay in
 * the session under "hd_checkout" until place stores an order in the account's "hd_orders" list.
 * schedule then works out the upcoming deliveries from the order's start date, its weekly window
 * codes and frequency × weeks.
 */
package backend;

import static backend.Store.list;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HomeDelivery/*: subscriptions that deliver one product a few times a week for some weeks. A
 * subscription order is a map in the account's "hd_orders" list; its deliveries are computed from
 * its start date and its weekly windows.
 */
final class HdApi {
    private HdApi() {
    }

    /** Products offered for home delivery. */
    static final List<String> PRODUCTS = Arrays.asList("108", "112", "110");
    /** Deliveries per week. */
    static final String[][] FREQUENCIES = {{"1", "Once a week"}, {"2", "Twice a week"}, {"3", "3 times a week"}};
    /** Weeks, discount, text. */
    static final String[][] DURATIONS = {{"4", "1", "4 weeks"}, {"12", "0.95", "12 weeks (5% off)"}, {"24", "0.9", "24 weeks (10% off)"}};
    static final String[] STATUS = {"Awaiting payment", "In service"};

    static void register(Backend b) {
        Store s = b.store;

        b.on("HomeDelivery/productList", req -> {
            List<Map<String, Object>> products = new ArrayList<>();
            for (String id : PRODUCTS) products.add(s.brief(s.product(id)));
            return of("image", s.url("img/hd_banner.jpg"), "url", s.url("page/home_delivery"), "products", products,
                    "img_bottom", s.url("img/hd_bottom.jpg"));
        });

        b.on("HomeDelivery/productDetail", req -> {
            Map<String, Object> p = product(s, req.get("product_id"));
            Map<String, Object> detail = new LinkedHashMap<>(CatalogueApi.detail(s, p, req.session.user));
            detail.put("cert_image", new ArrayList<>());
            detail.put("series_product", null);
            List<Map<String, Object>> freq = new ArrayList<>(), dur = new ArrayList<>();
            for (String[] f : FREQUENCIES) freq.add(of("text", f[1], "times", f[0], "week", "", "discount", ""));
            for (String[] d : DURATIONS) dur.add(of("text", d[2], "times", "", "week", d[0], "discount", d[1]));
            return of("product", detail, "frequency", of("title", "Deliveries per week", "data", freq),
                    "duration", of("title", "Subscription length", "data", dur));
        });

        b.on("HomeDelivery/checkout", req -> {
            Map<String, Object> u = Store.login(req);
            CheckoutApi.Choice ch = (CheckoutApi.Choice) req.session.data.get("hd_checkout");
            if ("1".equals(req.get("first_checkout")) || ch == null) {
                ch = new CheckoutApi.Choice();
                Map<String, Object> a = s.defaultAddress(u);
                if (a != null) ch.addressId = str(a.get("address_id"));
                req.session.data.put("hd_checkout", ch);
            }
            if (!req.get("product_id").isEmpty()) ch.productId = str(product(s, req.get("product_id")).get("product_id"));
            if (!req.get("frequency").isEmpty()) {
                if (frequencyText(req.get("frequency")) == null) throw new Backend.Fail("Please choose how often to deliver");
                ch.frequency = req.get("frequency");
                while (ch.times.size() > (int) num(ch.frequency)) ch.times.remove(ch.times.size() - 1);
            }
            if (!req.get("duration").isEmpty()) {
                if (duration(req.get("duration")) == null) throw new Backend.Fail("Please choose how long to subscribe");
                ch.duration = req.get("duration");
            }
            if (ch.productId.isEmpty() || ch.frequency.isEmpty() || ch.duration.isEmpty()) {
                throw new Backend.Fail("Please choose a product, how often and how long");
            }
            if (!"1".equals(req.get("submit"))) return checkoutView(s, u, ch);
            return place(s, req, u, ch);
        });

        b.on("HomeDelivery/chooseAddress", req -> {
            Map<String, Object> u = Store.login(req);
            String id = req.get("address_id");
            if ("update".equals(req.get("type"))) {
                Map<String, Object> o = changeable(order(req));
                if (!id.isEmpty()) o.put("address", new LinkedHashMap<>(s.address(u, CheckoutApi.address(s, u, id))));
            } else {
                CheckoutApi.Choice ch = CheckoutApi.choice(req, "hd_checkout");
                if (!id.isEmpty()) ch.addressId = CheckoutApi.address(s, u, id);
            }
            return CheckoutApi.addressList(u);
        });

        b.on("HomeDelivery/chooseShippingTime", req -> {
            Store.login(req);
            CheckoutApi.Choice ch = CheckoutApi.choice(req, "hd_checkout");
            if (ch.addressId.isEmpty()) throw new Backend.Fail("Please choose a delivery address first");
            if (!req.get("shipping_time").isEmpty()) {
                List<String> codes = codes(req.get("shipping_time"));
                if (codes.size() > (int) num(ch.frequency)) throw new Backend.Fail("Please choose at most " + ch.frequency + " windows a week");
                ch.times = codes;
            }
            return of("shipping_time_list", weekGrid(ch.times, ch.frequency));
        });

        b.on("HomeDelivery/updateShippingTime", req -> {
            Store.login(req);
            Map<String, Object> o = order(req);
            List<String> times = list(o, "times");
            if (!req.get("shipping_time").isEmpty()) {
                changeable(o);
                List<String> codes = codes(req.get("shipping_time"));
                if (codes.size() != times.size()) throw new Backend.Fail("Please choose " + times.size() + " windows a week");
                o.put("times", codes);
                times = codes;
            }
            return of("shipping_time_list", weekGrid(times, String.valueOf(o.get("frequency"))));
        });

        b.on("HomeDelivery/choosePayment", req -> {
            Map<String, Object> u = Store.login(req);
            CheckoutApi.Choice ch = CheckoutApi.choice(req, "hd_checkout");
            double due = total(s, ch.productId, ch.frequency, ch.duration);
            if (!req.get("balance").isEmpty()) CheckoutApi.choosePayment(ch, u, due, req);
            return CheckoutApi.payments(u, due, ch);
        });

        b.on("HomeDelivery/chooseInvoice", req -> {
            Map<String, Object> u = Store.login(req);
            CheckoutApi.Choice ch = CheckoutApi.choice(req, "hd_checkout");
            if (!req.get("invoice_status").isEmpty()) {
                if (!CheckoutApi.canInvoice(ch)) throw new Backend.Fail("Balance payments are not invoiced");
                ch.invoice = CheckoutApi.invoice(u, req, true);
            }
            return CheckoutApi.invoiceData(u, ch.invoice, ch);
        });

        b.on("HomeDelivery/orderList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : Store.page(Store.<Map<String, Object>>list(Store.login(req), "hd_orders"), req.get("page"), req.get("limit"), 25)) {
                out.add(of("home_delivery_order_id", o.get("order_id"), "product_img", s.brief(s.product(str(o.get("product_id")))).get("image"),
                        "frequency", frequencyText(str(o.get("frequency"))), "duration", duration(str(o.get("duration")))[2],
                        "total", CartApi.yuan((Double) o.get("total")), "status", STATUS[(int) num(o.get("status_value"))],
                        "check_payment", checkPayment(o)));
            }
            return of("order_list", out);
        });

        b.on("HomeDelivery/orderDetail", req -> detail(s, order(req)));

        b.on("HomeDelivery/updateNextShippingDate", req -> {
            Store.login(req);
            Map<String, Object> o = changeable(order(req));
            List<Map<String, Object>> dates = new ArrayList<>();
            Set<String> values = new HashSet<>();
            Set<Integer> days = weekdays(list(o, "times"));
            for (LocalDate d = LocalDate.now().plusDays(1); d.isBefore(LocalDate.now().plusDays(15)); d = d.plusDays(1)) {
                if (!days.contains(d.getDayOfWeek().getValue())) continue;
                dates.add(of("text", d + " " + CheckoutApi.week(d), "value", d.toString()));
                values.add(d.toString());
            }
            String date = req.get("next_shipping_date");
            if (!date.isEmpty()) {
                if (!values.contains(date)) throw new Backend.Fail("Please choose one of the listed dates");
                o.put("start", date);
            }
            List<String[]> plan = schedule(o);
            return of("next_shipping_date", plan.isEmpty() ? "" : plan.get(0)[1], "shipping_time_list", dates);
        });
    }

    // ---- products, prices ----

    static Map<String, Object> product(Store s, String id) {
        if (!PRODUCTS.contains(id)) throw new Backend.Fail("This product is not offered for home delivery");
        return s.product(id);
    }

    static String frequencyText(String times) {
        for (String[] f : FREQUENCIES) {
            if (f[0].equals(times)) return f[1];
        }
        return null;
    }

    static String[] duration(String weeks) {
        for (String[] d : DURATIONS) {
            if (d[0].equals(weeks)) return d;
        }
        return null;
    }

    /** times × weeks × discount × price, rounded up to whole yuan, as the product screen shows it. */
    static double total(Store s, String productId, String frequency, String weeks) {
        float v = Float.parseFloat(frequency) * Float.parseFloat(weeks) * Float.parseFloat(duration(weeks)[1])
                * Float.parseFloat(str(s.product(productId).get("price")));
        return (int) Math.ceil(v);
    }

    // ---- weekly windows ----

    /** A weekly window code is the weekday (1 = Monday .. 7) followed by the window (1 .. PERIODS). */
    static List<String> codes(String json) {
        List<String> codes;
        try {
            codes = Arrays.asList(new Gson().fromJson(json, String[].class));
        } catch (RuntimeException e) {
            throw new Backend.Fail("Unknown delivery time");
        }
        Set<Character> days = new HashSet<>();
        for (String c : codes) {
            if (c == null || !c.matches("[1-7][1-" + CheckoutApi.PERIODS.length + "]")) throw new Backend.Fail("Unknown delivery time");
            if (!days.add(c.charAt(0))) throw new Backend.Fail("Please choose one window per day");
        }
        return new ArrayList<>(codes);
    }

    static String codeText(String code) {
        return "Every " + java.time.DayOfWeek.of(code.charAt(0) - '0').getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH)
                + " " + CheckoutApi.PERIODS[code.charAt(1) - '1'];
    }

    static List<String> texts(List<String> codes) {
        List<String> l = new ArrayList<>();
        for (String c : codes) l.add(codeText(c));
        return l;
    }

    static Set<Integer> weekdays(List<String> codes) {
        Set<Integer> s = new HashSet<>();
        for (String c : codes) s.add(c.charAt(0) - '0');
        return s;
    }

    static Map<String, Object> weekGrid(List<String> selected, String frequency) {
        List<Map<String, Object>> dates = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            List<Map<String, Object>> periods = new ArrayList<>();
            for (int p = 1; p <= CheckoutApi.PERIODS.length; p++) {
                String code = "" + d + p;
                periods.add(of("shipping_time", code, "is_allow", "1", "is_select", selected.contains(code) ? "1" : "0"));
            }
            dates.add(of("week", java.time.DayOfWeek.of(d).getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH),
                    "date", "", "time_period", periods));
        }
        return of("date", dates, "time", Arrays.asList(CheckoutApi.PERIODS), "frequency", frequency,
                "tips", "Choose " + frequency + " delivery window(s) a week.");
    }

    // ---- checkout and orders ----

    static Map<String, Object> checkoutView(Store s, Map<String, Object> u, CheckoutApi.Choice ch) {
        Map<String, Object> p = s.product(ch.productId);
        return of("name", p.get("name"), "price", p.get("price"), "text_frequency", frequencyText(ch.frequency),
                "text_duration", duration(ch.duration)[2], "shipping_time", texts(ch.times),
                "payment", CheckoutApi.paymentText(ch), "address", s.address(u, ch.addressId),
                "invoice", CheckoutApi.invoiceMap(ch.invoice, ch), "product_unit", p.get("product_unit"),
                "image", s.brief(p).get("image"), "total", CartApi.yuan(total(s, ch.productId, ch.frequency, ch.duration)));
    }

    static Map<String, Object> place(Store s, Backend.Req req, Map<String, Object> u, CheckoutApi.Choice ch) {
        Map<String, Object> address = s.address(u, ch.addressId);
        if (address == null) throw new Backend.Fail("Please choose a delivery address");
        if (ch.times.size() != (int) num(ch.frequency)) throw new Backend.Fail("Please choose " + ch.frequency + " delivery windows a week");
        double total = total(s, ch.productId, ch.frequency, ch.duration);
        if (ch.payment.isEmpty() && !ch.balance) throw new Backend.Fail("Please choose a payment method");
        if (ch.payment.isEmpty() && !CheckoutApi.covers(u, total)) throw new Backend.Fail("Your balance does not cover this order");
        boolean offline = CheckoutApi.OFFLINE.containsKey(ch.payment);
        Map<String, Object> o = of("order_id", s.newId(), "date_added", Store.now(), "product_id", ch.productId,
                "frequency", ch.frequency, "duration", ch.duration, "times", new ArrayList<>(ch.times),
                "address", new LinkedHashMap<>(address), "payment", ch.payment, "balance", ch.balance, "invoice", ch.invoice,
                "total", total, "status_value", offline ? "1" : "0", "paid", "0", "start", LocalDate.now().plusDays(1).toString());
        list(u, "hd_orders").add(0, o);
        req.session.data.remove("hd_checkout");
        List<String[]> plan = schedule(o);
        return of("order_id", o.get("order_id"), "delivery_remind", "First delivery: " + plan.get(0)[1] + ". ",
                "payment_time_remind", offline ? "Please pay on delivery." : "Please pay online to start the subscription.",
                "payment", CheckoutApi.paymentText(ch), "order_total", CartApi.yuan(total), "has_paid", "0");
    }

    /** The logged-in account's subscription named by home_delivery_order_id (or order_id). */
    static Map<String, Object> order(Backend.Req req) {
        String id = req.get("home_delivery_order_id").isEmpty() ? req.get("order_id") : req.get("home_delivery_order_id");
        Map<String, Object> o = OrderApi.find(list(Store.login(req), "hd_orders"), id);
        if (o == null) throw new Backend.Fail("No such order");
        return o;
    }

    static Map<String, Object> changeable(Map<String, Object> o) {
        if (!"1".equals(o.get("status_value"))) throw new Backend.Fail("Only a subscription in service can be changed");
        return o;
    }

    static String checkPayment(Map<String, Object> o) {
        return "0".equals(o.get("status_value")) && !"1".equals(o.get("paid")) ? "1" : "0";
    }

    /**
     * The deliveries still to come: from the later of the start date and tomorrow, each day that
     * has a window, until frequency × weeks deliveries in all (counted from the start date).
     * Each entry: date, text.
     */
    static List<String[]> schedule(Map<String, Object> o) {
        List<String> times = list(o, "times");
        if (times.isEmpty()) return new ArrayList<>();
        int count = (int) num(o.get("frequency")) * (int) num(o.get("duration"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        List<String[]> out = new ArrayList<>();
        int n = 0;
        for (LocalDate d = LocalDate.parse(str(o.get("start"))); n < count; d = d.plusDays(1)) {
            for (String c : times) {
                if (c.charAt(0) - '0' != d.getDayOfWeek().getValue()) continue;
                n++;
                if (!d.isBefore(tomorrow)) out.add(new String[]{d.toString(), d + " " + CheckoutApi.week(d) + " " + CheckoutApi.PERIODS[c.charAt(1) - '1']});
            }
        }
        return out;
    }

    /** The HDOrderDetail. */
    static Map<String, Object> detail(Store s, Map<String, Object> o) {
        Map<String, Object> p = s.product(str(o.get("product_id")));
        List<String[]> plan = schedule(o);
        int count = (int) num(o.get("frequency")) * (int) num(o.get("duration"));
        List<Map<String, Object>> subs = new ArrayList<>();
        for (int i = 0; i < plan.size(); i++) {
            subs.add(of("shipping_date", plan.get(i)[0], "is_canceled", "0", "sort", (count - plan.size() + i + 1) + "/" + count,
                    "newest_order", i == 0 ? "1" : "0", "order_id", ""));
        }
        String payment = str(o.get("payment"));
        String method = Boolean.TRUE.equals(o.get("balance"))
                ? (payment.isEmpty() ? "Balance" : "Balance + " + CheckoutApi.methodName(payment)) : CheckoutApi.methodName(payment);
        return of("home_delivery_order_id", o.get("order_id"), "total", CartApi.yuan((Double) o.get("total")),
                "frequency", frequencyText(str(o.get("frequency"))), "duration", duration(str(o.get("duration")))[2],
                "status", STATUS[(int) num(o.get("status_value"))], "date_added", o.get("date_added"), "payment_code", payment,
                "product_id", p.get("product_id"), "product_price", p.get("price"), "product_name", p.get("name"),
                "product_img", s.brief(p).get("image"), "next_shipping_time", plan.isEmpty() ? "" : plan.get(0)[1],
                "check_payment", checkPayment(o), "payment", method, "shipping_time", texts(list(o, "times")),
                "invoice", o.get("invoice"), "sub_orders", subs, "address", o.get("address"),
                "product_unit", p.get("product_unit"), "status_value", o.get("status_value"));
    }
}

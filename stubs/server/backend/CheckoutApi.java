package backend;

import static backend.Store.list;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Checkout/*: the checkout of the selected cart lines with its pickers (address, delivery time,
 * payment, invoice) and the submit that turns it into an order. The pickers' lists (time grid,
 * payment methods, invoice form) are shared with the home-delivery checkout.
 */
final class CheckoutApi {
    private CheckoutApi() {
    }

    static final String[] PERIODS = {"09:00-12:00", "12:00-15:00", "15:00-18:00", "18:00-21:00"};
    static final int[] PERIOD_START = {9, 12, 15, 18};
    static final int DAYS = 7;
    static final Map<String, String> ONLINE = new LinkedHashMap<>(), OFFLINE = new LinkedHashMap<>();

    static {
        ONLINE.put("alipay", "Alipay");
        ONLINE.put("wechat", "WeChat Pay");
        ONLINE.put("unionpay", "UnionPay online");
        OFFLINE.put("cod", "Cash on delivery");
        OFFLINE.put("pos", "Card on delivery");
    }

    /** The choices of a checkout in progress (kept in the session). */
    static final class Choice {
        String addressId = "";
        /** Normal checkout: one delivery window code; home delivery: weekly window codes. */
        String time = "";
        List<String> times = new ArrayList<>();
        String payment = "";
        boolean balance;
        Map<String, String> invoice = noInvoice();
        /** Home delivery only. */
        String productId = "", frequency = "", duration = "";
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("Checkout/checkout", req -> {
            Map<String, Object> u = Store.login(req);
            CartApi.Cart c = CartApi.cart(req);
            CartApi.Totals t = CartApi.totals(s, req, c);
            Choice ch = (Choice) req.session.data.get("checkout");
            if ("1".equals(req.get("first_checkout")) || ch == null) {
                if (t.items == 0) throw new Backend.Fail("Please select the products to check out");
                ch = new Choice();
                Map<String, Object> a = s.defaultAddress(u);
                if (a != null) ch.addressId = str(a.get("address_id"));
                req.session.data.put("checkout", ch);
            }
            if (!"1".equals(req.get("submit"))) return view(s, req, ch, t);
            return OrderApi.place(s, req, ch, c, t);
        });

        b.on("Checkout/chooseAddress", req -> {
            Map<String, Object> u = Store.login(req);
            Choice ch = choice(req, "checkout");
            if (!req.get("address_id").isEmpty()) ch.addressId = address(s, u, req.get("address_id"));
            return addressList(u);
        });

        b.on("Checkout/chooseShippingTime", req -> {
            Store.login(req);
            Choice ch = choice(req, "checkout");
            if (ch.addressId.isEmpty()) throw new Backend.Fail("Please choose a delivery address first");
            String code = req.get("shipping_time");
            if (!code.isEmpty()) {
                if (timeText(code) == null) throw new Backend.Fail("This delivery time is not available");
                ch.time = code;
            }
            return of("shipping_time_list", grid(ch.time));
        });

        b.on("Checkout/choosePayment", req -> {
            Map<String, Object> u = Store.login(req);
            Choice ch = choice(req, "checkout");
            double due = CartApi.totals(s, req, CartApi.cart(req)).total;
            if (!req.get("balance").isEmpty()) choosePayment(ch, u, due, req);
            return payments(u, due, ch);
        });

        b.on("Checkout/chooseInvoice", req -> {
            Map<String, Object> u = Store.login(req);
            Choice ch = choice(req, "checkout");
            if (!req.get("invoice_status").isEmpty()) {
                if (!canInvoice(ch)) throw new Backend.Fail("Balance payments are not invoiced");
                ch.invoice = invoice(u, req, false);
            }
            return invoiceData(u, ch.invoice, ch);
        });
    }

    /** The session's checkout (key "checkout" or "hd_checkout"); fails when none was started. */
    static Choice choice(Backend.Req req, String key) {
        Choice ch = (Choice) req.session.data.get(key);
        if (ch == null) throw new Backend.Fail("Please start the checkout again");
        return ch;
    }

    /** The id of the account's address with this id; fails when it is not the account's. */
    static String address(Store s, Map<String, Object> u, String id) {
        if (s.address(u, id) == null) throw new Backend.Fail("No such address");
        return id;
    }

    static Map<String, Object> addressList(Map<String, Object> u) {
        return of("address_list", list(u, "addresses"));
    }

    /** The Checkout bean. */
    static Map<String, Object> view(Store s, Backend.Req req, Choice ch, CartApi.Totals t) {
        Map<String, Object> u = req.session.user;
        List<Map<String, Object>> products = new ArrayList<>();
        for (Map<String, Object> l : t.lines) {
            Map<String, Object> p = s.brief(s.product(str(l.get("product_id"))));
            p.put("price", money((Double) l.get("price")));
            p.put("quantity", String.valueOf(l.get("quantity")));
            products.add(p);
        }
        String time = ch.time.isEmpty() ? "" : timeText(ch.time);
        return of("total_product_name", t.items + " items",
                "total_detail", CartApi.totalDetail(t),
                "address", s.address(u, ch.addressId),
                "shipping_time", time == null ? "" : time,
                "payment", paymentText(ch),
                "invoice", invoiceMap(ch.invoice, ch),
                "products", products,
                "total", CartApi.payTotals(t),
                "is_packing_back", u.containsKey("is_packing_back") ? (int) num(u.get("is_packing_back")) : 2);
    }

    // ---- delivery time grid ----

    static String week(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    /**
     * The window code of a normal order is "yyyyMMdd-p" (p: index into PERIODS). Windows run from
     * today for DAYS days; today's windows are open while they start more than an hour from now.
     */
    static Map<String, Object> grid(String selected) {
        LocalDateTime now = LocalDateTime.now();
        List<Map<String, Object>> dates = new ArrayList<>();
        for (int d = 0; d < DAYS; d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            List<Map<String, Object>> periods = new ArrayList<>();
            for (int p = 0; p < PERIODS.length; p++) {
                String code = day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + p;
                periods.add(of("shipping_time", code, "is_allow", open(day, p, now) ? "1" : "0",
                        "is_select", code.equals(selected) ? "1" : "0"));
            }
            dates.add(of("week", week(day), "date", day.format(DateTimeFormatter.ofPattern("MM-dd")), "time_period", periods));
        }
        return of("date", dates, "time", java.util.Arrays.asList(PERIODS), "frequency", "1",
                "tips", "Your order is delivered within the chosen window.");
    }

    static boolean open(LocalDate day, int period, LocalDateTime now) {
        return day.isAfter(now.toLocalDate()) || (day.equals(now.toLocalDate()) && PERIOD_START[period] > now.getHour() + 1);
    }

    /** The text of an open window code, or null when it is unknown or no longer open. */
    static String timeText(String code) {
        try {
            LocalDate day = LocalDate.parse(code.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
            int p = Integer.parseInt(code.substring(9));
            LocalDateTime now = LocalDateTime.now();
            if (code.charAt(8) != '-' || p < 0 || p >= PERIODS.length || day.isAfter(now.toLocalDate().plusDays(DAYS - 1))
                    || !open(day, p, now)) return null;
            return day + " " + week(day) + " " + PERIODS[p];
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- payment ----

    static String methodName(String code) {
        return ONLINE.containsKey(code) ? ONLINE.get(code) : OFFLINE.get(code);
    }

    static String paymentText(Choice ch) {
        if (ch.balance) return ch.payment.isEmpty() ? "Balance" : "Balance + " + methodName(ch.payment);
        return ch.payment.isEmpty() ? "" : methodName(ch.payment);
    }

    /** Whole yuan of the balance and of the amount due, as the payment screen compares them. */
    static boolean covers(Map<String, Object> u, double due) {
        return Math.floor(num(u.get("balance"))) >= Math.ceil(due);
    }

    static void choosePayment(Choice ch, Map<String, Object> u, double due, Backend.Req req) {
        String pm = req.get("payment");
        boolean balance = "1".equals(req.get("balance"));
        if (!pm.isEmpty() && methodName(pm) == null) throw new Backend.Fail("Unknown payment method");
        if (balance && num(u.get("balance")) <= 0) throw new Backend.Fail("Your balance is empty");
        if (balance && covers(u, due)) pm = "";
        if (pm.isEmpty() && !balance) throw new Backend.Fail("Please choose a payment method");
        if (pm.isEmpty() && !covers(u, due)) throw new Backend.Fail("Your balance does not cover this order, please choose a payment method too");
        ch.payment = pm;
        ch.balance = balance;
        if (balance && pm.isEmpty()) ch.invoice = noInvoice();
    }

    /** The PaymentWrapper: the balance entry and the online and offline methods. */
    static Map<String, Object> payments(Map<String, Object> u, double due, Choice ch) {
        List<Map<String, Object>> online = new ArrayList<>(), offline = new ArrayList<>();
        for (Map.Entry<String, String> e : ONLINE.entrySet()) {
            online.add(of("code", e.getKey(), "text", e.getValue(), "value", "", "order_total", "", "select", e.getKey().equals(ch.payment)));
        }
        for (Map.Entry<String, String> e : OFFLINE.entrySet()) {
            offline.add(of("code", e.getKey(), "text", e.getValue(), "value", "", "order_total", "", "select", e.getKey().equals(ch.payment)));
        }
        double balance = num(u.get("balance"));
        List<Map<String, Object>> bal = new ArrayList<>();
        bal.add(of("code", "balance", "text", "Balance (" + CartApi.yuan(balance) + ")",
                "value", String.valueOf((long) Math.floor(balance)), "order_total", String.valueOf((long) Math.ceil(due)),
                "select", ch.balance));
        return of("balance", bal, "online", online, "offline", offline);
    }

    // ---- invoice ----

    static final String[] INVOICE_KEYS = {"invoice_status", "invoice_type", "invoice_select_title", "invoice_address_type",
            "invoice_no", "is_electronic_invoice", "invoice_new_name", "invoice_new_tel", "invoice_new_address", "invoice_email"};

    static Map<String, String> noInvoice() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : INVOICE_KEYS) m.put(k, "");
        m.put("invoice_status", "0");
        return m;
    }

    /** An invoice is not issued for what the balance alone pays. */
    static boolean canInvoice(Choice ch) {
        return ch == null || !(ch.balance && ch.payment.isEmpty());
    }

    /** The invoice map a checkout answer carries: the invoice and whether one can be asked for. */
    static Map<String, String> invoiceMap(Map<String, String> invoice, Choice ch) {
        Map<String, String> m = new LinkedHashMap<>(invoice);
        m.put("check_invoice", canInvoice(ch) ? "1" : "0");
        return m;
    }

    /**
     * The invoice the form sent, checked in the form's order. paperOnly: only paper invoices
     * (home delivery). Company titles are kept in the account's history.
     */
    static Map<String, String> invoice(Map<String, Object> u, Backend.Req req, boolean paperOnly) {
        if (!"1".equals(req.get("invoice_status"))) return noInvoice();
        String type = req.get("invoice_type");
        if (!type.equals("1") && !type.equals("2")) throw new Backend.Fail("Please choose personal or company");
        if (req.get("invoice_select_title").trim().isEmpty()) throw new Backend.Fail("Please enter the invoice title");
        if (type.equals("1") && req.get("invoice_no").trim().length() < 15) throw new Backend.Fail("Please enter a correct tax number");
        boolean electronic = "1".equals(req.get("is_electronic_invoice"));
        if (paperOnly && electronic) throw new Backend.Fail("Only paper invoices are issued for this order");
        if (electronic) {
            if (req.get("invoice_email").trim().isEmpty()) throw new Backend.Fail("Please enter an email address");
            if (!req.get("invoice_new_tel").trim().matches(AccountApi.PHONE)) throw new Backend.Fail("Please enter a correct phone number");
        } else if ("1".equals(req.get("invoice_address_type"))) {
            if (req.get("invoice_new_name").trim().isEmpty()) throw new Backend.Fail("Please enter the contact name");
            if (!req.get("invoice_new_tel").matches(AccountApi.PHONE)) throw new Backend.Fail("Please enter a correct phone number");
            if (req.get("invoice_new_address").trim().isEmpty()) throw new Backend.Fail("Please enter the invoice address");
        }
        Map<String, String> m = noInvoice();
        for (String k : INVOICE_KEYS) m.put(k, req.get(k).trim());
        m.put("is_electronic_invoice", electronic ? "1" : "0");
        if (type.equals("1")) {
            List<Map<String, Object>> history = list(u, "invoice_titles");
            for (Iterator<Map<String, Object>> it = history.iterator(); it.hasNext(); ) {
                if (m.get("invoice_select_title").equals(it.next().get("invoice_select_title"))) it.remove();
            }
            history.add(0, new LinkedHashMap<>(m));
        }
        return m;
    }

    /** The InvoiceData: the invoice with its checks, and the account's company titles. */
    static Map<String, Object> invoiceData(Map<String, Object> u, Map<String, String> invoice, Choice ch) {
        Map<String, Object> inv = new LinkedHashMap<>(invoiceMap(invoice, ch));
        inv.put("check_page_invoice", "1");
        inv.put("check_page_invoice_msg", "");
        return of("invoice", inv, "invoices", list(u, "invoice_titles"));
    }

    /** An invoice as lines of text (order detail). */
    static List<String> invoiceLines(Map<String, String> inv) {
        List<String> l = new ArrayList<>();
        if (!"1".equals(inv.get("invoice_status"))) return l;
        l.add("Invoice title: " + inv.get("invoice_select_title"));
        l.add("Type: " + ("1".equals(inv.get("invoice_type")) ? "Company, tax number " + inv.get("invoice_no") : "Personal"));
        l.add("1".equals(inv.get("is_electronic_invoice")) ? "Electronic invoice to " + inv.get("invoice_email")
                : "1".equals(inv.get("invoice_address_type"))
                ? "Paper invoice to " + inv.get("invoice_new_name") + ", " + inv.get("invoice_new_address")
                : "Paper invoice with the delivery");
        return l;
    }
}

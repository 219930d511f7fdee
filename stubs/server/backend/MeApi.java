/*
 * Serves the account-centre endpoints by reading and changing the logged-in account's lists and
 * the store's seed data in memory. A recharge is only recorded with paid "0" and a payment
 * request, and rechargeBill lists only recharges whose paid is "1".
 */
package backend;

import static backend.Store.list;
import static backend.Store.maps;
import static backend.Store.money;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The account centre: coupons, balance, points, gift cards, recharge, messages, addresses. */
final class MeApi {
    private MeApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("Customer/coupon", req -> {
            Map<String, Object> u = Store.login(req);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : Store.<Map<String, Object>>list(u, "coupons")) {
                if (str(c.get("date_end")).compareTo(today) < 0) c.put("valid", "0");
                out.add(of("code", c.get("code"), "name", c.get("name"), "discount", c.get("discount"),
                        "cart_total", c.get("cart_total"), "date_start", c.get("date_start"), "date_end", c.get("date_end"),
                        "use_note", c.get("use_note"), "valid", c.get("valid")));
            }
            return of("coupon_list", out);
        });

        b.on("Customer/creditHistory", req -> {
            Map<String, Object> u = Store.login(req);
            return of("credit", u.get("balance"),
                    "list", Store.page(list(u, "credit_history"), req.get("page"), req.get("pagesize"), 25));
        });

        b.on("Customer/pointHistory", req -> {
            Map<String, Object> u = Store.login(req);
            return of("points", u.get("points"),
                    "list", Store.page(list(u, "point_history"), req.get("page"), req.get("pagesize"), 25));
        });

        b.on("Customer/redeemCredit", req -> {
            Map<String, Object> u = Store.login(req);
            String code = req.get("code").trim();
            if (code.isEmpty()) throw new Backend.Fail("Please enter the card code");
            for (Map<String, Object> card : maps(s.seed.get("gift_cards"))) {
                if (str(card.get("code")).equalsIgnoreCase(code)) {
                    if ("1".equals(card.get("used"))) throw new Backend.Fail("This card has already been used");
                    card.put("used", "1");
                    s.addBalance(u, num(card.get("amount")), "Gift card " + card.get("code"));
                    return of("msg", money(num(card.get("amount"))) + " added to your balance");
                }
            }
            throw new Backend.Fail("Invalid card code");
        });

        b.on("Order/rechargeMethod", req -> {
            Map<String, Object> u = Store.login(req);
            return of("balance", u.get("balance"), "amount", s.seed.get("recharge_amounts"),
                    "recharge_method", s.seed.get("recharge_methods"),
                    "recharge_notice", "Top up 300 or more and get a bonus.");
        });

        b.on("Order/recharge", req -> {
            Map<String, Object> u = Store.login(req);
            double amount = num(req.get("amount"));
            if (amount <= 0) throw new Backend.Fail("Please choose an amount");
            String name = null;
            for (Map<String, Object> m : maps(s.seed.get("recharge_methods"))) {
                if (m.get("code").equals(req.get("method"))) name = str(m.get("text"));
            }
            if (name == null) throw new Backend.Fail("Please choose a payment method");
            String orderId = "R" + s.newId();
            Object bonus = Store.map(s.seed.get("recharge_bonus")).get(String.valueOf((int) amount));
            list(u, "recharges").add(0, of("order_id", orderId, "time", Store.now(), "amount", money(amount),
                    "name", name, "paid", "0", "bonus", money(num(bonus))));
            return of("payment", s.payment(req.get("method"), orderId, money(amount)));
        });

        b.on("Customer/rechargeBill", req -> {
            Map<String, Object> u = Store.login(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : Store.<Map<String, Object>>list(u, "recharges")) {
                if ("1".equals(r.get("paid"))) out.add(of("time", r.get("time"), "amount", r.get("amount"), "name", r.get("name")));
            }
            return of("list", out);
        });

        b.on("Notification/list", req -> {
            Map<String, Object> u = Store.login(req);
            List<Map<String, Object>> page = Store.page(list(u, "messages"), req.get("page"), req.get("limit"), 25);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : page) {
                Map<String, Object> o = new java.util.LinkedHashMap<>(m);
                o.remove("read");
                o.put("image", s.url(str(m.get("image"))));
                o.put("thumb", s.url(str(m.get("thumb"))));
                o.put("url", s.url(str(m.get("url"))));
                out.add(o);
                m.put("read", "1");
            }
            return of("message_list", out);
        });

        b.on("Notification/delete", req -> {
            Map<String, Object> u = Store.login(req);
            List<Map<String, Object>> messages = list(u, "messages");
            String id = req.get("msg_id");
            if ("all".equals(id)) {
                messages.clear();
                return of();
            }
            for (Iterator<Map<String, Object>> it = messages.iterator(); it.hasNext(); ) {
                if (str(it.next().get("msg_id")).equals(id)) {
                    it.remove();
                    return of();
                }
            }
            throw new Backend.Fail("No such message");
        });

        b.on("Customer/address", req -> of("address_list", list(Store.login(req), "addresses")));

        b.on("Customer/editAddress", req -> {
            Map<String, Object> u = Store.login(req);
            List<Map<String, Object>> addresses = list(u, "addresses");
            String type = req.get("type");
            if ("3".equals(type)) {
                Map<String, Object> a = s.address(u, req.get("address_id"));
                if (a == null) throw new Backend.Fail("No such address");
                addresses.remove(a);
                if ("1".equals(a.get("is_default")) && !addresses.isEmpty()) addresses.get(0).put("is_default", "1");
                return of("address_list", addresses, "msg", "Deleted");
            }
            Map<String, Object> a;
            if ("1".equals(type)) {
                a = of("address_id", s.newId());
            } else if ("2".equals(type)) {
                a = s.address(u, req.get("address_id"));
                if (a == null) throw new Backend.Fail("No such address");
            } else {
                throw new Backend.Fail("Unknown type");
            }
            String name = req.get("consignee_name").trim();
            if (name.isEmpty()) throw new Backend.Fail("Please enter a name");
            String phone = req.get("consignee_phone").trim();
            if (!phone.matches("\\+?[0-9\\- ]{6,20}")) throw new Backend.Fail("Invalid phone number");
            String detail = req.get("detail_address").trim();
            if (detail.isEmpty()) throw new Backend.Fail("Please enter the address");
            Map<String, Object> city = s.city(req.get("city_id"));
            if (city == null) throw new Backend.Fail("Please choose an area");
            Map<String, Object> district = null;
            for (Map<String, Object> d : maps(Store.map(s.seed.get("districts")).get(str(city.get("city_id"))))) {
                if (d.get("id").equals(req.get("area_id"))) district = d;
            }
            if (district == null && !req.get("area_id").isEmpty()) throw new Backend.Fail("Please choose an area");
            Map<String, Object> province = "200".equals(city.get("pid")) ? city : s.city(str(city.get("pid")));
            int space = name.indexOf(' ');
            a.put("firstname", space < 0 ? name : name.substring(0, space));
            a.put("lastname", space < 0 ? "" : name.substring(space + 1).trim());
            a.put("phone", phone);
            a.put("province_name", province.get("name_en"));
            a.put("city_id", city.get("city_id"));
            a.put("city_name", city.get("name_en"));
            a.put("district_id", district == null ? "" : district.get("id"));
            a.put("district_name", district == null ? "" : district.get("name_en"));
            a.put("address", detail);
            if (req.form.containsKey("address_tag_id")) {
                Map<String, Object> tag = AccountApi.find(s, "address_tags", req.get("address_tag_id"));
                if (tag == null) throw new Backend.Fail("Unknown address tag");
                a.put("address_tag", tag);
            } else {
                a.putIfAbsent("address_tag", null);
            }
            boolean makeDefault = "1".equals(req.get("address_default"));
            if (makeDefault) {
                for (Map<String, Object> o : addresses) o.put("is_default", "0");
            }
            a.put("is_default", makeDefault ? "1" : "0");
            if (!addresses.contains(a)) addresses.add(a);
            if (!"1".equals(s.defaultAddress(u).get("is_default"))) addresses.get(0).put("is_default", "1");
            return of("address_list", addresses, "msg", "Saved");
        });
    }
}

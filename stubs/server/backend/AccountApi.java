package backend;

import static backend.Store.list;
import static backend.Store.maps;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Accounts: login (password or SMS code), codes, register, passwords, profile, binding, closure. */
final class AccountApi {
    static final String PHONE = "^1[3-9]\\d{9}$";
    static final String EMAIL = "^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";

    private AccountApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("Customer/login", req -> {
            Map<String, Object> u = s.user(req.get("account").trim());
            if (u == null || !req.get("password").equals(u.get("password"))) {
                throw new Backend.Fail("Wrong account or password");
            }
            req.session.user = u;
            return of();
        });

        b.on("Util/loginSms", req -> {
            String phone = phone(req.get("phone"));
            s.issueCode(phone);
            return of("msg", "Verification code sent");
        });

        b.on("Customer/loginByPhone", req -> {
            String phone = phone(req.get("phone"));
            s.checkCode(phone, req.get("smsCode"));
            Map<String, Object> u = s.user(phone);
            if (u == null) welcome(s, u = s.newUser(phone, "", ""));
            req.session.user = u;
            return of();
        });

        b.on("Util/sendSMS", req -> {
            String phone = phone(req.get("phone"));
            Map<String, Object> owner = s.user(phone);
            switch (req.get("type")) {
                case "1":
                    if (owner != null) throw new Backend.Fail("This phone number is already registered");
                    break;
                case "2":
                    if (owner == null) throw new Backend.Fail("This phone number is not registered");
                    break;
                case "4":
                    Store.login(req);
                    if (owner != null) throw new Backend.Fail("This phone number is already bound to an account");
                    break;
                default:
                    throw new Backend.Fail("Unknown code type");
            }
            s.issueCode(phone);
            return of("msg", "Verification code sent");
        });

        b.on("Util/sendEmail", req -> {
            String email = email(req.get("email"));
            Map<String, Object> u = Store.login(req);
            Map<String, Object> owner = s.user(email);
            if (owner != null && owner != u) throw new Backend.Fail("This email address is already bound to an account");
            s.issueCode(email);
            return of("msg", "Verification code sent to " + email);
        });

        b.on("Customer/register", req -> {
            String phone = phone(req.get("account"));
            if (s.user(phone) != null) throw new Backend.Fail("This phone number is already registered");
            String password = req.get("password");
            if (password.length() < 6) throw new Backend.Fail("The password needs at least 6 characters");
            String email = req.get("email").trim();
            if (!email.isEmpty()) {
                email(email);
                if (s.user(email) != null) throw new Backend.Fail("This email address is already registered");
            }
            s.checkCode(phone, req.get("code"));
            Map<String, Object> u = s.newUser(phone, email, password);
            u.put("nationality", req.get("nationality"));
            u.put("kol_token", req.get("kol_token"));
            welcome(s, u);
            req.session.user = u;
            return of("msg", "Registered");
        });

        b.on("Customer/forgotPwd", req -> {
            String account = req.get("account").trim();
            Map<String, Object> u = s.user(account);
            if (u == null) throw new Backend.Fail("This account is not registered");
            if (req.get("newpwd").length() < 6) throw new Backend.Fail("The password needs at least 6 characters");
            s.checkCode(account, req.get("code"));
            u.put("password", req.get("newpwd"));
            return of("msg", "Password reset");
        });

        b.on("Customer/editPwd", req -> {
            Map<String, Object> u = Store.login(req);
            if (!req.get("pwd").equals(u.get("password"))) throw new Backend.Fail("The current password is wrong");
            if (req.get("newpwd_1").length() < 6) throw new Backend.Fail("The password needs at least 6 characters");
            if (!req.get("newpwd_1").equals(req.get("newpwd_2"))) throw new Backend.Fail("The new passwords differ");
            u.put("password", req.get("newpwd_1"));
            return of("msg", "Password changed");
        });

        b.on("Customer/logout", req -> {
            req.session.user = null;
            return of();
        });

        b.on("Customer/info", req -> {
            Map<String, Object> u = req.session.user;
            return u == null ? of() : info(s, u);
        });

        b.on("Customer/editInfo", req -> {
            Map<String, Object> u = Store.login(req);
            String birthday = req.get("birthday");
            if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Backend.Fail("Invalid birthday");
            String sex = req.get("sex");
            if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw new Backend.Fail("Invalid sex");
            for (String k : new String[]{"firstname", "lastname", "birthday", "sex", "nationality", "job"}) {
                if (req.form.containsKey(k)) u.put(k, req.get(k));
            }
            if (req.form.containsKey("eating_habits")) u.put("eating_habits_id", req.get("eating_habits"));
            return of("msg", "Saved");
        });

        b.on("Customer/bindPhone", req -> {
            Map<String, Object> u = Store.login(req);
            String phone = phone(req.get("account"));
            Map<String, Object> owner = s.user(phone);
            if (owner != null && owner != u) throw new Backend.Fail("This phone number is already bound to an account");
            s.checkCode(phone, req.get("code"));
            u.put("phone", phone);
            return of("msg", "Phone number bound");
        });

        b.on("Customer/bindEmail", req -> {
            Map<String, Object> u = Store.login(req);
            String email = email(req.get("email"));
            Map<String, Object> owner = s.user(email);
            if (owner != null && owner != u) throw new Backend.Fail("This email address is already bound to an account");
            s.checkCode(email, req.get("code"));
            u.put("email", email);
            return of("msg", "Email address bound");
        });

        b.on("Customer/applyCloseAccount", req -> {
            Map<String, Object> u = Store.login(req);
            Map<String, Object> out = of(
                    "close_reason", s.seed.get("close_reasons"),
                    "close_rule", s.seed.get("close_rules"),
                    "close_agree_url", s.url("page/close-account-terms"),
                    "has_apply", u.containsKey("close_apply") ? "1" : "0",
                    "message", null);
            if ("1".equals(req.get("type"))) {
                if (u.containsKey("close_apply")) throw new Backend.Fail("An application is already being processed");
                String reason = req.get("reason");
                if (reason.isEmpty() || reason.equals("0")) throw new Backend.Fail("Please choose a reason");
                u.put("close_apply", of("reason", reason, "suggest", req.get("suggest"), "time", Store.now()));
                out.put("has_apply", "1");
                out.put("message", "Your application was received. The account will be closed within 15 days.");
            }
            return out;
        });

        b.on("Customer/bindCoupon", req -> {
            Map<String, Object> u = Store.login(req);
            if (!"1".equals(req.get("type"))) throw new Backend.Fail("Unknown coupon type");
            String code = "SHARE" + u.get("customer_id");
            if (s.coupon(u, code) != null) return of();
            giveCoupon(u, code, Store.map(s.seed.get("share_coupon")));
            return of("msg", "A coupon was added to your account");
        });

        b.on("Customer/invitation", req -> {
            Map<String, Object> u = Store.login(req);
            return of("url", s.url("page/invite?customer_id=" + u.get("customer_id")),
                    "title", "Invite friends",
                    "image", s.url("img/invite.jpg"),
                    "content", "Register with my link and we both get a coupon.",
                    "invite_url", s.url("page/register?inviter=" + u.get("customer_id")));
        });
    }

    /** What a new account gets: the welcome coupon, a message, and the new-guest gift offer (new_guest "1"). */
    static void welcome(Store s, Map<String, Object> u) {
        u.put("new_guest", "1");
        giveCoupon(u, "WELCOME" + u.get("customer_id"), Store.map(s.seed.get("register_coupon")));
        s.addMessage(u, "Welcome", "Your welcome coupon is in your account.", "coupons://");
    }

    /** The Customer/info answer: the Me bean's fields and the BasicInfo bean's fields in one map. */
    static Map<String, Object> info(Store s, Map<String, Object> u) {
        String nickname = (str(u.get("firstname")) + " " + str(u.get("lastname"))).trim();
        if (nickname.isEmpty()) nickname = maskedPhone(str(u.get("phone")));
        int coupons = 0;
        for (Map<String, Object> c : Store.<Map<String, Object>>list(u, "coupons")) {
            if ("1".equals(c.get("valid"))) coupons++;
        }
        int unread = s.unread(u);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String eating = "";
        List<String> ids = java.util.Arrays.asList(str(u.get("eating_habits_id")).split(","));
        for (Map<String, Object> e : maps(s.seed.get("eating_habits"))) {
            if (ids.contains(e.get("id"))) eating += (eating.isEmpty() ? "" : "、") + e.get("name");
        }
        return of(
                "customer_id", u.get("customer_id"),
                "points", u.get("points"),
                "balance", u.get("balance"),
                "coupon", String.valueOf(coupons),
                "nickname", nickname,
                "level", "V" + u.get("level"),
                "welcome", (hour < 12 ? "Good morning" : hour < 18 ? "Good afternoon" : "Good evening") + ", " + nickname,
                "background_img", of("big_bg", s.url("img/me_bg.jpg"), "avatar", s.url("img/avatar.png")),
                "unread_notify", unread,
                "vip_notice", num(u.get("level")) >= 2 ? "VIP" : null,
                "phone", u.get("phone"),
                "email", u.get("email"),
                "firstname", u.get("firstname"),
                "lastname", u.get("lastname"),
                "sex", u.get("sex"),
                "birthday", u.get("birthday"),
                "nationality", find(s, "nationalities", str(u.get("nationality"))),
                "job", find(s, "professions", str(u.get("job"))),
                "eating_habits", eating,
                "eating_habits_id", u.get("eating_habits_id"));
    }

    /** The seed list entry {id, name} with this id, or null. */
    static Map<String, Object> find(Store s, String listName, String id) {
        for (Map<String, Object> m : maps(s.seed.get(listName))) {
            if (m.get("id").equals(id)) return m;
        }
        return null;
    }

    /** Adds a coupon made from a seed template {name, discount, cart_total, days, use_note}. */
    static void giveCoupon(Map<String, Object> u, String code, Map<String, Object> t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date end = new Date(System.currentTimeMillis() + (long) num(t.get("days")) * 24 * 3600 * 1000);
        list(u, "coupons").add(0, of("code", code, "name", t.get("name"), "discount", t.get("discount"),
                "cart_total", t.get("cart_total"), "date_start", f.format(new Date()), "date_end", f.format(end),
                "use_note", t.get("use_note"), "valid", "1"));
    }

    static String phone(String phone) {
        phone = phone.trim();
        if (phone.isEmpty()) throw new Backend.Fail("Please enter a phone number");
        if (!phone.matches(PHONE)) throw new Backend.Fail("Invalid phone number");
        return phone;
    }

    static String email(String email) {
        email = email.trim();
        if (email.isEmpty()) throw new Backend.Fail("Please enter an email address");
        if (!email.matches(EMAIL)) throw new Backend.Fail("Invalid email address");
        return email;
    }

    static String maskedPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}

package backend;

import static backend.Store.maps;
import static backend.Store.of;
import static backend.Store.str;

import org.apache.commons.codec.digest.DigestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Util/*: version check, pick lists, feedback, push content, device token, launch ad. */
final class UtilApi {
    private UtilApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("Util/checkVersion", req -> {
            Map<String, Object> update = s.update(req);
            return update == null ? of("url", "", "msg", "This is the latest version")
                    : of("url", update.get("url"), "msg", update.get("msg"));
        });

        b.on("Util/profession", req -> of("job_list", s.seed.get("professions")));

        b.on("Util/nationality", req -> of("country", s.seed.get("nationalities")));

        b.on("Util/eatingHabits", req -> {
            List<String> mine = req.session.user == null ? new ArrayList<>()
                    : Arrays.asList(str(req.session.user.get("eating_habits_id")).split(","));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : maps(s.seed.get("eating_habits"))) {
                out.add(of("id", e.get("id"), "name", e.get("name"), "select", mine.contains(e.get("id")) ? "1" : "0"));
            }
            return of("list", out);
        });

        b.on("Util/feedback", req -> {
            String content = req.get("content").trim();
            if (content.isEmpty()) throw new Backend.Fail("Please enter your feedback");
            s.feedback.add(of("contact", req.get("contact"), "content", content, "time", Store.now(),
                    "customer_id", req.session.user == null ? "" : req.session.user.get("customer_id")));
            return of("msg", "Thank you for your feedback");
        });

        b.on("Util/pushContent", req -> {
            Map<String, Object> u = req.session.user;
            if (u != null) {
                for (Map<String, Object> m : Store.<Map<String, Object>>list(u, "messages")) {
                    if ("0".equals(m.get("read"))) {
                        return of("aps", of("title", m.get("title"), "alert", m.get("description"),
                                "data", of("id", str(m.get("msg_id")), "url", s.url(str(m.get("url"))))));
                    }
                }
            }
            return of("aps", null);
        });

        b.on("Util/setDeviceToken", req -> {
            if (req.get("token").isEmpty()) throw new Backend.Fail("No device token");
            s.devices.put(req.get("token"), of("channel_id", req.get("channel_id"),
                    "customer_id", req.session.user == null ? "" : req.session.user.get("customer_id")));
            return of();
        });

        b.on("Util/notifySwitch", req -> {
            String token = req.get("token");
            if ("1".equals(req.get("type"))) {
                if (!req.get("status").equals("1") && !req.get("status").equals("0")) throw new Backend.Fail("Unknown status");
                s.notifySwitch.put(token, req.get("status"));
            }
            String on = s.notifySwitch.containsKey(token) ? s.notifySwitch.get(token) : "1";
            return of("notify_switch", on);
        });

        b.on("Util/vendorKOL", req -> {
            s.kol.add(of("type", req.get("type"), "mac", req.get("mac"), "device_token", req.get("device_token"),
                    "conv_time", req.get("conv_time")));
            return of();
        });

        b.on("Util/launchAd", req -> {
            Map<String, Object> ad = Store.map(s.seed.get("launch_ad"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            String image = s.url(str(ad.get("image")));
            long days = (long) Store.num(ad.get("days"));
            return of("ad", of("title", ad.get("title"), "image", image, "url", s.url(str(ad.get("url"))),
                    "date_start", f.format(new Date()),
                    "date_end", f.format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000)),
                    "hash", DigestUtils.md5Hex(image + "|" + ad.get("title"))));
        });
    }
}

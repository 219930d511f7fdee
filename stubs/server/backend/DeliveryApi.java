package backend;

import static backend.Store.maps;
import static backend.Store.num;
import static backend.Store.of;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Delivery cities (list, nearest to a location), delivery areas for addresses, address tags. */
final class DeliveryApi {
    private DeliveryApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.on("Delivery/cityList", req -> {
            List<Map<String, Object>> hot = new ArrayList<>();
            TreeMap<String, List<Map<String, Object>>> byLetter = new TreeMap<>();
            for (Map<String, Object> c : maps(s.seed.get("cities"))) {
                if ("1".equals(c.get("hot"))) hot.add(Store.cityBean(c));
                String letter = str(c.get("name_en")).substring(0, 1).toUpperCase();
                byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(Store.cityBean(c));
            }
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("HOT", hot);
            city.putAll(byLetter);
            return of("city", city);
        });

        b.on("Delivery/cityLBS", req -> {
            double lat = num(req.get("lat")), lng = num(req.get("lng"));
            if (req.get("lat").isEmpty() || req.get("lng").isEmpty()) throw new Backend.Fail("No location");
            Map<String, Object> best = null;
            double bestD = Double.MAX_VALUE;
            for (Map<String, Object> c : maps(s.seed.get("cities"))) {
                List<Map<String, Object>> cs = c.get("child") == null ? java.util.Collections.singletonList(c) : maps(c.get("child"));
                for (Map<String, Object> x : cs) {
                    double dLat = num(x.get("lat")) - lat, dLng = (num(x.get("lng")) - lng) * Math.cos(Math.toRadians(lat));
                    double d = dLat * dLat + dLng * dLng;
                    if (d < bestD) {
                        bestD = d;
                        best = x;
                    }
                }
            }
            return of("city", Store.cityBean(best));
        });

        b.on("Delivery/addressTag", req -> of("tag", s.seed.get("address_tags")));

        b.on("Customer/province", req -> {
            Map<String, Object> districts = Store.map(s.seed.get("districts"));
            // Provinces, each with its delivery cities, each with its districts.
            Map<String, Map<String, Object>> provinces = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : districts.entrySet()) {
                Map<String, Object> c = s.city(e.getKey());
                List<Map<String, Object>> areas = new ArrayList<>();
                for (Map<String, Object> d : maps(e.getValue())) {
                    areas.add(of("id", d.get("id"), "name_zh", d.get("name_zh"), "name_en", d.get("name_en"),
                            "name_fr", d.get("name_fr"), "name_jp", d.get("name_jp"), "location", null));
                }
                Map<String, Object> p = "200".equals(c.get("pid")) ? c : s.city(str(c.get("pid")));
                Map<String, Object> province = provinces.computeIfAbsent(str(p.get("city_id")), k -> of("id", k,
                        "name_zh", p.get("name_zh"), "name_en", p.get("name_en"), "name_fr", p.get("name_fr"),
                        "name_jp", p.get("name_jp"), "location", new ArrayList<>()));
                Store.<Map<String, Object>>list(province, "location").add(of("id", c.get("city_id"), "name_zh", c.get("name_zh"),
                        "name_en", c.get("name_en"), "name_fr", c.get("name_fr"), "name_jp", c.get("name_jp"), "location", areas));
            }
            return of("id", "", "name_zh", "", "name_en", "", "name_fr", "", "name_jp", "", "location", new ArrayList<>(provinces.values()));
        });
    }
}

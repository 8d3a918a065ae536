/*
 * Stand-in for the novelties (updates.example/app/nouveautes.json), the update manifest and its APK (downloads.example).
 *  - updates.example/app/nouveautes.json (GET): the feed NouveautesLoader reads, built from
 *    stubs/data/updates/nouveautes.json: each item as it is there, its "ageHours" turned into
 *    "addedAt" = now - ageHours (epoch seconds), answered as {"nouveautes":[...]} (the app reads an
 *    object's first array) in the data's order (the app sorts newest first).
 *  - updates.example/tv/update.json (GET): the update manifest, the static file
 *    stubs/data/updates.example/tv/update.json (versionCode, versionName, apkUrl, notes, force,
 *    popup, sha256).
 *  - downloads.example/tv/SamIPTV-2.apk (GET): the static file of that name, a small zip-format
 *    stand-in APK whose real SHA-256 the manifest lists (not installable: the installer is the
 *    device's).
 */
import java.io.IOException;
import java.util.*;

class Updates {
    static void register() {
        StandIn.ROUTES.put("updates.example/app/nouveautes.json", Updates::novelties);
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res novelties(StandIn.Req r) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) ((Map<String, Object>) StandIn.readJson("updates/nouveautes.json")).get("items")) {
            Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
            Object age = item.remove("ageHours");
            item.put("addedAt", now - Math.round(((Number) age).doubleValue() * 3600));
            out.add(item);
        }
        return StandIn.Res.json(Map.of("nouveautes", out));
    }
}

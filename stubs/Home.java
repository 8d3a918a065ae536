/*
 * Stand-in for the home screen's feeds: messages (api.example), rubriques and groups (content.example), the weather service (api.open-meteo.com).
 *  - api.example/feed/messages.json: the shared messages, the static file
 *    stubs/data/api.example/feed/messages.json ({"messages":[{id,date,title,text,image,from,until,codes}]}).
 *  - api.example/feed/app.php?code=<code>: the messages of one subscriber code, those of
 *    stubs/data/home/code-messages.json whose "codes" list the code (spaces ignored); no code: 400.
 *  - content.example/catalog/rubriques.json: the rubriques catalogue, the static file
 *    stubs/data/content.example/catalog/rubriques.json (the format of app/iptv/RubriqueCache.kt).
 *  - content.example/catalog/groups.json?code=<code>: the rubriques of the groups of
 *    stubs/data/home/groups.json whose "codes" list the code, as {"rubriques":[...]} (none: an empty
 *    list); no code: 400.
 *  - api.open-meteo.com/v1/forecast?latitude=&longitude=&current_weather=true: Open-Meteo's forecast
 *    API, answered from the observations of stubs/data/home/weather.json (the nearest one within
 *    0.05 degrees): {"latitude","longitude","timezone","current_weather":{"temperature","windspeed",
 *    "winddirection","weathercode","is_day","time"}}; current_weather only when asked for. A missing
 *    or out-of-range coordinate gets Open-Meteo's 400 {"error":true,"reason":...}; a place the data
 *    has no observation for gets 404 with the same shape.
 */
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.*;

class Home {
    static void register() {
        StandIn.ROUTES.put("api.example/feed/app.php", Home::codeMessages);
        StandIn.ROUTES.put("content.example/catalog/groups.json", Home::groups);
        StandIn.ROUTES.put("api.open-meteo.com/v1/forecast", Home::forecast);
    }

    // ── messages of one code ────────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res codeMessages(StandIn.Req r) throws IOException {
        String code = r.p("code").replace(" ", "");
        if (code.isEmpty()) return StandIn.Res.text(400, "application/json", "{\"error\":\"code manquant\"}");
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) ((Map<String, Object>) StandIn.readJson("home/code-messages.json")).get("messages"))
            if (lists((Map<String, Object>) o, code)) out.add(o);
        return StandIn.Res.json(Map.of("messages", out));
    }

    // ── rubriques of one code ───────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res groups(StandIn.Req r) throws IOException {
        String code = r.p("code").replace(" ", "");
        if (code.isEmpty()) return StandIn.Res.text(400, "application/json", "{\"error\":\"code manquant\"}");
        List<Object> out = new ArrayList<>();
        for (Object g : (List<Object>) ((Map<String, Object>) StandIn.readJson("home/groups.json")).get("groups"))
            if (lists((Map<String, Object>) g, code)) out.addAll((List<Object>) ((Map<String, Object>) g).get("rubriques"));
        return StandIn.Res.json(Map.of("rubriques", out));
    }

    /** Whether the entry's "codes" list holds the code (spaces ignored). */
    @SuppressWarnings("unchecked")
    static boolean lists(Map<String, Object> entry, String code) {
        for (Object c : (List<Object>) entry.getOrDefault("codes", List.of()))
            if (String.valueOf(c).replace(" ", "").equals(code)) return true;
        return false;
    }

    // ── weather ─────────────────────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res forecast(StandIn.Req r) throws IOException {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.p("latitude"));
            lon = Double.parseDouble(r.p("longitude"));
        } catch (NumberFormatException e) {
            return error(400, "Parameter 'latitude' and 'longitude' must be numbers");
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) return error(400, "Latitude must be in range of -90 to 90°. Longitude must be in range of -180 to 180°.");
        Map<String, Object> best = null;
        double bestD = 0.05;
        for (Object o : (List<Object>) ((Map<String, Object>) StandIn.readJson("home/weather.json")).get("observations")) {
            Map<String, Object> obs = (Map<String, Object>) o;
            double d = Math.hypot(((Number) obs.get("latitude")).doubleValue() - lat, ((Number) obs.get("longitude")).doubleValue() - lon);
            if (d <= bestD) { bestD = d; best = obs; }
        }
        if (best == null) return error(404, "No observation for this location");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("latitude", lat);
        out.put("longitude", lon);
        out.put("timezone", "GMT");
        if (r.p("current_weather").equals("true")) {
            Map<String, Object> cw = new LinkedHashMap<>();
            for (String k : List.of("temperature", "windspeed", "winddirection", "weathercode", "is_day")) cw.put(k, best.get(k));
            cw.put("time", LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.HOURS).toString());
            out.put("current_weather", cw);
        }
        return StandIn.Res.json(out);
    }

    static StandIn.Res error(int code, String reason) {
        return StandIn.Res.text(code, "application/json; charset=utf-8", StandIn.Json.write(Map.of("error", true, "reason", reason)));
    }
}

/*
 * Stand-in for the IPTV catalogue that the sign-in links point at (live, VOD and series categories,
 * streams, VOD details, series episodes): POST with the token the sign-in issued, plus catid /
 * vodid / serieid, answered from stubs/data/catalog.json.
 */
import java.io.IOException;
import java.util.*;

class Catalog {
    static void register() {
        StandIn.PREFIXES.put("api.tvservice.example/catalog/", Catalog::answer);
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res answer(StandIn.Req r) throws IOException {
        if (!StandIn.TOKENS.contains(r.p("token"))) return StandIn.Res.json(Map.of("success", "0", "msg", "Session expirée"));
        String what = r.path().substring("/catalog/".length()).replace(".php", "");
        Map<String, Object> cat = (Map<String, Object>) StandIn.readJson("catalog.json");
        switch (what) {
            case "live_categories": case "vod_categories": case "series_categories":
                return StandIn.Res.json(cat.get(what));
            case "live_streams": case "vod_streams": case "series":
                List<Object> out = new ArrayList<>();
                for (Object o : (List<Object>) cat.get(what))
                    if (String.valueOf(((Map<String, Object>) o).get("catid")).equals(r.p("catid"))) out.add(o);
                return StandIn.Res.json(out);
            case "vod_info":
                return StandIn.Res.json(List.of(((Map<String, Object>) cat.get("vod_info")).getOrDefault(r.p("vodid"), Map.of())));
            case "series_info":
                return StandIn.Res.json(((Map<String, Object>) cat.get("series_info")).getOrDefault(r.p("serieid"), List.of()));
            default:
                return StandIn.Res.text(404, "text/plain", "unknown catalogue call " + what);
        }
    }
}


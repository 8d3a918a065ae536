/*
 * Stand-in for the EPG behind the session's epgLink (api.tvservice.example/catalog/epg.php).
 * EpgFetcher POSTs the single form field token (the one the sign-in issued); the answer is the
 * format GuideRepository reads: one JSON object keyed by epgId, each value the channel's
 * programmes [{title, desc, start, end}] in epoch seconds. The programmes come from
 * stubs/data/epg.json (each channel's loop of programmes, laid end to end from midnight UTC of the
 * day before), the ones from 12 h before to 24 h after the request. An unknown token gets the
 * service's refusal {"success": "0", "msg": ...}.
 */
import java.io.IOException;
import java.util.*;

class Guide {
    static final long DAY = 86_400L, BEFORE = 12 * 3600L, AFTER = 24 * 3600L;

    static void register() {
        StandIn.ROUTES.put("api.tvservice.example/catalog/epg.php", Guide::epg);
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res epg(StandIn.Req r) throws IOException {
        if (!StandIn.TOKENS.contains(r.p("token"))) return StandIn.Res.json(Map.of("success", "0", "msg", "Session expirée"));
        Map<String, Object> schedules = (Map<String, Object>) ((Map<String, Object>) StandIn.readJson("epg.json")).get("schedules");
        long now = System.currentTimeMillis() / 1000, from = now - BEFORE, to = now + AFTER;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> channel : schedules.entrySet()) {
            List<Object> loop = (List<Object>) channel.getValue(), programmes = new ArrayList<>();
            long t = now - now % DAY - DAY;
            for (int i = 0; t < to; i++) {
                Map<String, Object> p = (Map<String, Object>) loop.get(i % loop.size());
                long end = t + 60 * ((Number) p.get("minutes")).longValue();
                if (end > from) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("title", p.get("title"));
                    o.put("desc", p.get("desc"));
                    o.put("start", t);
                    o.put("end", end);
                    programmes.add(o);
                }
                t = end;
            }
            out.put(channel.getKey(), programmes);
        }
        return StandIn.Res.json(out);
    }
}

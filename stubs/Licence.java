/*
 * Stand-in for the licence server: the registration (register_score.php), the code restore
 * (restore_score.php) and the referral check (parrain.php). It always refuses (success 0); the
 * reason comes from stubs/data/licence.json by the request's fields: a registration without stbid
 * or with a code that is not 12 digits gets no message (the app shows its own text), an unknown
 * sponsor code its own message, a listed code its own refusal, any other code the unknownCode text;
 * a restore gives no code, with the device's message when licence.json lists its stbid.
 */
import java.util.*;

class Licence {
    static void register() {
        StandIn.ROUTES.put("service.example/api/register_score.php", Licence::registration);
        StandIn.ROUTES.put("backend.example/app/restore_score.php", Licence::restore);
        StandIn.ROUTES.put("service.example/api/parrain.php",
            r -> StandIn.Res.json(Map.of("success", "0", "msg", "Parrainage refusé par le serveur de licence.")));
    }

    /** POST model, code, stbid[, parrain]: the refusal that fits the request. */
    @SuppressWarnings("unchecked")
    static StandIn.Res registration(StandIn.Req r) throws Exception {
        Map<String, Object> d = (Map<String, Object>) StandIn.readJson("licence.json");
        String code = r.p("code").trim(), parrain = r.p("parrain").trim();
        int digits = ((Number) d.get("codeDigits")).intValue();
        if (r.p("stbid").isBlank() || !code.matches("\\d{" + digits + "}"))
            return StandIn.Res.json(Map.of("success", "0", "error", "bad_request"));
        if (!parrain.isEmpty() && !((List<Object>) d.get("sponsors")).contains(parrain))
            return StandIn.Res.json(Map.of("success", "0", "msg", String.format((String) d.get("unknownSponsor"), parrain)));
        Object msg = ((Map<String, Object>) d.get("codes")).getOrDefault(code, d.get("unknownCode"));
        return StandIn.Res.json(Map.of("success", "0", "msg", msg));
    }

    /** POST stbid, model, mac: never a code; the device's message when the server knows it. */
    @SuppressWarnings("unchecked")
    static StandIn.Res restore(StandIn.Req r) throws Exception {
        Map<String, Object> d = (Map<String, Object>) StandIn.readJson("licence.json");
        Object msg = ((Map<String, Object>) d.get("devices")).get(r.p("stbid").trim());
        return StandIn.Res.json(msg == null ? Map.of("success", "0") : Map.of("success", "0", "msg", msg));
    }
}

/*
 * Stand-in for the licence server: the registration (register_score.php), the code restore
 * (restore_score.php) and the referral check (parrain.php). It always refuses: success 0 with a message.
 */
import java.util.Map;

class Licence {
    static void register() {
        StandIn.ROUTES.put("service.example/api/register_score.php",
            r -> StandIn.Res.json(Map.of("success", "0", "msg", "Code refusé par le serveur de licence.")));
        StandIn.ROUTES.put("backend.example/app/restore_score.php",
            r -> StandIn.Res.json(Map.of("success", "0", "msg", "Aucun code n'est enregistré pour cet appareil.")));
        StandIn.ROUTES.put("service.example/api/parrain.php",
            r -> StandIn.Res.json(Map.of("success", "0", "msg", "Parrainage refusé par le serveur de licence.")));
    }
}

/*
 * Stand-in for the local channel list (tvlist.example), the promotions (ads.example) and the score logo layout (config.example/app/score/logo.json).
 */
class Live {
    static void register() {
    }
}

/*
 * Stand-in for the EPG behind the session's epgLink (api.tvservice.example/catalog/epg.php).
 */
class Guide {
    static void register() {
    }
}

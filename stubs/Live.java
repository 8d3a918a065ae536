/*
 * Stand-in for the local channel list (tvlist.example), the promotions (ads.example) and the score logo layout (config.example/app/score/logo.json).
 * All three are plain GET feeds whose only parameter is the app's cache-busting minute (t=), so
 * StandIn's static-file route answers them from their data files:
 *  - stubs/data/tvlist.example/feed/channels.php (positions + channels, ChannelListLoader);
 *  - stubs/data/ads.example/app/pubs.json (promotions, PubsFetcher);
 *  - stubs/data/config.example/app/score/logo.json (score logo boxes, LogoConfigFetcher);
 * their images (*.png) get StandIn's small PNG. The channels' stream URLs (stream.example/live/...)
 * are answered by the stream.example stand-in in Scores.java, which serves every stream a data file names.
 */
class Live {
    static void register() {
    }
}

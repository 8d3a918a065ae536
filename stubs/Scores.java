/*
 * Stand-in for the match data (scores.example), the replay catalogue (api.tvservice.example/player_api.php) and the streams (stream.example).
 */
class Scores {
    static void register() {
    }
}

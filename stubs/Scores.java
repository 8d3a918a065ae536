/*
 * Stand-in for the match data (scores.example), the replay catalogue (api.tvservice.example/player_api.php) and the streams (stream.example).
 *  - scores.example/score/data.json: stubs/data/scores.example/score/data.json with its relative kick-off
 *    times ("day" days from today + "at" local HH:mm, or "ago" minutes before now but not before
 *    today's midnight) turned into the epoch seconds "t" the app reads, so the matches stay around the
 *    current time; extra.json is served as the static file it is.
 *  - player_api.php (Xtream Codes shape): username/password must be an account the sign-in stand-in
 *    saw (StandIn.ACCOUNTS), else {"user_info":{"auth":0}}; action get_vod_categories / get_vod_streams
 *    (optional category_id) answer from stubs/data/replays.json.
 *  - stream.example: a small media file (silent AAC audio, ADTS frames) for each stream URL that the
 *    data files name: live "/live/<id>.m3u8" as an HLS playlist (a sliding window of 6 s segments
 *    "/live/<id>/<n>.aac"), VOD and episode files as one 10 s file, and the replays
 *    "/movie/<username>/<password>/<stream_id>.<ext>" of replays.json for a known account.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.stream.Stream;

class Scores {
    static void register() {
        StandIn.ROUTES.put("scores.example/score/data.json", Scores::matches);
        StandIn.ROUTES.put("api.tvservice.example/player_api.php", Scores::playerApi);
        StandIn.PREFIXES.put("stream.example/", Scores::media);
    }

    // ── scores ──────────────────────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res matches(StandIn.Req r) throws IOException {
        Map<String, Object> data = (Map<String, Object>) StandIn.readJson("scores.example/score/data.json");
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime midnight = now.toLocalDate().atStartOfDay(now.getZone());
        for (Object l : (List<Object>) data.get("ligues"))
            for (Object o : (List<Object>) ((Map<String, Object>) l).get("matchs")) {
                Map<String, Object> m = (Map<String, Object>) o;
                Object ago = m.remove("ago"), day = m.remove("day"), at = m.remove("at");
                ZonedDateTime t;
                if (ago != null) {
                    t = now.minusMinutes(((Number) ago).longValue());
                    if (t.isBefore(midnight)) t = midnight;
                } else {
                    LocalTime time = LocalTime.parse(String.valueOf(at));
                    t = midnight.plusDays(((Number) day).longValue()).with(time);
                }
                m.put("t", t.toEpochSecond());
            }
        data.put("maj", now.toLocalTime().withNano(0).withSecond(0).toString());
        return StandIn.Res.json(data);
    }

    // ── player API ──────────────────────────────────────────────────────────────────────────
    static boolean known(String user, String pass) {
        return !user.isEmpty() && pass.equals(StandIn.ACCOUNTS.get(user));
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res playerApi(StandIn.Req r) throws IOException {
        if (!known(r.p("username"), r.p("password"))) return StandIn.Res.json(Map.of("user_info", Map.of("auth", 0)));
        Map<String, Object> vod = (Map<String, Object>) StandIn.readJson("replays.json");
        switch (r.p("action")) {
            case "get_vod_categories":
                return StandIn.Res.json(vod.get("categories"));
            case "get_vod_streams":
                List<Object> out = new ArrayList<>();
                for (Object o : (List<Object>) vod.get("streams"))
                    if (r.p("category_id").isEmpty() || r.p("category_id").equals(((Map<String, Object>) o).get("category_id"))) out.add(o);
                return StandIn.Res.json(out);
            default:
                return StandIn.Res.json(List.of());
        }
    }

    // ── media ───────────────────────────────────────────────────────────────────────────────
    /** One silent AAC-LC frame (44.1 kHz stereo, 1024 samples): 7-byte ADTS header + empty stereo element. */
    static final byte[] FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC,
        0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};

    static byte[] silence(int seconds) {
        int frames = seconds * 44100 / 1024;
        byte[] out = new byte[frames * FRAME.length];
        for (int i = 0; i < frames; i++) System.arraycopy(FRAME, 0, out, i * FRAME.length, FRAME.length);
        return out;
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res media(StandIn.Req r) throws IOException {
        String path = r.path();
        String[] p = path.split("/");
        // replays: /movie/<user>/<pass>/<stream_id>.<ext>
        if (p.length == 5 && p[1].equals("movie")) {
            if (!known(p[2], p[3])) return StandIn.Res.text(401, "text/plain", "unknown account");
            for (Object o : (List<Object>) ((Map<String, Object>) StandIn.readJson("replays.json")).get("streams")) {
                Map<String, Object> s = (Map<String, Object>) o;
                String ext = String.valueOf(s.get("container_extension"));
                if (p[4].equals(s.get("stream_id") + "." + (ext.isBlank() ? "mp4" : ext)))
                    return new StandIn.Res(200, "audio/aac", silence(10));
            }
            return StandIn.Res.text(404, "text/plain", "no such replay");
        }
        // live segments: /live/<id>/<n>.aac of a known playlist
        if (p.length == 4 && p[1].equals("live") && p[3].matches("\\d+\\.aac") && named("/live/" + p[2] + ".m3u8"))
            return new StandIn.Res(200, "audio/aac", silence(6));
        if (!named(path)) return StandIn.Res.text(404, "text/plain", "no stream " + path);
        if (path.endsWith(".m3u8")) {
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            long seq = System.currentTimeMillis() / 6000;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
            for (long n = seq; n < seq + 3; n++) m3u8.append("#EXTINF:6.0,\n").append(id).append('/').append(n).append(".aac\n");
            return StandIn.Res.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
        }
        return new StandIn.Res(200, "audio/aac", silence(10));
    }

    /** Whether a data file names http(s)://stream.example<path> (a channel, film or episode URL). */
    static boolean named(String path) throws IOException {
        try (Stream<Path> files = Files.walk(StandIn.data)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                int i = -1;
                while ((i = s.indexOf("stream.example" + path, i + 1)) >= 0) {
                    int end = i + ("stream.example" + path).length();
                    if (end == s.length() || "\"#?".indexOf(s.charAt(end)) >= 0) return true;
                }
            }
        }
        return false;
    }
}

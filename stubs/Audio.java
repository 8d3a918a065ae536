/*
 * Stand-in for the Quran reciters (mp3quran.net), the radio list and the podcast search and feeds.
 *  - mp3quran.net/api/v3/reciters?language=ar|eng: mp3quran's v3 list {"reciters":[{"id","name",
 *    "letter","date","moshaf":[{"id","name","server","surah_total","moshaf_type","surah_list"}]}]},
 *    names in the asked language (eng when none or unknown), only ?reciter=<id> when given; data
 *    stubs/data/audio/reciters.json. server.mp3quran.net/<folder>/<nnn>.mp3: a surah of a folder
 *    that holds it (a silent MP3), else 404.
 *  - de1.api.radio-browser.info/json/stations/search (Radio Browser's JSON API, what
 *    RadioRepository reads): stations filtered by countrycode (exact), tag (one of the station's
 *    tags), name (contains), any case; hidebroken=true drops those whose last check failed;
 *    order=clickcount|name with reverse=true; offset/limit. Data stubs/data/audio/stations.json;
 *    the streams radio.example/stream/<uuid>.mp3 and radio.example/listen/<uuid> are silent MP3s.
 *  - itunes.apple.com/search?media=podcast&entity=podcast&country=<cc>&term=<t>&limit=<n>: the
 *    podcasts listed in that store (US when no country) whose name, artist or keywords hold every
 *    word of the term (any case), {"resultCount","results":[{"wrapperType","kind","collectionId",
 *    "collectionName","artistName","primaryGenreName","artworkUrl100","artworkUrl600","feedUrl"}]};
 *    an empty term gives no result. Data stubs/data/audio/podcasts.json.
 *  - podcasts.example/feed/<collectionId>.xml: the podcast's RSS 2.0 feed (itunes:image, one item
 *    per episode with pubDate, itunes:duration, itunes:episode and an audio enclosure unless the
 *    data says none); podcasts.example/audio/<collectionId>/<n>.mp3: episode n (silent MP3).
 */
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;

class Audio {
    static void register() {
        StandIn.ROUTES.put("mp3quran.net/api/v3/reciters", Audio::reciters);
        StandIn.PREFIXES.put("server.mp3quran.net/", Audio::surahAudio);
        StandIn.ROUTES.put("de1.api.radio-browser.info/json/stations/search", Audio::stations);
        StandIn.PREFIXES.put("radio.example/stream/", Audio::stationAudio);
        StandIn.PREFIXES.put("radio.example/listen/", Audio::stationAudio);
        StandIn.ROUTES.put("itunes.apple.com/search", Audio::itunes);
        StandIn.PREFIXES.put("podcasts.example/feed/", Audio::feed);
        StandIn.PREFIXES.put("podcasts.example/audio/", Audio::episodeAudio);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String file, String key) throws IOException {
        return (List<Map<String, Object>>) ((Map<String, Object>) StandIn.readJson("audio/" + file)).get(key);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> moshafs(Map<String, Object> reciter) {
        return (List<Map<String, Object>>) reciter.get("moshaf");
    }

    static String s(Object o) { return o == null ? "" : String.valueOf(o); }

    static String lower(Object o) { return s(o).toLowerCase(Locale.ROOT); }

    static StandIn.Res notFound(StandIn.Req r) { return StandIn.Res.text(404, "text/plain", "not found: " + r.host() + r.path()); }

    // ── mp3quran ────────────────────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res reciters(StandIn.Req r) throws IOException {
        String lang = r.p("language").isEmpty() ? "eng" : r.p("language");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rec : list("reciters.json", "reciters")) {
            if (!r.p("reciter").isEmpty() && !r.p("reciter").equals(s(rec.get("id")))) continue;
            Map<String, Object> names = (Map<String, Object>) rec.get("name"), letters = (Map<String, Object>) rec.get("letter");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", rec.get("id"));
            m.put("name", names.getOrDefault(lang, names.get("eng")));
            m.put("letter", letters.getOrDefault(lang, letters.get("eng")));
            m.put("date", "2023-01-01T00:00:00.000000Z");
            m.put("moshaf", rec.get("moshaf"));
            out.add(m);
        }
        return StandIn.Res.json(Map.of("reciters", out));
    }

    /** server.mp3quran.net/<folder>/<nnn>.mp3 */
    static StandIn.Res surahAudio(StandIn.Req r) throws IOException {
        String path = r.path();
        int slash = path.lastIndexOf('/');
        String folder = "https://server.mp3quran.net" + path.substring(0, slash + 1), file = path.substring(slash + 1);
        if (!file.matches("\\d{3}\\.mp3")) return notFound(r);
        String number = String.valueOf(Integer.parseInt(file.substring(0, 3)));
        for (Map<String, Object> rec : list("reciters.json", "reciters"))
            for (Map<String, Object> m : moshafs(rec))
                if (folder.equals(m.get("server")) && Arrays.asList(s(m.get("surah_list")).split(",")).contains(number))
                    return silentMp3(10);
        return notFound(r);
    }

    // ── Radio Browser ───────────────────────────────────────────────────────────────────────
    static StandIn.Res stations(StandIn.Req r) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> st : list("stations.json", "stations")) {
            if (!r.p("countrycode").isEmpty() && !r.p("countrycode").equalsIgnoreCase(s(st.get("countrycode")))) continue;
            if (!r.p("tag").isEmpty() && !Arrays.asList(lower(st.get("tags")).split(",")).contains(lower(r.p("tag")))) continue;
            if (!r.p("name").isEmpty() && !lower(st.get("name")).contains(lower(r.p("name")))) continue;
            if (r.p("hidebroken").equals("true") && ((Number) st.get("lastcheckok")).intValue() != 1) continue;
            found.add(st);
        }
        // Any order other than clickcount sorts by name in this stub, unlike Radio Browser, which
        // also accepts other orders such as votes or bitrate.
        Comparator<Map<String, Object>> order = r.p("order").equals("clickcount")
            ? Comparator.comparingLong(st -> ((Number) st.get("clickcount")).longValue())
            : Comparator.comparing(st -> lower(st.get("name")));
        found.sort(r.p("reverse").equals("true") ? order.reversed() : order);
        int offset = r.p("offset").isEmpty() ? 0 : Integer.parseInt(r.p("offset"));
        int limit = r.p("limit").isEmpty() ? 100000 : Integer.parseInt(r.p("limit"));
        List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit));
        return StandIn.Res.json(page);
    }

    static StandIn.Res stationAudio(StandIn.Req r) throws IOException {
        String uuid = r.path().replaceFirst("^/(stream|listen)/", "").replaceFirst("\\.mp3$", "");
        for (Map<String, Object> st : list("stations.json", "stations"))
            if (uuid.equals(st.get("stationuuid"))) return silentMp3(30);
        return notFound(r);
    }

    // ── iTunes search and the feeds ─────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res itunes(StandIn.Req r) throws IOException {
        String country = (r.p("country").isEmpty() ? "us" : r.p("country")).toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>();
        for (String w : lower(r.p("term")).split("[\\s+]+")) if (!w.isEmpty()) words.add(w);
        int limit = r.p("limit").isEmpty() ? 50 : Integer.parseInt(r.p("limit"));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> p : list("podcasts.json", "podcasts")) {
            if (words.isEmpty() || results.size() >= limit) break;
            if (!((List<Object>) p.get("stores")).contains(country)) continue;
            String text = lower(p.get("collectionName")) + " " + lower(p.get("artistName")) + " " + lower(p.get("keywords"));
            if (!words.stream().allMatch(text::contains)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wrapperType", "track");
            m.put("kind", "podcast");
            for (String k : List.of("collectionId", "collectionName", "artistName", "primaryGenreName", "artworkUrl100", "artworkUrl600", "feedUrl"))
                if (p.containsKey(k)) m.put(k, p.get(k));
            results.add(m);
        }
        return StandIn.Res.json(Map.of("resultCount", results.size(), "results", results));
    }

    static Map<String, Object> podcast(String id) throws IOException {
        for (Map<String, Object> p : list("podcasts.json", "podcasts"))
            if (s(p.get("collectionId")).equals(id) && p.containsKey("feedUrl")) return p;
        return null;
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res feed(StandIn.Req r) throws IOException {
        Map<String, Object> p = podcast(r.path().replaceFirst("^/feed/", "").replaceFirst("\\.xml$", ""));
        if (p == null) return notFound(r);
        DateTimeFormatter in = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        DateTimeFormatter rfc = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
            .append("<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n<channel>\n")
            .append("<title>").append(esc(p.get("collectionName"))).append("</title>\n")
            .append("<itunes:author>").append(esc(p.get("artistName"))).append("</itunes:author>\n")
            .append("<itunes:image href=\"").append(esc(p.get("artworkUrl600"))).append("\"/>\n")
            .append("<image><url>").append(esc(p.get("artworkUrl100"))).append("</url><title>")
            .append(esc(p.get("collectionName"))).append("</title></image>\n");
        List<Map<String, Object>> eps = (List<Map<String, Object>>) p.get("episodes");
        for (int i = 0; i < eps.size(); i++) {
            Map<String, Object> e = eps.get(i);
            int n = eps.size() - i;
            String date = LocalDateTime.parse(s(e.get("date")), in).atOffset(ZoneOffset.UTC).format(rfc);
            x.append("<item>\n<title>").append(esc(e.get("title"))).append("</title>\n")
                .append("<pubDate>").append(date).append("</pubDate>\n")
                .append("<itunes:duration>").append(esc(e.get("duration"))).append("</itunes:duration>\n")
                .append("<itunes:episode>").append(n).append("</itunes:episode>\n");
            if (!Boolean.FALSE.equals(e.get("audio")))
                x.append("<enclosure url=\"https://podcasts.example/audio/").append(p.get("collectionId")).append('/').append(n)
                    .append(".mp3\" type=\"audio/mpeg\" length=\"").append(silentMp3(EPISODE_S).body().length).append("\"/>\n");
            x.append("</item>\n");
        }
        x.append("</channel>\n</rss>\n");
        return StandIn.Res.text(200, "application/rss+xml; charset=utf-8", x.toString());
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res episodeAudio(StandIn.Req r) throws IOException {
        String[] part = r.path().replaceFirst("^/audio/", "").replaceFirst("\\.mp3$", "").split("/");
        Map<String, Object> p = part.length == 2 ? podcast(part[0]) : null;
        if (p == null || !part[1].matches("\\d+")) return notFound(r);
        List<Map<String, Object>> eps = (List<Map<String, Object>>) p.get("episodes");
        int n = Integer.parseInt(part[1]);
        if (n < 1 || n > eps.size() || Boolean.FALSE.equals(eps.get(eps.size() - n).get("audio"))) return notFound(r);
        return silentMp3(EPISODE_S);
    }

    static String esc(Object o) {
        return s(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Length in seconds of every episode's audio. */
    static final int EPISODE_S = 10;

    /**
     * [seconds] of silence as MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono: 417 bytes, 26 ms
     * each): a surah 10 s, a station's stream 30 s (long enough not to end while a try listens).
     */
    static StandIn.Res silentMp3(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] b = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            b[i * 417] = (byte) 0xFF; b[i * 417 + 1] = (byte) 0xFB; b[i * 417 + 2] = (byte) 0x90; b[i * 417 + 3] = (byte) 0xC0;
        }
        return new StandIn.Res(200, "audio/mpeg", b);
    }
}

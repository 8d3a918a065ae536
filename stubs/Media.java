/*
 * Stand-in for the YouTube-style catalogues and feeds (media.example, feeds.example, www.youtube.com).
 *  - media.example/catalog/{emissions,cuisine,musique,podcasts,kids,education}.json and
 *    feeds.example/catalog/jil.json: the catalogue lists, static files under stubs/data/<host>/catalog/
 *    ({"hide","sections":[{"title","channels":[{id|handle,name[,type,url,img,cat,live]}]}],"levels",
 *    "panel"}); feeds.example/catalog/education.json answers media.example's education.json.
 *  - media.example/catalog/emissions_feed.php: the emissions list with each channel's latest videos
 *    ({"sections":[{"title","channels":[{"name","id","videos":[{"id","title","published":
 *    "yyyy-MM-ddTHH:mm:ss"}]}]}]}); hidden entries left out, handles resolved to their channel id.
 *  - media.example/catalog/ytfeed.php?id=<id>&p=<pages>: the catalogue server's copy of a channel,
 *    {"name","videos":[{"id","title","published":epochSec}]}, newest first, PAGE videos per page; a
 *    channel the server does not mirror (or no id) gets an empty list (the app then reads YouTube).
 *  - www.youtube.com/feeds/videos.xml?channel_id=<UC…>|playlist_id=<id>: YouTube's Atom feed of the
 *    latest 15 videos; unknown id: 404.
 *  - www.youtube.com/@<handle>: the channel page, carrying "externalId":"UC…"; unknown handle: 404.
 * Channels, playlists and videos come from stubs/data/media/youtube.json; a video's date is its
 * "ago_h" (hours before the request).
 */
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

/**
 * Serves YouTube-like channel data from media/youtube.json. videos() orders a source's videos by
 * ascending ago_h, so the newest come first. published() dates each video that many hours before
 * the request, truncated to the second. The catalogue feeds keep PAGE videos per page and the Atom
 * feed keeps RSS_ENTRIES. A handle is matched to its channel without regard to case, with or
 * without its leading "@".
 */
class Media {
    static final int PAGE = 8, RSS_ENTRIES = 15;

    static void register() {
        StandIn.ROUTES.put("media.example/catalog/emissions_feed.php", Media::emissionsFeed);
        StandIn.ROUTES.put("media.example/catalog/ytfeed.php", Media::ytFeed);
        StandIn.ROUTES.put("feeds.example/catalog/education.json", r -> new StandIn.Res(200,
            "application/json; charset=utf-8", Files.readAllBytes(StandIn.data.resolve("media.example/catalog/education.json"))));
        StandIn.ROUTES.put("www.youtube.com/feeds/videos.xml", Media::rss);
        StandIn.PREFIXES.put("www.youtube.com/@", Media::handlePage);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> youtube(String kind) throws IOException {
        return (Map<String, Object>) ((Map<String, Object>) StandIn.readJson("media/youtube.json")).get(kind);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> videos(Map<String, Object> source) {
        List<Map<String, Object>> v = new ArrayList<>((List<Map<String, Object>>) (List<?>) source.get("videos"));
        v.sort(Comparator.comparingLong(m -> ((Number) m.get("ago_h")).longValue()));
        return v;
    }

    static Instant published(Map<String, Object> video) {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(((Number) video.get("ago_h")).longValue(), ChronoUnit.HOURS);
    }

    /** The channel id of a handle ("@x" or "x"), null when no channel has it. */
    static String channelOfHandle(String handle) throws IOException {
        String h = handle.startsWith("@") ? handle : "@" + handle;
        for (Map.Entry<String, Object> e : youtube("channels").entrySet())
            if (h.equalsIgnoreCase(String.valueOf(((Map<?, ?>) e.getValue()).get("handle")))) return e.getKey();
        return null;
    }

    // ── the catalogue server ────────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res emissionsFeed(StandIn.Req r) throws IOException {
        Map<String, Object> list = (Map<String, Object>) StandIn.readJson("media.example/catalog/emissions.json");
        List<Object> hide = (List<Object>) list.getOrDefault("hide", List.of());
        Map<String, Object> channels = youtube("channels");
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);
        List<Object> sections = new ArrayList<>();
        for (Object s : (List<Object>) list.get("sections")) {
            Map<String, Object> sec = (Map<String, Object>) s;
            List<Object> out = new ArrayList<>();
            for (Object c : (List<Object>) sec.get("channels")) {
                Map<String, Object> ch = (Map<String, Object>) c;
                String id = String.valueOf(ch.getOrDefault("id", ""));
                if (id.isEmpty() && ch.containsKey("handle")) id = String.valueOf(channelOfHandle((String) ch.get("handle")));
                if (hide.contains(id) || !channels.containsKey(id)) continue;
                List<Object> vids = new ArrayList<>();
                for (Map<String, Object> v : videos((Map<String, Object>) channels.get(id)))
                    if (vids.size() < PAGE) vids.add(Map.of("id", v.get("id"), "title", v.get("title"), "published", iso.format(published(v))));
                out.add(Map.of("name", ch.get("name"), "id", id, "videos", vids));
            }
            sections.add(Map.of("title", sec.get("title"), "channels", out));
        }
        return StandIn.Res.json(Map.of("sections", sections));
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res ytFeed(StandIn.Req r) throws IOException {
        Map<String, Object> ch = (Map<String, Object>) youtube("channels").get(r.p("id"));
        if (ch == null || !Boolean.TRUE.equals(ch.get("mirror"))) return StandIn.Res.json(Map.of("name", "", "videos", List.of()));
        int pages;
        try { pages = Math.max(1, Math.min(4, Integer.parseInt(r.p("p")))); } catch (NumberFormatException e) { pages = 1; }
        List<Object> vids = new ArrayList<>();
        for (Map<String, Object> v : videos(ch))
            if (vids.size() < pages * PAGE) vids.add(Map.of("id", v.get("id"), "title", v.get("title"), "published", published(v).getEpochSecond()));
        return StandIn.Res.json(Map.of("name", ch.get("title"), "videos", vids));
    }

    // ── YouTube ─────────────────────────────────────────────────────────────────────────────
    @SuppressWarnings("unchecked")
    static StandIn.Res rss(StandIn.Req r) throws IOException {
        boolean playlist = r.params().containsKey("playlist_id");
        String id = playlist ? r.p("playlist_id") : r.p("channel_id");
        Map<String, Object> src = (Map<String, Object>) youtube(playlist ? "playlists" : "channels").get(id);
        if (src == null) return StandIn.Res.text(404, "text/html; charset=utf-8", "<html><body>404 Not Found</body></html>");
        String title = xml((String) src.get("title"));
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns=\"http://www.w3.org/2005/Atom\">\n")
            .append(" <link rel=\"self\" href=\"http://www.youtube.com/feeds/videos.xml?").append(playlist ? "playlist_id=" : "channel_id=").append(id).append("\"/>\n")
            .append(" <id>yt:").append(playlist ? "playlist:" : "channel:").append(id).append("</id>\n")
            .append(playlist ? " <yt:playlistId>" + id + "</yt:playlistId>\n" : " <yt:channelId>" + id + "</yt:channelId>\n")
            .append(" <title>").append(title).append("</title>\n")
            .append(" <author>\n  <name>").append(title).append("</name>\n </author>\n");
        int n = 0;
        for (Map<String, Object> v : videos(src)) {
            if (n++ == RSS_ENTRIES) break;
            String vid = (String) v.get("id"), t = xml((String) v.get("title")), when = published(v).toString().replace("Z", "+00:00");
            // Unlike YouTube's own feed, whose entries also carry the channel id, an author, a
            // description and view statistics, these entries hold only the video id, title, link,
            // dates and thumbnail.
            x.append(" <entry>\n  <id>yt:video:").append(vid).append("</id>\n  <yt:videoId>").append(vid).append("</yt:videoId>\n")
                .append("  <title>").append(t).append("</title>\n")
                .append("  <link rel=\"alternate\" href=\"https://www.youtube.com/watch?v=").append(vid).append("\"/>\n")
                .append("  <published>").append(when).append("</published>\n  <updated>").append(when).append("</updated>\n")
                .append("  <media:group>\n   <media:title>").append(t).append("</media:title>\n")
                .append("   <media:thumbnail url=\"https://i.ytimg.com/vi/").append(vid).append("/hqdefault.jpg\" width=\"480\" height=\"360\"/>\n")
                .append("  </media:group>\n </entry>\n");
        }
        return StandIn.Res.text(200, "application/atom+xml; charset=UTF-8", x.append("</feed>\n").toString());
    }

    @SuppressWarnings("unchecked")
    static StandIn.Res handlePage(StandIn.Req r) throws IOException {
        String handle = r.path().substring(1).replaceFirst("/.*", "");
        String id = channelOfHandle(handle);
        if (id == null) return StandIn.Res.text(404, "text/html; charset=utf-8", "<html><body>404 Not Found</body></html>");
        String title = xml((String) ((Map<String, Object>) youtube("channels").get(id)).get("title"));
        return StandIn.Res.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title + " - YouTube</title>"
            + "<link rel=\"canonical\" href=\"https://www.youtube.com/channel/" + id + "\"></head><body>"
            + "<script>var ytInitialData = {\"metadata\":{\"channelMetadataRenderer\":{\"title\":\"" + title
            + "\",\"externalId\":\"" + id + "\",\"vanityChannelUrl\":\"http://www.youtube.com/" + handle + "\"}}};</script></body></html>");
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

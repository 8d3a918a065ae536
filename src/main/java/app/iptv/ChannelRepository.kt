/*
 * Loads the YouTube video catalogues and the video lists of their channels, and caches both in one
 * SharedPreferences file. loadCatalog picks a catalogue's channels from its feed document, its
 * remote list or its built-in defaults, then appends the user's own channels. loadVideos and
 * loadLatestVideos fetch each channel's videos in one of two ways: the YouTube Data API when a key
 * is set, or otherwise the server feed or the public RSS feed. Results are stored as compact JSON
 * that expires after 30 minutes. Handles are resolved to channel ids through resolveChannelId, and
 * those ids are cached without expiry.
 */
package app.iptv

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Xml
import com.lorromex.samiptv.YouTubePlayerActivity
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

/**
 * Data access layer for the YouTube catalogues: channel lists, video feeds and their cache.
 */
object ChannelRepository {

    /**
     * One preferences file holds video caches under "v_" keys, resolved handles under "h_" keys,
     * and the user channel lists under the keys built by userKey.
     */
    private const val PREFS = "samiptv_emissions"

    /** YouTube Data API key; when blank the public feeds and pages are used instead. */
    private const val YOUTUBE_API_KEY = ""

    /**
     * Every channel read back by userChannels gets this section title, so all user-added channels
     * group under one section.
     */
    private const val USER_SECTION = "\u2b50 Mes cha\u00eenes"

    @Volatile
    var activeFeedId: String? = null

    /**
     * In-memory copy of the panel object used by loadPanelSections. panelCacheTime holds the epoch
     * millis of the last refresh attempt, so failed attempts also restart the 30-minute window.
     */
    private var panelCache: JSONObject? = null
    private var panelCacheTime = 0L

    /**
     * The only catalogue with a feed URL. Entries give either an id or only a handle; handle-only
     * entries are resolved in loadLatestVideos before their videos load.
     */
    val EMISSIONS = Catalog(
        "emissions",
        "https://media.example/catalog/emissions.json",
        "https://media.example/catalog/emissions_feed.php",
        listOf(
            Channel2("Elhiwar Ettounsi", "UCXzmMkXaHxMVlutDBD8goHA", section = "\ud83d\udcfa T\u00e9l\u00e9 & replays"),
            Channel2("Attessia TV", "UCQS3ejF2jBAhwmbGD9Q3oeA", section = "\ud83d\udcfa T\u00e9l\u00e9 & replays"),
            Channel2("Attessia Replay", "UCGxBePbRa6fumnxqEqUqM4A", section = "\ud83d\udcfa T\u00e9l\u00e9 & replays"),
            Channel2("Watania Replay", "UCdvWVsmQBROkgcGzVep73oA", section = "\ud83d\udcfa T\u00e9l\u00e9 & replays"),
            Channel2("Watania 2 Replay", "UCJW9gatYczI191TunQxMGbA", section = "\ud83d\udcfa T\u00e9l\u00e9 & replays"),
            Channel2("Mosa\u00efque FM", "UC6y8T-vG9SeQ-FKOCt_o8MA", section = "\ud83d\udcfb Radios en vid\u00e9o"),
            Channel2("IFM", "UCvPW0VhnTcxYjWIxCvMlw2Q", section = "\ud83d\udcfb Radios en vid\u00e9o"),
            Channel2("Diwan FM", handle = "@diwanfmlive", section = "\ud83d\udcfb Radios en vid\u00e9o")
        )
    )

    /**
     * With no feed URL, loadCatalog goes straight to the remote list and falls back to these
     * defaults when that list yields nothing.
     */
    val CUISINE = Catalog(
        "cuisine",
        "https://media.example/catalog/cuisine.json",
        null,
        listOf(
            Channel2("Cuisine tunisienne Zakia", "UCCNSdCs5iNaSdV3DOdSNwPg", section = "\ud83c\uddf9\ud83c\uddf3 Cuisine tunisienne"),
            Channel2("Fatafeat \u0641\u062a\u0627\u0641\u064a\u062a", "UCU8vqcbu1R04Wt9_sz8Fh3g", section = "\ud83c\udf19 Cuisine orientale"),
            Channel2("Ennahar TV Cook", "UCUDUY5pXgRTWchz2iaCeQpA", section = "\ud83c\udf0d Maghreb"),
            Channel2("Oum Walid", "UCVXD2kNki3rfLMhF8uNIcBQ", section = "\ud83c\udf0d Maghreb")
        )
    )

    /**
     * Its single channel has only a handle, so resolveChannelId must succeed before any of its
     * videos can load.
     */
    val MUSIQUE = Catalog(
        "musique",
        "https://media.example/catalog/musique.json",
        null,
        listOf(Channel2("Oum Kalthoum", handle = "@ummkulthum", section = "Oum Kalthoum")),
        sequential = true,
        compact = true
    )

    /** Second name of MUSIQUE (EmissionsActivity, CatalogListBuilder). */
    val MUSIC get() = MUSIQUE

    val PODCASTS = Catalog(
        "podcasts",
        "https://media.example/catalog/podcasts.json",
        null,
        listOf(
            Channel2("Thmanyah \u062b\u0645\u0627\u0646\u064a\u0629", "UCwjLh640nGXSGa9iHRS31ag", section = "Podcasts arabes"),
            Channel2("Da7ee7 \u0627\u0644\u062f\u062d\u064a\u062d", "UCVfTKYTE0qyCZ2qDWC41wtQ", section = "Podcasts arabes")
        )
    )

    /**
     * Its level makes parseFilteredChannels read channels from the "levels" → "cartoons" object of
     * the remote document instead of its top level.
     */
    val KIDS_CARTOONS = Catalog(
        "kids_cartoons",
        "https://media.example/catalog/kids.json",
        null,
        listOf(
            Channel2("Spacetoon", "UCuQKih3Ac3NABADQKQdeV6A", section = "Spacetoon"),
            Channel2("Adam wa Mishmish", "UC2mcPN2YDX31oaLnfZScx_g", section = "Adam wa Mishmish"),
            Channel2("Masha et Michka", "UCjd32KVfRCli1d9iqo4YZ5A", section = "Masha et Michka"),
            Channel2("Peppa Pig", "UCXptamDYEVcU4JCio30hYTw", section = "Peppa Pig")
        ),
        sequential = true,
        level = "cartoons"
    )

    /**
     * The trailing positional arguments bind in Catalog's declared parameter order after the
     * default channel list. The remote URL is the same document KIDS_CARTOONS reads.
     */
    val KIDS_SONGS = Catalog(
        "kids_songs",
        "https://media.example/catalog/kids.json",
        null,
        listOf(
            Channel2("Toyor Al Janah", "UCozAuGJZ5MPoijz8IE_1Gtw", section = "Toyor Al Janah"),
            Channel2("Cocomelon Arabic", "UCpcZREaNdYfSzpbQmo3IiZA", section = "Cocomelon Arabic")
        ),
        false,
        true,
        "songs",
        true
    )

    /**
     * SimpleDateFormat is not thread-safe, which is why parseDate locks on it. The pattern has no
     * zone field, so every stamp is read as UTC.
     */
    private val ISO_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Only the first 19 characters are parsed, so a fraction or offset after the seconds is
     * ignored. Bad or short input yields 0, which timeAgo turns into an empty string.
     */
    fun parseDate(s: String): Long = try {
        synchronized(ISO_DATE_FORMAT) { ISO_DATE_FORMAT.parse(s.take(19))?.time ?: 0L }
    } catch (e: Throwable) {
        0L
    }

    /**
     * Works in whole minutes: 1440 is one day and 43200 is thirty days. Example: a timestamp 90
     * minutes old gives m = 90, then "il y a 1 h" by integer division. A timestamp in the future
     * gives a negative m, which is shown as 1 min.
     */
    @JvmStatic
    fun timeAgo(ts: Long): String {
        if (ts <= 0) return ""
        val m = (System.currentTimeMillis() - ts) / 60000
        return when {
            m < 60 -> "il y a ${m.coerceAtLeast(1L)} min"
            m < 1440 -> "il y a ${m / 60} h"
            m < 43200 -> "il y a ${m / 1440} j"
            else -> "il y a ${m / 43200} mois"
        }
    }

    /**
     * Blocking read moved off the caller's thread; the body comes back as raw text and any I/O
     * error goes to the caller.
     */
    suspend fun fetchJson(url: String): String = withContext(Dispatchers.IO) {
        URL(url).readText()
    }

    /** fetchJson under the name TextContinuation (Java state machine, the url saved) re-enters. */
    suspend fun loadText(url: String): String = fetchJson(url)

    /*
     * Compiled forms (args, Continuation) -> result or COROUTINE_SUSPENDED, for the Java state
     * machines that re-enter these suspend functions: ProvideContinuation calls loadVideos as a
     * static taking the object first; EducationLevelsContinuation and RunContinuation call the
     * extensions loadEducationLevels and loadCategoryChannels (ChannelRepositoryGroups.kt) as
     * members.
     */
    @JvmStatic
    fun loadVideos(owner: ChannelRepository, context: Context, id: String, pages: Int, completion: Continuation<Any?>): Any? =
        suspend { owner.loadVideos(context, id, pages) }.startCoroutineUninterceptedOrReturn(completion)

    fun loadEducationLevels(completion: Continuation<Any?>): Any? =
        suspend { loadEducationLevels() }.startCoroutineUninterceptedOrReturn(completion)

    fun loadCategoryChannels(context: Context, catalog: Catalog, completion: Continuation<Any?>): Any? =
        suspend { loadCategoryChannels(context, catalog) }.startCoroutineUninterceptedOrReturn(completion)

    /** Calls the YouTube Data API with the given path and query. */
    private suspend fun youtubeApi(path: String, context: Context): String = withContext(Dispatchers.IO) {
        // The path must already contain its "?" and query, because the key is appended with "&",
        // e.g. "channels?part=id&forHandle=…".
        val connection = URL("https://www.googleapis.com/youtube/v3/$path&key=$YOUTUBE_API_KEY")
            .openConnection() as HttpURLConnection
        connection.setRequestProperty("X-Android-Package", context.packageName)
        // An HTTP error status makes inputStream throw, and the finally block still releases the
        // connection.
        try {
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /** Reads the public RSS feed of a channel or playlist: its title and latest videos. */
    private suspend fun fetchRssFeed(id: String): Pair<String, List<Video>> = withContext(Dispatchers.Default) {
        // Ids starting with "UC" are treated as channel ids and all others as playlist ids.
        val param = if (id.startsWith("UC")) "channel_id" else "playlist_id"
        val xml = URL("https://www.youtube.com/feeds/videos.xml?$param=" + Uri.encode(id)).readText()
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        var title = ""
        val videos = ArrayList<Video>()
        var inEntry = false
        var videoId = ""
        var entryTitle = ""
        var published = ""
        var event = parser.eventType
        // Pull-parser state machine: inEntry tells a feed-level title apart from a video title,
        // and the entry fields collect values until </entry>.
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                // The video id tag is matched with and without its prefix, so it works whether or
                // not the parser reports namespaces.
                when (parser.name) {
                    "entry" -> {
                        // Entry fields are cleared so that values from the previous entry never
                        // carry over.
                        inEntry = true
                        videoId = ""
                        entryTitle = ""
                        published = ""
                    }
                    "yt:videoId", "videoId" -> videoId = parser.nextText()
                    "title" -> if (inEntry) entryTitle = parser.nextText() else title = parser.nextText()
                    "published" -> if (inEntry) published = parser.nextText()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "entry") {
                inEntry = false
                // Entries without a video id are dropped. The channel name is the feed title read
                // before the first entry.
                if (videoId.isNotBlank()) {
                    videos.add(Video(videoId, entryTitle, title, parseDate(published), "", "", "", 0, false))
                }
            }
            event = parser.next()
        }
        title to videos
    }

    /**
     * Null data, or data without "sections", gives an empty list. Malformed sections or entries
     * are skipped rather than failing the parse.
     */
    @JvmStatic
    fun parseChannels(data: JSONObject?): ArrayList<Channel2> {
        val channels = ArrayList<Channel2>()
        if (data == null) return channels
        val sections = data.optJSONArray("sections") ?: return channels
        for (si in 0 until sections.length()) {
            val section = sections.optJSONObject(si) ?: continue
            val sectionTitle = section.optString("title")
            val arr = section.optJSONArray("channels") ?: continue
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optString("id").trim()
                val handle = o.optString("handle").trim()
                val type = o.optString("type").trim()
                // An entry with a "type" skips the plain id/handle path and never keeps a handle.
                if (type.isNotEmpty()) {
                    // Mixed custom block: movie/series/live/url
                    val url = o.optString("url").trim()
                    // Unknown types are dropped.
                    if (type !in listOf("movie", "series", "live", "url")) continue
                    // A "url" entry needs a url; every other type needs an id. liveUrl can be true
                    // only for "url" entries.
                    if ((type == "url" && url.isEmpty()) || (type != "url" && id.isEmpty())) continue
                    channels.add(
                        Channel2(
                            name = o.optString("name"), id = id, handle = "",
                            section = sectionTitle, kind = type,
                            img = o.optString("img").trim(), url = url,
                            cat = o.optInt("cat"),
                            liveUrl = type == "url" && o.optBoolean("live", false)
                        )
                    )
                    continue
                }
                // A plain channel needs at least an id or a handle.
                if (id.isEmpty() && handle.isEmpty()) continue
                channels.add(
                    Channel2(
                        name = o.optString("name"),
                        id = id,
                        handle = handle,
                        section = sectionTitle
                    )
                )
            }
        }
        return channels
    }

    /** Parses the feed document: channels of every section with their videos already listed. */
    fun parseFeedChannels(data: String): ArrayList<Channel2> {
        val channels = ArrayList<Channel2>()
        val sections = JSONObject(data).optJSONArray("sections") ?: return channels
        for (si in 0 until sections.length()) {
            val section = sections.optJSONObject(si) ?: continue
            val arr = section.optJSONArray("channels") ?: continue
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val name = o.optString("name")
                val videosArr = o.optJSONArray("videos") ?: JSONArray()
                val videos = (0 until videosArr.length()).mapNotNull { j ->
                    val v = videosArr.optJSONObject(j) ?: return@mapNotNull null
                    Video(
                        v.optString("id"), v.optString("title"), name,
                        parseDate(v.optString("published")), "", "", "", 0, false
                    )
                }.filter { !it.videoId.isBlank() }
                channels.add(
                    Channel2(
                        name = name,
                        id = o.optString("id"),
                        section = section.optString("title"),
                        videos = videos
                    )
                )
            }
        }
        return channels
    }

    /**
     * Filter/parse the remote list: drop hidden entries and (if [level]
     * is non-null) apply the channel list of the selected education level.
     */
    fun parseFilteredChannels(remote: String, level: String?): List<Channel2> {
        val json = JSONObject(remote)
        val hidden = json.optJSONArray("hide")?.let { a ->
            (0 until a.length()).map { a.optString(it) }.toSet()
        } ?: emptySet()
        val source = if (level != null) {
            json.optJSONObject("levels")?.optJSONObject(level)
        } else json
        return parseChannels(source).filter { ch ->
            val key = if (ch.kind.isNotEmpty()) "${ch.kind}:${ch.id.ifBlank { ch.url }}" else ch.id
            key !in hidden
        }
    }

    /**
     * Keeps only id, title, channel and date under one-letter keys. "t" stamps the time of
     * writing, which loadVideos uses for its 30-minute expiry.
     */
    fun serializeVideos(videos: List<Video>): String {
        val arr = JSONArray()
        for (v in videos) {
            arr.put(
                JSONObject()
                    .put("i", v.videoId)
                    .put("n", v.title)
                    .put("c", v.channel)
                    .put("p", v.publishedAt)
            )
        }
        return JSONObject().put("t", System.currentTimeMillis()).put("v", arr).toString()
    }

    /** Rebuilds the video list from a cached JSON entry. */
    fun parseVideos(data: JSONObject): List<Video> {
        val arr = data.optJSONArray("v") ?: return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val o = arr.optJSONObject(i) ?: return@mapNotNull null
            Video(
                id = o.optString("i"),
                title = o.optString("n"),
                channel = o.optString("c"),
                publishedAt = o.optLong("p"),
            )
        }
    }

    /**
     * Starts the player at index 0 of a one-item list with the section name. playAll differs by
     * passing the whole list, a start index, an empty section and true as the fourth argument.
     */
    @JvmStatic
    fun playVideo(activity: Activity, video: Video, section: String) {
        YouTubePlayerActivity.start(activity, listOf(video), 0, false, section, false)
    }

    @JvmStatic
    fun playAll(activity: Activity, videos: List<Video>, index: Int) {
        YouTubePlayerActivity.start(activity, videos, index, true, "", false)
    }

    /**
     * Only name and id are stored, so a handle, kind or section is lost; userChannels reassigns
     * USER_SECTION on read.
     */
    @JvmStatic
    fun saveUserChannels(context: Context, catalog: Catalog, channels: List<Channel2>) {
        val arr = JSONArray()
        for (ch in channels) {
            arr.put(JSONObject().put("name", ch.name).put("id", ch.id))
        }
        prefs(context).edit().putString(userKey(catalog), arr.toString()).apply()
    }

    /**
     * Mode 0 equals MODE_PRIVATE, so this reads the same file as prefs(). A missing key parses as
     * "[]", and corrupt JSON gives an empty list.
     */
    @JvmStatic
    fun userChannels(c: Context, cat: Catalog): ArrayList<Channel2> {
        val arr = try {
            JSONArray(c.getSharedPreferences(PREFS, 0).getString(userKey(cat), "[]"))
        } catch (e: Exception) {
            JSONArray()
        }
        val channels = ArrayList<Channel2>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            channels.add(Channel2(o.optString("name"), o.optString("id"), section = USER_SECTION))
        }
        return channels
    }

    /**
     * The "emissions" catalogue uses the key "user"; every other catalogue uses "user_" plus its
     * id, e.g. "user_cuisine".
     */
    /** Second name of userChannels used from Java (DialogClickListener, EmissionsClickHandler). */
    @JvmStatic
    fun loadUserChannels(c: Context, cat: Catalog): ArrayList<Channel2> = userChannels(c, cat)

    fun userKey(catalog: Catalog): String =
        if (catalog.id == "emissions") "user" else "user_" + catalog.id

    /** Education levels from the remote list; null when it cannot be loaded. */
    suspend fun loadLevels(): Collection<Pair<String, String>>? = try {
        val levels = JSONObject(fetchJson("https://media.example/catalog/education.json")).optJSONObject("levels")
        levels?.keys()?.asSequence()?.map { key ->
            key to (levels.optJSONObject(key)?.optString("title").orEmpty().ifBlank { key })
        }?.toList() ?: emptySet()
    } catch (e: Exception) {
        null
    }

    /** Adds a playlist, channel link or handle to the user's channels of [catalog]. */
    suspend fun addUserChannel(context: Context, catalog: Catalog, input: String): Channel2 {
        val text = input.trim()
        // A playlist is taken from a "list=" query parameter, or else from bare input starting
        // with PL or OL that is at least 12 characters long.
        val playlistId = Regex("[?&]list=([0-9A-Za-z_-]+)").find(text)?.groupValues?.get(1)
            ?: Regex("^(PL|OL)[0-9A-Za-z_-]{10,}$").find(text)?.value
        // Otherwise a 24-character UC id anywhere in the text is used. Failing that, an "@handle"
        // in the text, or else the last path segment with "@" added, is resolved; e.g. ".../c/foo"
        // becomes "@foo". A failed resolution throws before anything is saved.
        val id = playlistId
            ?: Regex("(UC[0-9A-Za-z_-]{22})").find(text)?.value
            ?: resolveChannelId(
                context,
                Regex("@[^/?\\s]+").find(text)?.value ?: "@" + text.substringAfterLast('/')
            )
        // A failed RSS read gives a blank title instead of failing the add. The API branch queries
        // the playlists or channels endpoint to match the id found.
        val title = if (YOUTUBE_API_KEY.isBlank()) {
            runCatching { fetchRssFeed(id).first }.getOrElse { "" }
        } else {
            val path = (if (playlistId != null) "playlists" else "channels") + "?part=snippet&id=" + id
            JSONObject(youtubeApi(path, context)).optJSONArray("items")
                ?.optJSONObject(0)?.optJSONObject("snippet")?.optString("title") ?: ""
        }
        // A blank title falls back to the last path segment of the input.
        val channel = Channel2(
            if (title.isBlank()) text.substringAfterLast('/') else title,
            id,
            section = USER_SECTION
        )
        // Any stored entry with the same id is removed before the new one is appended, so
        // re-adding a channel moves it to the end of the list.
        saveUserChannels(context, catalog, userChannels(context, catalog).filter { it.id != id } + channel)
        return channel
    }

    /** Videos of a channel or playlist, cached for 30 minutes per id and page count. */
    suspend fun loadVideos(context: Context, id: String, pages: Int): List<Video> {
        // Page counts are cached separately: id "UCx" with 3 pages uses "v_UCx_3", while 1 page or
        // fewer uses "v_UCx".
        val key = if (pages > 1) "v_${id}_$pages" else "v_$id"
        val cached = prefs(context).getString(key, null)?.let { runCatching { JSONObject(it) }.getOrNull() }
        // 1800000 ms is 30 minutes; a fresh entry is returned without any network call.
        if (cached != null && System.currentTimeMillis() - cached.optLong("t") < 1800000L) {
            return parseVideos(cached)
        }
        return try {
            // With an API key, a failed API read falls back to RSS, and an empty RSS result
            // rethrows the API error. Without a key, an empty server feed counts as a failure and
            // RSS is tried.
            var videos: List<Video> = if (YOUTUBE_API_KEY.isNotBlank()) {
                try {
                    fetchPlaylistVideos(context, id, pages)
                } catch (e: Exception) {
                    fetchRssFeed(id).second.ifEmpty { throw e }
                }
            } else {
                try {
                    fetchYoutubeFeed(id, pages).ifEmpty { throw FeedException("vide", 0) }
                } catch (e: Exception) {
                    fetchRssFeed(id).second
                }
            }
            // An empty result overwrites only when nothing is cached. Older videos are therefore
            // kept, and because their timestamp stays old the next call tries the network again.
            if (videos.isNotEmpty() || cached == null) {
                prefs(context).edit().putString(key, serializeVideos(videos)).apply()
            }
            // An empty fresh result is replaced by the older cached list.
            if (videos.isEmpty() && cached != null) videos = parseVideos(cached)
            videos
        } catch (e: Exception) {
            // On failure, a cached list is returned however old it is; with no cache, the error
            // propagates.
            parseVideos(cached ?: throw e)
        }
    }

    /** Loads the videos of several channels in parallel, skipping those that fail. */
    suspend fun loadLatestVideos(context: Context, channels: List<Channel2>, newestFirst: Boolean): List<Video> =
        coroutineScope {
            // One coroutine runs per channel. Each catches its own errors, so a failed handle
            // lookup or fetch adds nothing and does not cancel the others.
            channels.map { channel ->
                async {
                    try {
                        val id = channel.id.ifBlank { resolveChannelId(context, channel.handle) }
                        loadVideos(context, id, 1)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }
            }.awaitAll().flatten().let { videos ->
                if (newestFirst) videos.sortedByDescending { it.publishedAt } else videos
            }
        }

    /** Channels of a catalogue: the feed when it lists videos, else the remote list, then the user's channels. */
    suspend fun loadCatalog(context: Context, catalog: Catalog): List<Channel2> {
        activeFeedId = null
        val feedUrl = catalog.feedUrl
        val feed: List<Channel2> = if (feedUrl == null) {
            emptyList()
        } else {
            try {
                parseFeedChannels(fetchJson(feedUrl))
            } catch (e: Exception) {
                emptyList()
            }
        }
        // The feed wins only when at least one of its channels lists videos; otherwise the remote
        // list is tried.
        val withVideos = if (feed.any { !it.videos.isNullOrEmpty() }) feed else emptyList()
        val channels = if (withVideos.isNotEmpty()) {
            // Empty video lists become null, so those channels carry null rather than an empty
            // list.
            withVideos.map { if (it.videos.isNullOrEmpty()) it.copy(videos = null) else it }
        } else {
            try {
                parseFilteredChannels(fetchJson(catalog.url), catalog.level)
            } catch (e: Exception) {
                emptyList()
            }
        }
        // The defaults are used only when both sources give nothing. The user's channels are
        // always appended last.
        return channels.ifEmpty { catalog.defaultChannels } + userChannels(context, catalog)
    }

    suspend fun loadPanelSections(key: String): List<String> {
        // Refreshed when never loaded or older than 30 minutes. A failed fetch caches an empty
        // object for the same period.
        if (panelCache == null || System.currentTimeMillis() - panelCacheTime > 1800000) {
            panelCache = try {
                JSONObject(fetchJson("https://media.example/catalog/kids.json")).optJSONObject("panel")
                    ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
            panelCacheTime = System.currentTimeMillis()
        }
        val arr =
            panelCache?.optJSONArray(key) ?: return emptyList()
        // Returns the non-blank strings of the array under key, or an empty list when the key is
        // missing.
        return (0 until arr.length()).map { arr.optString(it) }.filter { !it.isBlank() }
    }

    /** Resolves a channel handle to its UC… id, cached per handle. */
    suspend fun resolveChannelId(context: Context, handle: String): String {
        // Handles are normalised to start with "@", so "foo" and "@foo" share the cache key
        // "h_@foo". Cached entries never expire.
        val h = if (handle.startsWith("@")) handle else "@$handle"
        val cached = prefs(context).getString("h_$h", null)
        if (cached != null) return cached
        if (YOUTUBE_API_KEY.isBlank()) {
            // Without a key, the channel page HTML is searched, first for an externalId or
            // channelId field and then for a /channel/ link.
            val html = fetchJson("https://www.youtube.com/$h")
            val id = Regex("\"(?:externalId|channelId)\":\"(UC[0-9A-Za-z_-]{22})\"").find(html)?.groupValues?.get(1)
                ?: Regex("youtube\\.com/channel/(UC[0-9A-Za-z_-]{22})").find(html)?.groupValues?.get(1)
                ?: throw FeedException("Cha\u00eene introuvable : $h")
            prefs(context).edit().putString("h_$h", id).apply()
            return id
        }
        // With a key, the channels endpoint looks the handle up directly. An empty result throws
        // the same not-found error as the HTML path.
        val json = JSONObject(youtubeApi("channels?part=id&forHandle=" + Uri.encode(h), context))
        val id = json.optJSONArray("items")?.optJSONObject(0)?.optString("id") ?: ""
        if (id.isBlank()) throw FeedException("Cha\u00eene introuvable : $h")
        prefs(context).edit().putString("h_$h", id).apply()
        return id
    }

    /** Videos of a playlist (a UC channel id uses its uploads playlist), 50 per page. */
    suspend fun fetchPlaylistVideos(context: Context, id: String, maxPages: Int): ArrayList<Video> {
        val videos = ArrayList<Video>()
        // A UC channel id maps to its uploads playlist by swapping the prefix, e.g. "UCabc…"
        // becomes "UUabc…".
        val playlistId = if (id.startsWith("UC")) "UU" + id.substring(2) else id
        var pageToken = ""
        var page = 0
        // The first page is always fetched. With maxPages 3, at most three requests run; 0 or 1
        // gives exactly one.
        do {
            val optionalPage = if (pageToken.isNotEmpty()) "&pageToken=$pageToken" else ""
            val url =
                JSONObject(youtubeApi("playlistItems?part=snippet&maxResults=50&playlistId=$playlistId$optionalPage", context))
            // A response without "items" ends paging with the videos gathered so far.
            val items = url.optJSONArray("items") ?: break
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                val snippet = item.optJSONObject("snippet") ?: continue
                val videoId = snippet.optJSONObject("resourceId")?.optString("videoId") ?: ""
                val title = snippet.optString("title")
                // Placeholder entries titled "Private video" or "Deleted video" are skipped.
                if (!videoId.isBlank() && title != "Private video" && title != "Deleted video") {
                    videos.add(
                        Video(
                            videoId, title, snippet.optString("channelTitle"),
                            parseDate(snippet.optString("publishedAt")),
                            "", "", "", 0, false
                        )
                    )
                }
            }
            pageToken = url.optString("nextPageToken")
        } while (pageToken.isNotEmpty() && ++page < maxPages)
        return videos
    }

    /**
     * The page count is clamped to 1–4, e.g. 7 becomes 4. "published" is in seconds and is
     * multiplied into milliseconds.
     */
    suspend fun fetchYoutubeFeed(id: String, pages: Int): List<Video> {
        val data = JSONObject(
            fetchJson(
                "https://media.example/catalog/ytfeed.php?id=" + Uri.encode(id) + "&p=" + pages.coerceIn(1, 4)
            )
        )
        // The feed's single "name" becomes the channel of every video returned.
        val name = data.optString("name")
        return data.optJSONArray("videos")?.let { arr ->
            (0 until arr.length()).mapNotNull {
                val o = arr.optJSONObject(it) ?: return@mapNotNull null
                Video(
                    o.optString("id"), o.optString("title"), name,
                    o.optLong("published") * 1000L, "", "", "", 0, false
                )
            }.filter { !it.videoId.isBlank() }
        } ?: emptyList()
    }
}

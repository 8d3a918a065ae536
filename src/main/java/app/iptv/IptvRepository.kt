/*
 * The "Nouveautés" feed: the films, series and new episodes the service added lately. The list
 * comes from NouveautesLoader (GET https://updates.example/app/nouveautes.json, the last good copy
 * kept in prefs samiptv_nouveautes/last) and is held 15 minutes for the home badge
 * (UpdateNewBadgeCoroutine) and the list screen (NouveautesActivity), newest first.
 *
 * Feed read by parseNouveautes: an array of objects (or an object whose first array holds them),
 * each with several accepted spellings like the service's other documents:
 *   type      "film" | "serie" | "episode" (movie/vod, series/série, episodes are folded in)
 *   id        the VOD or series id of the catalogue;  name|title;  img|image|imageUrl|cover
 *   category|cat|genre (shown on film cards);  catId|catid|category_id|channelId (catalogue
 *   category that lists it);  addedAt|added|date (epoch seconds, or yyyy-MM-dd[ HH:mm[:ss]])
 *   episode|episodes|info (e.g. "3 nouveaux épisodes (jusqu'à S02E05)");  season;
 *   playSeason|play_season;  playEpisode|play_episode
 * Items without id and name are dropped.
 */
package app.iptv

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

object IptvRepository {
    private const val MAX_AGE_MS = 15 * 60 * 1000L

    private val mutex = Mutex()
    private var cached: List<ContentItem>? = null
    private var cachedAt = 0L

    /** The feed, newest first; a copy under 15 minutes old is reused unless force is set. */
    suspend fun loadNewItems(context: Context, force: Boolean): List<ContentItem> = mutex.withLock {
        val now = System.currentTimeMillis()
        val held = cached
        if (held != null && !force && now - cachedAt < MAX_AGE_MS) return@withLock held
        @Suppress("UNCHECKED_CAST")
        val items = withContext(
            Dispatchers.IO,
            NouveautesLoader(context.applicationContext, null) as suspend CoroutineScope.() -> Any?
        ) as List<ContentItem>
        @Suppress("UNCHECKED_CAST")
        val sorted = items.sortedWith(FieldComparator(3) as Comparator<in ContentItem>)
        cached = sorted
        cachedAt = now
        sorted
    }

    /** The list screen's name for loadNewItems. */
    suspend fun loadNovelties(context: Context, force: Boolean): List<ContentItem> = loadNewItems(context, force)

    /** loadNewItems under the name ListContinuation (Java state machine) re-enters. */
    suspend fun load(context: Context, force: Boolean): List<ContentItem> = loadNewItems(context, force)

    /**
     * resolveEntry under the name IteratorContinuation (Java state machine: the category iterator,
     * the current category and the item kept across each category's load) re-enters.
     */
    suspend fun collect(item: ContentItem): ChannelEntry? = resolveEntry(item)

    /**
     * The list screen has shown these items: the current profile's "seen" time moves to now (or
     * to the newest item when its time is ahead), so the home badge counts only what comes later.
     */
    fun showNovelties(context: Context, items: List<ContentItem>) {
        val seen = maxOf(System.currentTimeMillis() / 1000, items.maxOfOrNull { it.addedAt } ?: 0L)
        context.getSharedPreferences("samiptv_nouveautes", 0).edit()
            .putLong("seen" + ProfileStore.profileSuffix(context), seen)
            .apply()
    }

    @JvmStatic
    fun parseNouveautes(json: String): List<ContentItem> {
        val objects = IptvApi.toJsonObjects(IptvApi.parseJsonArray(json))
        return objects.mapNotNull { o ->
            val id = IptvApi.optFirstString(o, "id", "vodId", "serieId")
            val name = IptvApi.optFirstString(o, "name", "title")
            if (id.isEmpty() && name.isEmpty()) return@mapNotNull null
            ContentItem(
                typeOf(IptvApi.optFirstString(o, "type", "kind")),
                id,
                name,
                IptvApi.optFirstString(o, "img", "image", "imageUrl", "cover"),
                IptvApi.optFirstString(o, "category", "cat", "genre"),
                IptvApi.optFirstString(o, "catId", "catid", "category_id", "channelId"),
                secondsOf(IptvApi.optFirstString(o, "addedAt", "added", "date")),
                IptvApi.optFirstString(o, "episode", "episodes", "info"),
                intOf(o, "season"),
                intOf(o, "playSeason", "play_season"),
                intOf(o, "playEpisode", "play_episode")
            )
        }
    }

    /**
     * The catalogue entry a novelty stands for: a film in the session's VOD lists, anything else
     * in its series lists. The item's own category is searched first, then every category; the id
     * decides, the normalised name when no id matches. Null when the catalogue no longer has it.
     */
    suspend fun resolveEntry(item: ContentItem): ChannelEntry? {
        val film = item.type == "film"
        val session = IptvApi.requireSession()
        if (item.channelId.isNotBlank()) findIn(film, item.channelId, item)?.let { return it }
        val categories = IptvApi.loadCategories(if (film) session.catVodLink else session.catSeriesLink)
        for (category in categories) {
            if (category.id == item.channelId) continue
            findIn(film, category.id, item)?.let { return it }
        }
        return null
    }

    private suspend fun findIn(film: Boolean, catId: String, item: ContentItem): ChannelEntry? {
        val list = if (film) IptvApi.loadVods(catId) else IptvApi.loadSeriesCategories(catId)
        if (item.id.isNotBlank()) list.firstOrNull { it.id == item.id }?.let { return it }
        val name = TextNormalizer.normalize(item.name)
        if (name.isBlank()) return null
        return list.firstOrNull { TextNormalizer.normalize(it.title) == name }
    }

    private fun typeOf(raw: String): String = when (raw.lowercase(Locale.ROOT)) {
        "film", "films", "movie", "movies", "vod" -> "film"
        "serie", "series", "série", "séries", "show" -> "serie"
        else -> "episode"
    }

    private fun intOf(o: JSONObject, vararg keys: String): Int =
        IptvApi.parseFirstNumber(IptvApi.optFirstString(o, *keys)) ?: 0

    private fun secondsOf(raw: String): Long {
        raw.toLongOrNull()?.let { return if (it > 100_000_000_000L) it / 1000 else it }
        for (pattern in listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            val format = SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }
            val date = try { format.parse(raw) } catch (e: Exception) { null }
            if (date != null) return date.time / 1000
        }
        return 0L
    }
}

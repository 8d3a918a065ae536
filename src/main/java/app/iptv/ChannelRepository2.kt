/*
 * Serves categories and live channel entries from one channel list that is held in memory for ten
 * minutes. It also packs a user agent and referer into a stream URL's fragment. buildUrl and
 * parseUrl work as a pair: the fragment buildUrl writes is what parseUrl reads back into a
 * StreamTarget.
 */
package app.iptv

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Repository for channel data.
//
object ChannelRepository2 {

    @Volatile private var cachedChannels: Pair<Long, List<Channel>>? = null
    /**
     * Feed "positions": local category name to the API category it is shown beside. ChannelListLoader
     * replaces it (from Java) on each successful feed download; IptvApi.loadMergedCategories reads it.
     */
    @JvmField @Volatile var positions: Map<String, String> = emptyMap()

    // ── Public read API ───────────────────────────────────────────────

    @JvmStatic
    fun buildUrl(original: String, ua: String, ref: String): String {
        // With neither value set the URL is returned untouched, keeping any fragment it had;
        // otherwise an existing fragment is dropped and replaced.
        if (ua.isBlank() && ref.isBlank()) return original
        val ext = mutableListOf<String>()
        if (!ua.isBlank()) ext.add("samua=${Uri.encode(ua)}")
        if (!ref.isBlank()) ext.add("samref=${Uri.encode(ref)}")
        return "${original.substringBefore('#')}#${ext.joinToString("&")}"
    }

    @JvmStatic
    fun parseUrl(url: String): StreamTarget {
        // Only a fragment starting with "sam" counts; any other fragment stays in the URL and both
        // header values come back empty.
        val split = url.indexOf("#sam")
        if (split < 0) {
            return StreamTarget(url, "", "")
        }
        val clean = url.substring(0, split)
        val extra = url.substring(split + 1)

        var userAgent = ""
        var referer = ""

        extra.split('&').forEach {

            val key = it.substringBefore('=')
            val value = Uri.decode(
                it.indexOf('=').takeIf { i -> i != -1 }?.let { i -> it.substring(i + 1) } ?: ""
            )
            when (key) {
                "samua" -> userAgent = value
                "samref" -> referer = value
            }
        }
        return StreamTarget(clean, userAgent, referer)
    }

    suspend fun loadChannels(): List<Category> {
        val channels = fetchCached()
        return channels
            .map { it.category }
            .distinct()
            .map { category ->
                Category(
                    "ca:" + category,
                    category
                )
            }
    }

    suspend fun loadLiveItems(id: String): List<ChannelEntry> {
        // This reverses the "ca:" prefix that loadChannels adds; an id without the prefix is used
        // as the category name directly.
        val category = id.removePrefix("ca:")

        return fetchCached()
            .filter { it.category == category }
            .map { channel ->
                ChannelEntry(
                    "live",
                    channel.url,
                    channel.name,
                    channel.logo,
                    channel.url,
                    ""
                )
            }
    }

    // ── Internals ─────────────────────────────────────────────────────

    /**
     * Downloads and parses the channel feed on the caller's (IO) thread: the work is the Java
     * coroutine body ChannelListLoader, which runs without suspending and yields null on failure.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchFeeds(): List<Channel>? =
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> ChannelListLoader(2, null).invoke(null, cont) } as List<Channel>?

    suspend fun fetchCached(): List<Channel> {
        val now = System.currentTimeMillis()

        cachedChannels?.let {
            // A list fetched less than 10 * 60 * 1000 = 600000 ms ago is served without calling
            // fetchFeeds.
            if (now - it.first < 10 * 60 * 1000) {
                return it.second
            }
        }

        val fresh = withContext(Dispatchers.IO) {
            fetchFeeds()
        }

        // A null result leaves the old list and its timestamp in place, so the next call past the
        // ten minutes tries the fetch again.
        if (fresh != null) {
            cachedChannels = System.currentTimeMillis() to fresh
        }

        // On a failed fetch fall back to the last cached list, if any
        return fresh ?: cachedChannels?.second ?: emptyList()
    }
}

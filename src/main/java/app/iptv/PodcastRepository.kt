/*
 * Holds a fixed list of podcast categories and searches the iTunes Search API for podcasts. Each
 * result that has a feed URL becomes a "podcast" ChannelEntry. A search queries the "sa" store and
 * then the "fr" store, treats a failure in either as an empty list, and merges the results by id.
 */
package app.iptv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject

object PodcastRepository {
    /**
     * The last field of each entry uses the same "sa"/"fr" codes that searchPodcasts passes as the
     * store country.
     */
    val categories = listOf(
        OnlineSection("quran",
            "📖 القرآن الكريم", "القرآن الكريم", "sa"),
        OnlineSection("islam", "🕌 دين / Islam", "إسلام", "sa"),
        OnlineSection("tunisie", "🇹🇳 Tunisie", "tunisie", "fr"),
        OnlineSection("histoire_ar", "📜 تاريخ", "تاريخ", "sa"),
        OnlineSection("self", "🌱 تطوير الذات", "تطوير الذات", "sa"),
        OnlineSection("kids", "🧸 قصص أطفال", "قصص أطفال", "sa"),
        OnlineSection("news", "📰 Actualités", "actualités", "fr"),
        OnlineSection("histoire", "🏛️ Histoire", "histoire", "fr"),
        OnlineSection("sport", "⚽ Sport", "football", "fr"),
        OnlineSection("humour", "😂 Humour", "humour", "fr"),
        OnlineSection("tech", "💻 Tech", "technologie", "fr")
    )

    /** Recherche iTunes SA puis FR, sans doublons. */
    suspend fun searchPodcasts(query: String): List<ChannelEntry> {
        // The two stores are queried one after another, so a failure in one still leaves the
        // other's results.
        val sa = runCatching { searchItunes(query, "sa") }.getOrDefault(emptyList())
        val fr = runCatching { searchItunes(query, "fr") }.getOrDefault(emptyList())
        // distinctBy keeps the first occurrence, so when both stores return the same id, the "sa"
        // entry wins.
        return (sa + fr).distinctBy { it.id }
    }

    suspend fun searchItunes(term: String, country: String): List<ChannelEntry> {
        // The URL builder percent-encodes the term, so Arabic text or spaces reach the query
        // correctly.
        val url = "https://itunes.apple.com/search".toHttpUrl().newBuilder()
            .addQueryParameter("media", "podcast")
            .addQueryParameter("entity", "podcast")
            .addQueryParameter("limit", "60")
            .addQueryParameter("country", country)
            .addQueryParameter("term", term)
            .build().toString()
        val body = withContext(Dispatchers.IO) { fetchBody(url) }
        // A missing "results" array gives an empty list, while an unparsable body throws and is
        // caught by the caller's runCatching.
        val results = JSONObject(body).optJSONArray("results") ?: return emptyList()
        val list = mutableListOf<ChannelEntry>()
        for (i in 0 until results.length()) {
            val item = results.optJSONObject(i) ?: continue
            val feedUrl = item.optString("feedUrl")
            // A result without a feed URL is skipped, because the feed becomes the entry's url.
            if (feedUrl.isBlank()) continue
            // When collectionId is absent, optString returns the feed URL instead, so the id is
            // never missing.
            val id = item.optString("collectionId", feedUrl)
            list.add(ChannelEntry(
                "podcast",
                id,
                item.optString("collectionName"),
                item.optString("artworkUrl600").ifBlank {
                    item.optString("artworkUrl100")
                },
                feedUrl, ""))
        }
        return list
    }
}

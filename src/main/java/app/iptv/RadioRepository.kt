/*
 * The online radio catalogue of OnlineBrowseActivity (mode "radio"): stations of the Radio Browser
 * directory (api.radio-browser.info, JSON API), by country or by tag for the sidebar sections and
 * by name for a search. Each station becomes a "radio" ChannelEntry whose url is its stream, which
 * the player opens as audio. Broken stations are left out and the most played come first.
 */
package app.iptv

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray

object RadioRepository {
    private const val SEARCH_URL = "https://de1.api.radio-browser.info/json/stations/search"

    /** Stations asked for per request. */
    private const val LIMIT = "150"

    /**
     * The sidebar sections, as OnlineSection(id, label, tag, country): a country code lists that
     * country's stations, a tag the stations carrying it.
     */
    val categories = listOf(
        OnlineSection("tn", "🇹🇳 Tunisie", "", "TN"),
        OnlineSection("quran", "📖 Coran", "quran", ""),
        OnlineSection("ma", "🇲🇦 Maroc", "", "MA"),
        OnlineSection("dz", "🇩🇿 Algérie", "", "DZ"),
        OnlineSection("ly", "🇱🇾 Libye", "", "LY"),
        OnlineSection("eg", "🇪🇬 Égypte", "", "EG"),
        OnlineSection("sa", "🇸🇦 Arabie saoudite", "", "SA"),
        OnlineSection("fr", "🇫🇷 France", "", "FR"),
        OnlineSection("news", "📰 Info", "news", ""),
        OnlineSection("arabic", "🎵 Musique arabe", "arabic", "")
    )

    /** The stations of one sidebar section. */
    suspend fun stations(section: OnlineSection): List<ChannelEntry> {
        val params = ArrayList<Pair<String, String>>()
        if (section.country.isNotEmpty()) params.add("countrycode" to section.country)
        if (section.term.isNotEmpty()) params.add("tag" to section.term)
        return fetch(params)
    }

    /** Stations whose name contains [query]. */
    suspend fun search(query: String): List<ChannelEntry> = fetch(listOf("name" to query))

    private suspend fun fetch(params: List<Pair<String, String>>): List<ChannelEntry> {
        val builder = SEARCH_URL.toHttpUrl().newBuilder()
        params.forEach { (key, value) -> builder.addQueryParameter(key, value) }
        val url = builder
            .addQueryParameter("hidebroken", "true")
            .addQueryParameter("order", "clickcount")
            .addQueryParameter("reverse", "true")
            .addQueryParameter("limit", LIMIT)
            .build().toString()
        val body = fetchBody(url) ?: throw IOException("Radios indisponibles pour le moment")
        return parseStations(body)
    }

    /**
     * [{"stationuuid","name","url_resolved","url","favicon"}]: the resolved stream address when
     * given, else the listed one; stations without a name or a stream are skipped, and a name that
     * comes again (the same station listed twice) keeps its first, most played entry.
     */
    fun parseStations(body: String): List<ChannelEntry> {
        val array = JSONArray(body)
        val stations = ArrayList<ChannelEntry>()
        val names = HashSet<String>()
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            val name = o.optString("name").trim()
            val stream = o.optString("url_resolved").trim().ifEmpty { o.optString("url").trim() }
            if (name.isEmpty() || stream.isEmpty() || !names.add(name.lowercase())) continue
            val id = o.optString("stationuuid").trim().ifEmpty { stream }
            stations.add(ChannelEntry("radio", id, name, o.optString("favicon").trim(), stream, ""))
        }
        return stations
    }
}

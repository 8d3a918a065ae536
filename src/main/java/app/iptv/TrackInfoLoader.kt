/*
 * Builds now-playing info from the stream found by name and source. Genre and artist are joined by
 * " · ", and the stream logo is preferred over the fallback image; the result is null when no
 * stream is found.
 */
package app.iptv

class TrackInfoLoader(private val request: MatchItem) {
    suspend fun load(): LiveItem? {
        val entry = AppUtils.streamInstance.loadBySource(request.name, request.source) ?: return null
        val meta = listOf(request.genre, request.artist).filter { it.isNotBlank() }.joinToString(" · ")
        val image = entry.logo.ifBlank { request.fallbackImage }
        return LiveItem(request.name, meta, entry.url, image, entry.epg)
    }
}

// The request is an event block's live item (MatchItem): it names the channel, its cat is the
// source category, its match and time make the subtitle and its img stands in for a missing logo.
private val MatchItem.source: Int get() = cat
private val MatchItem.genre: String get() = match
private val MatchItem.artist: String get() = time
private val MatchItem.fallbackImage: String get() = img

// The entry found is a ChannelEntry: its image is the stream logo and epgId its guide id.
private val ChannelEntry.logo: String get() = image
private val ChannelEntry.epg: String get() = epgId

/** Looks a stream up by name within a category: AppUtils.parseFirst under the name used here. */
private suspend fun AppUtils.loadBySource(name: String, categoryId: Int): ChannelEntry? = parseFirst(name, categoryId)

/*
 * Builds now-playing info from the stream found by name and source. Genre and artist are joined by
 * " · ", and the stream logo is preferred over the fallback image; the result is null when no
 * stream is found.
 */
package app.iptv

class TrackInfoLoader(private val request: TrackRequest) {
    suspend fun load(): NowPlayingInfo? {
        val entry = AppUtils.streamInstance.loadBySource(request.name, request.source) ?: return null
        val meta = listOf(request.genre, request.artist).filter { it.isNotBlank() }.joinToString(" · ")
        val image = entry.logo.ifBlank { request.fallbackImage }
        return NowPlayingInfo(request.name, meta, entry.url, image, entry.epg)
    }
}

/*
 * Builds a LiveItem for one stream: a non-positive xcId keeps the stream's own url with empty
 * image and epgId, otherwise a source lookup supplies them or yields null.
 */
package app.iptv

class NowPlayingLoader(private val item: Stream) {
    suspend fun load(): LiveItem? {
        val display = item.name
        if (item.xcId <= 0) return LiveItem(display, item.sub, item.url, "", "")

        val target = if (item.xcName.isBlank()) display else item.xcName
        val stream = AppUtils.streamInstance.loadBySource(target, item.xcCategory)
        return stream?.let { LiveItem(display, item.sub, it.url, it.image, it.epgId) }
    }
}

/** Looks a stream up by name within a category: AppUtils.parseFirst under the name used here. */
private suspend fun AppUtils.loadBySource(name: String, categoryId: Int): ChannelEntry? = parseFirst(name, categoryId)

/*
 * What ChannelLoader resolves: the channel id and name in the subscription, the category id to
 * search (AppUtils.loadChannel / loadStreams take them in this order) and an image to fall back on
 * when the loaded entry has none. An event block's items (MatchItem) carry exactly these.
 */
package app.iptv

internal class ChannelRequest(
    val id: Int,
    val name: String,
    val categoryId: Int,
    val image: String
) {
    /** An event block item: id, name, cat and img. */
    constructor(item: MatchItem) : this(item.id, item.name ?: "", item.cat, item.img ?: "")
}

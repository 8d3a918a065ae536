/*
 * DataLoader: the three catalogue loads that the Java state machines CountContinuation
 * (loadCount), DetailsContinuation (loadDetails) and IteratingContinuation (loadItems, a loop that
 * keeps a name and an iterator across its suspensions) re-enter, written from those callers over
 * IptvApi's loaders. No other code calls it.
 */
package app.iptv

object DataLoader {
    /** How many entries the category [catId] lists (live channels, "ca:" ids from the local feed). */
    suspend fun loadCount(catId: String): Int = (IptvApi.loadChannels(catId) as? List<*>)?.size ?: 0

    /** The details of the VOD [vodId]. */
    suspend fun loadDetails(vodId: String): VodInfo = IptvApi.loadVodInfo(vodId)

    /**
     * The live channels whose title holds [name] (case ignored), category after category of the
     * merged list; a category that fails to load counts as holding none.
     */
    suspend fun loadItems(name: String): List<ChannelEntry> {
        val found = ArrayList<ChannelEntry>()
        val iterator = IptvApi.loadMergedCategories().iterator()
        while (iterator.hasNext()) {
            val entries = try { IptvApi.loadChannels(iterator.next().id) } catch (e: InvalidInputException) { null }
            (entries as? List<*>)?.filterIsInstance<ChannelEntry>()?.filterTo(found) { it.title.contains(name, ignoreCase = true) }
        }
        return found
    }
}

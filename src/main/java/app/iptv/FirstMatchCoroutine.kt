/*
 * Returns the first entry of one category that satisfies the predicate, or null when none matches
 * or loading throws.
 */
package app.iptv

internal suspend fun `searchEpisode$lambda$6`(
    episodesFor: suspend (String) -> List<ChannelEntry>,
    category: Category,
    matches: (ChannelEntry) -> Boolean,
): ChannelEntry? = try {
    episodesFor(category.id).firstOrNull { matches(it) }
} catch (e: Exception) { null }

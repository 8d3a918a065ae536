/*
 * Runs one concurrent lookup per category under a supervisor scope and returns one result per
 * category in input order, with null wherever nothing matched or loading failed.
 */
package app.iptv

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

// scan parallèle des catégories — une erreur isolée ne sabote rien
private suspend fun searchEpisodeInCategories(
    categories: List<Category>,
    episodesFor: suspend (String) -> List<ChannelEntry>,
    matches: (ChannelEntry) -> Boolean,
): List<ChannelEntry?> = supervisorScope {
    categories.map { category ->
        async { `searchEpisode$lambda$6`(episodesFor, category, matches) }
    }.awaitAll()
}

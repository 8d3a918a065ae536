/*
 * Chooses which categories an event shows. An allow-list loaded from ChannelRepository wins when
 * it is non-empty; otherwise a fixed name pattern applies. Either way, input order is kept and no
 * category is added.
 */
package app.iptv

/**
 * Decides which categories to display for an event.
 *
 * Logic:
 *  - If an allow-list of section names is loaded for the event:
 *      → show only categories whose names appear in that list
 *  - If no allow-list is defined:
 *      → show only categories whose names contain "kids" or "anime"
 */
object ChannelFilter {

    // Fallback filter: matches any category name containing "kids" or "anime", in any case
    private val kidsAnimePattern = Regex("kids|anime", RegexOption.IGNORE_CASE)

    // Returns the filtered category list to display for the given eventId
    suspend fun filterItems(eventId: String, categories: List<Category>): List<Category> {
        val allowedNames = ChannelRepository.loadPanelSections(eventId)
        return if (allowedNames.isNotEmpty()) {
            // Normalize both sides to lowercase/trimmed for case-insensitive matching
            val normalized = allowedNames.map { it.trim().lowercase() }.toSet()
            // Both sides are trimmed and lowercased, so an allowed " Sports " matches a category
            // named "SPORTS"; allowed names with no matching category are ignored.
            categories.filter { it.name.trim().lowercase() in normalized }
        } else {
            // containsMatchIn looks for the pattern anywhere in the untrimmed name, so "mykidstv"
            // and "Kids" match.
            categories.filter { kidsAnimePattern.containsMatchIn(it.name) }
        }
    }

    /** filterItems with the list first, the order ItemResumeState (Java state machine) calls it in. */
    suspend fun filterItems(categories: List<Category>, eventId: String): List<Category> =
        filterItems(eventId, categories)
}

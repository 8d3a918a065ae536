/*
 * Builds the guide's list of visible live categories and then selects one through showSelection.
 */
package app.iptv

import com.lorromex.samiptv.GuideActivity

suspend fun GuideActivity.loadGuideCategories() {
    // catégories "live" filtrées, catégories masquées exclues
    placeholder = try {
        // Any failure while loading or filtering leaves the list empty.
        IptvApi.loadMergedCategories()
            .let { ProfileStore.filterCategories(this@loadGuideCategories, "live", it) as List<Category> }
            .filterNot { prefs().isBlockedCategory(it.name) }
    } catch (e: Exception) { emptyList() }
    val preselect = intent.getStringExtra("cat")
    // A missing or unknown "cat" extra falls back to the first category; with none, showSelection
    // gets null and says that no bouquet is available.
    showSelection(placeholder.firstOrNull { it.id == preselect } ?: placeholder.firstOrNull())
}

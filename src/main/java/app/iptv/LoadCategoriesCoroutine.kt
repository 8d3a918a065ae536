/*
 * Fetches the category list for the current mode and passes it through the repository filter, plus
 * the child filter in kids mode. The result goes to the category adapter and to fallbackEntries.
 * Outside live mode it then prefetches the opposite vod/series category set into crossTypeCache
 * and finally selects a starting category. Every error path clears the loading state before
 * showing a status message.
 */
package app.iptv

import com.lorromex.samiptv.BrowseActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.CancellationException

/** Construit la liste des catégories affichée à gauche : Favoris (et le
 * guide en live) en tête hors mode enfant, sinon les seules catégories
 * autorisées. Précharge ensuite les catégories de l'autre type puis
 * sélectionne la première catégorie. */
suspend fun BrowseActivity.loadCategoriesCoroutine() {
        try {
            // Any mode other than vod or series is treated as live, both for the filter key here
            // and for the fetch below.
            val cacheCategory = when (mode) {
                "vod" -> "vod"
                "series" -> "series"
                else -> "live"
            }
            // Live uses the merged loader, while vod and series use their own session action; a
            // requireSession failure lands in the outer catch.
            val fetched = when (mode) {
                "vod" -> IptvApi.loadCategories(IptvApi.requireSession().catVodLink)
                "series" -> IptvApi.loadCategories(IptvApi.requireSession().catSeriesLink)
                else -> IptvApi.loadMergedCategories()
            }
            @Suppress("UNCHECKED_CAST")
            val cats = ProfileStore.filterCategories(this, cacheCategory, fetched) as List<Category>
            val all = if (kidsMode) {
                val filtered = ChannelFilter.filterItems(cacheCategory, cats)
                // Aucune catégorie autorisée : on arrête le chargement et
                // on affiche l'erreur.
                if (filtered.isEmpty()) {
                    setLoading(false)
                    showStatus(getString(R.string.child_no_category))
                    // Returns before the adapter is touched, so the previously displayed list
                    // stays in place.
                    return
                }
                filtered
            } else {
                // Pseudo-categories with reserved ids go first; later code recognises them only by
                // these ids.
                val withFavorites = mutableListOf<Category>().apply { add(Category("__favoris__", getString(R.string.favorites))) }
                // Entrée guide TV : live uniquement, si le réglage est activé.
                if (mode == "live" && AppUtils.isEnabled(this, "guide")) {
                    withFavorites.add(Category("__guide__", getString(R.string.guide)))
                }
                withFavorites.addAll(cats)
                withFavorites
            }
            catAdapter.items = all
            catAdapter.notifyDataSetChanged()
            // Holds only real categories because the two pseudo ids are removed; in kids mode it
            // equals the filtered list.
            categories = all.filter { it.id != "__favoris__" && it.id != "__guide__" }

            // Préchargement des catégories de l'autre type (vod <-> series),
            // liste vide en cas d'échec.
            if (!kidsMode && mode != "live") {
                val otherType = if (mode == "vod") "series" else "vod"
                // This failure is swallowed on its own, so a broken cross-type fetch never stops
                // the current category from being selected.
                allEntries = try {
                    val otherFetched = IptvApi.loadCategories(
                        if (mode == "vod") IptvApi.requireSession().catSeriesLink else IptvApi.requireSession().catVodLink
                    )
                    ProfileStore.filterCategories(this, otherType, otherFetched) as List<Category>
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    emptyList()
                }
            }

            setLoading(false)
            // Hors mode enfant : première catégorie non masquée, sinon
            // premier élément de la liste.
            val firstCat = if (!kidsMode) {
                // Searches cats rather than all, so pseudo entries are skipped; for cats [A
                // hidden, B] it picks B, and if all are hidden or cats is empty it falls back to
                // Favorites.
                cats.firstOrNull { !prefs().isBlockedCategory(it.name) } ?: all.first()
            } else {
                // Cannot be empty here thanks to the early return on an empty filtered list.
                all.first()
            }
            selectCategory(firstCat)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            setLoading(false)
            // The exception message is shown as is; only a null message uses the generic error
            // string.
            showStatus(e.message ?: getString(R.string.loading_error))
        }
    }

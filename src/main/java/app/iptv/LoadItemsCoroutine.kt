/*
 * Loads one category's items for the current mode and hands them to the search filter, showing an
 * error status on failure.
 */
package app.iptv

import com.lorromex.samiptv.BrowseActivity
import com.lorromex.samiptv.R
import java.util.concurrent.CancellationException

/** Charge les items de la catégorie donnée selon le mode courant. */
suspend fun BrowseActivity.loadItemsCoroutine(category: Category) {
        try {
            val items = when (mode) {
                "vod" -> IptvApi.loadVods(category.id)
                "series" -> IptvApi.loadSeriesCategories(category.id)
                else -> IptvApi.loadChannels(category.id)
            }
            setLoading(false)
            entries = items as List<*>
            applySearchFilter()
        } catch (e: CancellationException) {
            throw e  // annulation : on la propage
        } catch (e: Exception) {
            setLoading(false)
            showStatus(e.message ?: getString(R.string.loading_error))
        }
    }

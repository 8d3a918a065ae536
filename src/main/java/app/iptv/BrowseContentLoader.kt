/*
 * Searches both category lists for the query and shows the matches in the browse screen. Filtering
 * is suspended and a loading state is shown while SearchWordsTask fetches each category through
 * BrowseListFetcher and reports progress through BrowseProgressCallback.
 */
package app.iptv

import android.view.View
import android.widget.Toast
import com.lorromex.samiptv.BrowseActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

class BrowseContentLoader(
    private val activity: BrowseActivity,
    private val categories: ArrayList<Category>,
    private val otherCategories: ArrayList<Category>,
    private val query: String
) {
    suspend fun load() {
        activity.filterSuspended = true
        activity.setLoading(true)
        try {
            // Progress counts both lists, because the task receives their concatenation.
            val total = categories.size + otherCategories.size
            // coroutineScope keeps any child fetches inside this call, so a failure in one cancels
            // the rest and reaches the catch below.
            val results = coroutineScope {
                SearchWordsTask(
                    text = query,
                    wordList = ArrayList(categories + otherCategories),
                    source = BrowseListFetcher(otherCategories, activity),
                    settings = BrowseProgressCallback(activity, total)
                ).run(this)
            }
            activity.setLoading(false)
            activity.entryAdapter.setItems(
                results.map { it.entry },
                activity.currentEntryIds()
            )
            // With no matches, a status message naming the query replaces the list. Otherwise the
            // status is hidden and a toast reports the count.
            if (results.isEmpty()) activity.showStatus(
                activity.getString(
                    R.string.no_content_named,
                    query
                )
            )
            else {
                activity.status.visibility = View.GONE
                Toast.makeText(
                    activity,
                    activity.getString(R.string.loaded_results, results.size),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: CancellationException) { throw e } catch (e: Exception) {
            // Any failure other than cancellation ends up here, because cancellation is rethrown
            // above so the coroutine still ends as cancelled. The error's message, or a generic
            // string when it has none, is shown as status.
            activity.setLoading(false)
            activity.showStatus(e.message ?: activity.getString(R.string.unknown_error))
        }
    }
}

/*
 * Runs a supplied channel loader for OnlineBrowseActivity; a reload pushes the list straight into
 * the adapter along with favourites and status, otherwise the stored list is filtered through
 * applySearch.
 */
package app.iptv

import android.view.View
import com.lorromex.samiptv.OnlineBrowseActivity
import com.lorromex.samiptv.R
import java.util.concurrent.CancellationException

suspend fun loadOnline(
    activity: OnlineBrowseActivity,
    block: suspend () -> List<ChannelEntry>,
    reload: Boolean
) {
    try {
        val list = block()
        activity.setLoading(false)
        if (reload) {
            activity.entries = list
            activity.entryAdapter.setItems(list, activity.favoriteIds())
            activity.updateStatus(list)
        } else {
            activity.entries = list
            activity.applySearch()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        activity.setLoading(false)
        val message = e.message ?: activity.getString(R.string.load_failed)
        activity.status.setText(message)
        activity.status.setVisibility(View.VISIBLE)
    }
}

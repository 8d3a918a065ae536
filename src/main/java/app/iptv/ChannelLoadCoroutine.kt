/*
 * Loads a category's channels into the player's channel adapter and refreshes it. Any error is
 * shown as a toast, and the progress overlay is hidden on every path.
 */
package app.iptv

import android.view.View
import com.lorromex.samiptv.PlayerActivity
import java.util.concurrent.CancellationException

suspend fun ChannelLoadCoroutine(activity: PlayerActivity, category: Category) {
    try {
        val adapter = activity.chAdapter
        val channels = IptvApi.loadChannels(category.id)
        activity.run {
            adapter.run {
                data = channels
                // Reads channelNames at channelIndex; an index out of range gives null rather than
                // throwing.
                items = urls.getOrNull(index)
                notifyDataSetChanged()
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation does not show up as an error toast.
        throw e
    } catch (e: Exception) {
        android.widget.Toast.makeText(activity, e.message, android.widget.Toast.LENGTH_SHORT).show()
    } finally {
        activity.overlayProgress.visibility = View.GONE
    }
}

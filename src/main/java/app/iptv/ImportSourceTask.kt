/*
 * The add-a-channel job of the catalogue screens (DialogClickListener, EditText branch): the typed
 * playlist, channel link or @handle becomes one of the user's channels of the screen's catalogue,
 * and the screen reloads with it. It is the coroutine body DialogClickListener hands to launch, so
 * it takes the launch's (scope, continuation) call; the third constructor argument is the
 * continuation slot of that compiled form and stays unused.
 */
package app.iptv

import android.widget.Toast
import com.lorromex.samiptv.EmissionsActivity
import com.lorromex.samiptv.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class ImportSourceTask(
    private val activity: EmissionsActivity,
    private val text: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val channel = try {
            // Resolves the id (playlist, UC id or handle) and the title, then saves the channel at
            // the end of the catalogue's user list; a failed resolution throws before any save.
            ChannelRepository.addUserChannel(activity, activity.catalog, text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            activity.setLoading(false)
            val message = e.message?.takeIf { it.isNotBlank() } ?: activity.getString(R.string.loading_error)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            return
        }
        Toast.makeText(activity, activity.getString(R.string.channel_added, channel.name), Toast.LENGTH_SHORT).show()
        // A source change: the sidebar and the videos are built again with the new channel.
        activity.loadVideos(true)
    }
}

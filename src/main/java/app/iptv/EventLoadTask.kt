package app.iptv

import com.lorromex.samiptv.EventActivity
import kotlinx.coroutines.delay

class EventLoadTask(
    private val activity: EventActivity,
    private val events: ArrayList<Any>,
    private val adapter: ItemAdapter,
    private val callback: LoadingHandler
) {

    suspend fun run() {
        // Fetches at most 40 items; a failure counts as an empty result
        suspend fun tryFetch(): List<Any> =
            try {
                ChannelRepository.prefetchAll(activity, events, true)
                    .take(40)
            } catch (_: Exception) {
                emptyList<Any>()
            }

        tryFetch().let { first ->
            if (first.isEmpty()) {
                // Retry once after a short delay
                delay(2500L)
                tryFetch().let { retry ->
                    adapter.items = retry
                        .ifEmpty { first }
                    adapter.notifyDataSetChanged()
                    callback.onResult(adapter.items.isNotEmpty())
                }
            } else {
                adapter.items = first
                adapter.notifyDataSetChanged()
                callback.onResult(adapter.items.isNotEmpty())
            }
        }
    }
}

/**
 * The videos of the block's channels, newest first: ChannelRepository.loadLatestVideos under the
 * name this task calls it by.
 */
private suspend fun ChannelRepository.prefetchAll(context: android.content.Context, channels: List<*>, newestFirst: Boolean): List<Video> =
    loadLatestVideos(context, channels.filterIsInstance<Channel2>(), newestFirst)

/** Reports whether anything loaded to the block's LoadingHandler (a Function1 on Boolean). */
private fun LoadingHandler.onResult(loaded: Boolean) {
    invoke(loaded)
}

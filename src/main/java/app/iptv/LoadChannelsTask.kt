package app.iptv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class LoadChannelsTask(
    private val scope: CoroutineScope,
    private val repository: ContentBlock,
    private val target: MultiTypeAdapter,
    private val callback: LoadingHandler,
    private val enabled: Boolean
) {
    suspend fun run() {
        repository.items.map { item ->
            scope.async {
                val task = ChannelLoader(enabled, item)
                task.run()
            }
        }
            .awaitAll()
            .flatten()
            .also { loaded ->
                target.items = loaded
                target.notifyDataSetChanged()
            }
            .isNotEmpty()
            .let { callback.onResult(it) }
    }
}

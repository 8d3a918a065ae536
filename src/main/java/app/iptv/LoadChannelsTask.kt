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
                val task = ChannelLoader(enabled, item as MatchItem)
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

/** One request's entry as a list (empty when nothing was found), so the results can be flattened. */
private suspend fun ChannelLoader.run(): List<ChannelEntry> = listOfNotNull(load())

/** Reports whether anything loaded to the block's LoadingHandler (a Function1 on Boolean). */
private fun LoadingHandler.onResult(loaded: Boolean) {
    invoke(loaded)
}

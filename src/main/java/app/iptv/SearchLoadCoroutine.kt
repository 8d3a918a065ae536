/*
 * The search load of OnlineBrowseActivity (SearchEditorListener): the block handed to loadEntries
 * for a typed query. Kind 0 searches the screen's own catalogue: podcasts on iTunes (the "sa" then
 * "fr" stores) in podcast mode, radio stations by name otherwise. The third constructor argument is
 * the continuation slot of the compiled coroutine form and stays unused.
 */
package app.iptv

import com.lorromex.samiptv.OnlineBrowseActivity
import kotlin.coroutines.Continuation

class SearchLoadCoroutine(
    private val activity: OnlineBrowseActivity,
    private val query: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> List<ChannelEntry> {

    override suspend fun invoke(): List<ChannelEntry> = when (kind) {
        0 -> if (activity.mode == "podcast") PodcastRepository.searchPodcasts(query) else RadioRepository.search(query)
        else -> throw IllegalArgumentException("SearchLoadCoroutine: unknown kind $kind")
    }
}

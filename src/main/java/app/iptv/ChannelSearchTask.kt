/*
 * Fetches one category's entries while holding a permit from a shared semaphore, keeps those whose
 * normalized title contains every search word, and tags each hit with the category name. A shared
 * counter, bumped under a lock on TextNormalizer, reports how many categories have finished out of
 * the total.
 */
package app.iptv

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Semaphore

class ChannelSearchTask(
    private val limiter: Semaphore,
    private val source: BrowseListFetcher,
    private val item: Category,
    private val settings: BrowseProgressCallback,
    private val counter: Ref.IntRef,
    private val items: ArrayList<Category>,
    private val words: ArrayList<String>
) {
    suspend fun search(): List<SearchHit> {
        limiter.acquire()
        try {
            // A failed fetch counts as an empty result; cancellation is passed on
            val entries = try {
                source(item)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                emptyList()
            }
            val n: Int = synchronized(TextNormalizer.INSTANCE) { ++counter.element }
            settings(n, items.size)
            return entries.filter { TextNormalizer.containsAllWords(TextNormalizer.normalize2(it.title)
, words) }.map { SearchHit(it, item.name) }
        } finally {
            // Released even on failure or cancellation, so waiting tasks can take the permit.
            limiter.release()
        }
    }
}

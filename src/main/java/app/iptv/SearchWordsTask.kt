/*
 * Splits the normalized query into words and starts one ChannelSearchTask per category in the
 * given scope, with at most six fetching at once. The results are merged, deduplicated by entry
 * key keeping the first, and sorted by a comparator built from the last word.
 */
package app.iptv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlin.jvm.internal.Ref

class SearchWordsTask(
    private val text: String,
    private val wordList: ArrayList<Category>,
    private val source: BrowseListFetcher,
    private val settings: BrowseProgressCallback
) {
    suspend fun run(scope: CoroutineScope): List<SearchHit> {
        val words = TextNormalizer.normalize2(text).split(' ').filter { !it.isBlank() }
        // Returning here also keeps words.last() below from throwing.
        if (words.isEmpty()) return emptyList()
        val limiter = Semaphore(6)
        val counter = Ref.IntRef()
        val deferred = wordList.map { item ->
            scope.async {
                ChannelSearchTask(limiter, source, item, settings, counter, wordList, words.toCollection(ArrayList())).search()
            }
        }
        return deferred.awaitAll().flatten().distinctBy { it.entry.key() }.sortedWith(SortComparator(words.last(), 0))
    }
}

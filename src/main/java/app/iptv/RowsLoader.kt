/*
 * Resolves every stream of a rubrique concurrently, puts the non-null results into the adapter,
 * and then either hides the row's views or moves focus into it.
 */
package app.iptv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorromex.samiptv.RubriqueActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class RowsLoader(
    private val rubrique: Rubrique,
    private val adapter: ItemAdapter,
    private val header: TextView,
    private val list: RecyclerView,
    private val context: RubriqueActivity
) {

    /**
     * As an extension on the caller's scope, each async job is a child of that scope; awaitAll
     * returns results in stream order and fails as a whole if any lookup throws.
     */
    suspend fun CoroutineScope.load() {
        val streams = rubrique.allStreams()
        val liveJobs = streams.map { stream ->
            async {
                NowPlayingLoader(stream).load()
            }
        }

        val live = liveJobs.awaitAll()
        val nonNullLive = live.filterNotNull()
        adapter.items = nonNullLive
        adapter.notifyDataSetChanged()

        // When no stream resolved, both the label and the list are hidden rather than shown empty.
        if (nonNullLive.isEmpty()) {
            header.visibility = View.GONE
            list.visibility = View.GONE
        } else {
            val rows = context.rowsContainer
            // Focus is requested only when nothing in the rows container holds it, and it is
            // posted so that it runs after the new items are laid out.
            if (rows.findFocus() == null) {
                list.post(
                    FocusRunnable(list)
                )
            }
        }
    }
}

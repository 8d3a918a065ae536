/*
 * Fetches a podcast feed on the IO dispatcher and fills the screen's episode list, cover and
 * message views. View updates run on the caller's dispatcher after the fetch, so load belongs in a
 * main-thread coroutine.
 */
package app.iptv

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorromex.samiptv.PodcastActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PodcastLoader(
    private val entry: ChannelEntry,
    private val activity: PodcastActivity,
    private val coverView: ImageView,
    private val adapter: MultiTypeAdapter,
    private val messageView: TextView,
    private val recyclerView: RecyclerView,
    private val progressBar: ProgressBar
) {
    /**
     * Set to the feed's cover URL only when that cover was applied; otherwise it stays null.
     */
    var nameRef: String? = null
    var itemsRef: List<Any?> = emptyList()
    suspend fun load() {
        try {
            val y = withContext(Dispatchers.IO) { PodcastFetchBlock(entry.url).invoke() }
            // Use the feed's cover only when the entry has none of its own
            if (y.image.isNotBlank() && entry.image.isBlank()) {
                nameRef = y.image
                Glide.with(activity).load(nameRef).into(coverView)
            }
            itemsRef = y.episodes
            adapter.items = itemsRef
            adapter.notifyItemsChanged()
            // An empty feed shows a message instead. Otherwise focus is posted so it runs after
            // the list lays out.
            if (itemsRef.isEmpty()) {
                messageView.setText(R.string.no_episodes)
                messageView.visibility = View.VISIBLE
            } else recyclerView.post(FocusRunnable(recyclerView, 1))
        } catch (e: Exception) {
            // Any fetch or parse failure shows its message. The finally block hides the progress
            // bar on both outcomes.
            messageView.text = e.message
            messageView.visibility = View.VISIBLE
        } finally { progressBar.visibility = View.GONE }
    }
}

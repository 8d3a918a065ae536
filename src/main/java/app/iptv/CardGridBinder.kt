/*
 * Fills a container with rows of video cards for one block, laid out as a grid that adapts to
 * screen width. The video fetch is retried once after a short pause when it comes back empty. Each
 * card opens the whole list at its own index when clicked. Focus is then posted into the grid if
 * the screen has none.
 */
package app.iptv

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorromex.samiptv.R
import com.lorromex.samiptv.RubriqueActivity
import kotlinx.coroutines.delay

class CardGridBinder(
    private val activity: RubriqueActivity,
    private val section: Block,
    private val countView: TextView,
    private val container: LinearLayout,
    private val row: Rubrique
) {

    /**
     * At most 40 videos are kept, and any exception becomes an empty list, so bind only has to
     * check for emptiness.
     */
    private suspend fun fetchVideos(): List<Video> {
        return try {
            ChannelRepository.prefetchAll(
                activity,
                section.channels, true
            ).take(40)
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun bind() {
        var videos = fetchVideos()
        if (videos.isEmpty()) {
            // Waits 2.5 s, then retries once; a second empty result hides the block.
            delay(2500)
            val retry = fetchVideos()
            videos = retry
        }
        if (videos.isEmpty()) {
            countView.visibility = View.GONE
            container.visibility = View.GONE
        } else {
            // The title is read before the loop because the loop's local row shadows the row
            // property.
            val rubriqueTitle = row.title
            container.removeAllViews()
            val screenWidth = activity.resources.configuration.screenWidthDp
            // Columns are the screen width in dp divided by 220, clamped to 2 to 6: 960 dp gives
            // 4, 300 dp gives 2 and 1920 dp gives 6.
            val columns = (screenWidth / 220).coerceIn(2, 6)
            for ((rowIndex, chunk) in videos.chunked(columns).withIndex()) {
                val row = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
                for (col in 0 until columns) {
                    // This is the video's position in the full list; with 4 columns, row 2 column
                    // 1 is index 9, which is what the click listener receives.
                    val index = rowIndex * columns + col
                    if (col < chunk.size) {
                        val video = chunk[col]
                        val card = LayoutInflater.from(activity).inflate(
                            R.layout.item_card1,
                            row,
                            false
                        ).apply {
                            findViewById<TextView>(R.id.card_item_title).text = video.title
                            // Blank parts are dropped before joining, so the separator never
                            // appears at either end.
                            findViewById<TextView>(R.id.card_item_badge).text =
                                listOf(
                                    video.channel,
                                    ChannelRepository.timeAgo(video.publishedAt)
                                )
                                .filter { !it.isBlank() }
                                .joinToString(" · ")
                            Glide.with(activity)
                                .load(video.getThumbnailUrl())
                                .fitCenter()
                                .placeholder(R.drawable.default_logo)
                                .centerCrop()
                                .into(findViewById<ImageView>(R.id.card_item_image))
                            setOnClickListener(
                                RubriqueItemClickListener(activity, videos, index, rubriqueTitle)
                            )
                        }
                        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        val margin = activity.dpToPx(6)
                        params.setMargins(margin, margin, margin, margin)
                        row.addView(card, params)
                    } else {
                        // A short last row is padded with empty views of equal weight, so its
                        // cards keep the same width as those in full rows.
                        row.addView(View(activity), LinearLayout.LayoutParams(0, 1, 1f))
                    }
                }
                container.addView(row, LinearLayout.LayoutParams(-1, -2))
            }
        }
        val rows = activity.rowsContainer
        // This runs even when the block was hidden; focus is posted only if nothing in the rows
        // container has it yet.
        if (rows.findFocus() == null) {
            container.post(
                PanelFocusRunnable(container)
            )
        }
    }
}

/**
 * The videos of the block's channels, newest first: ChannelRepository.loadLatestVideos under the
 * name this binder calls it by.
 */
private suspend fun ChannelRepository.prefetchAll(context: android.content.Context, channels: List<*>, newestFirst: Boolean): List<Video> =
    loadLatestVideos(context, channels.filterIsInstance<Channel2>(), newestFirst)

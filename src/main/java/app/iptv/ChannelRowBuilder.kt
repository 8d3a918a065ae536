/*
 * Turns one section's items into a fixed-width grid of clickable channel cards inside a vertical
 * container. build first resolves every item concurrently through loadTrackInfo and drops those
 * that yield null. It then splits the rest into rows of columns cards, padding the last row with
 * blank views. Each card gets its name, an optional subtitle, a logo loaded through Glide and a
 * click listener that carries the card's position in the full resolved list. Afterwards it reports
 * through the LoadingHandler whether anything loaded, hides the RecyclerView, and shows or hides
 * the container.
 */
package app.iptv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorromex.samiptv.EventActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Builds a grid of channel cards for one home-screen section.
 *
 * Handles:
 *   - Loading every item of the section concurrently
 *   - Laying out channels into rows with [columns] items per row
 *   - Click handling, focus, and loading callbacks
 */
// Builds a grid of channel cards for a single home-screen section.
internal class ChannelRowBuilder(
    private val section: ContentBlock,
    private val activity: EventActivity,
    private val container: LinearLayout,
    private val columns: Int,
    private val callback: LoadingHandler,
    private val recycler: RecyclerView
) {
    suspend fun build(scope: CoroutineScope) {

        // All async calls start before awaitAll suspends, so the items resolve in parallel while
        // the results keep the section's order; if any call throws, awaitAll rethrows before any
        // view is touched.
        val channels = section.items
            .map { row ->
                scope.async {
                    TrackInfoLoader(row as MatchItem).load()
                }
            }.awaitAll()
            .filterNotNull()

        // Build rows
        val rows = channels.chunked(columns)

        // Clearing first lets build run again on the same container without stacking a second grid
        // under the old one.
        container.removeAllViews()

        rows.forEachIndexed { rowIndex, rowItems ->
            val rowLayout = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
            }

            for (i in 0 until columns) {
                // This equals the card's index in the full channels list because every row but the
                // last is full: with 3 columns, row 1 slot 2 gives 1 * 3 + 2 = 5.
                val channelIndex =
                    rowIndex * columns + i

                if (i < rowItems.size) {
                    val channel = rowItems[i]
                    val card = LayoutInflater.from(activity)
                        .inflate(
                            R.layout.channel_view,
                            rowLayout,
                            false
                        )
                    card.findViewById<TextView>(R.id.name).text =
                        channel.name
                    card.findViewById<TextView>(R.id.sub).apply {
                        text = channel.sub
                        // GONE rather than INVISIBLE, so a blank subtitle takes no vertical space
                        // in the card.
                        visibility = if (channel.sub.isBlank()) View.GONE else View.VISIBLE
                        maxLines = 2
                        setTextColor(0xFFFFD27A.toInt())
                    }

                    val logo = card.findViewById<ImageView>(R.id.logo)
                    val spinner = card.findViewById<View>(R.id.logo_loader)
                    logo.visibility = View.GONE
                    spinner.visibility = View.VISIBLE
                    // The logo starts hidden behind the spinner, and both views are handed to
                    // ImageLoadListener2; with a blank image URL no load starts and the views stay
                    // as set just above.
                    if (!channel.image.isBlank()) {
                        Glide.with(activity)
                            .load(channel.image)
                            .centerInside()
                            .listener(ImageLoadListener2(logo, spinner))
                            .into(logo)
                    }

                    // The listener gets the whole resolved list together with channelIndex, not
                    // just this row's items.
                    card.setOnClickListener(
                        ListClickListener(
                            channelIndex,
                            0,
                            activity,
                            channels,
                        )
                    )

                    // Zero width with weight 1 splits the row evenly among the columns slots; the
                    // height comes from the inflated layout when it set one, otherwise wrap
                    // content.
                    val params = LinearLayout.LayoutParams(
                        0,
                        card.layoutParams?.height ?: LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )

                    val margin = activity.dpToPx(7)
                    params.setMargins(
                        margin,
                        margin,
                        margin,
                        margin
                    )

                    rowLayout.addView(card, params)
                } else {
                    // Empty placeholder to keep grid alignment
                    val empty = View(activity)
                    // The placeholder uses the same zero-width, weight-1 sizing as a card, so
                    // cards in a short last row stay as wide as those in full rows.
                    rowLayout.addView(
                        empty,
                        LinearLayout.LayoutParams(
                            0,
                            1,
                            1f
                        )
                    )
                }
            }

            container.addView(
                rowLayout,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // This runs on every build, including when every item resolved to null, so the handler
        // also hears about an empty section.
        callback.onItemsLoaded(channels.isNotEmpty())
        // toggles visibility as needed
        recycler.visibility = View.GONE
        container.visibility = if (channels.isNotEmpty()) View.VISIBLE else View.GONE
        // Ensure we don't fight with any previous focus assignment
        if (channels.isNotEmpty()) {
            // Focus is only queued when nothing under activity.rows already holds it; post runs
            // ChannelRowFocus on a later pass of the UI thread, after the rows added above are in
            // place.
            if (activity.rows.findFocus() == null) {
                container.post(
                    PanelFocusRunnable(container, 0)
                )
            }
        }
    }

}

/** Reports whether any card was built to the section's LoadingHandler (a Function1 on Boolean). */
private fun LoadingHandler.onItemsLoaded(loaded: Boolean) {
    invoke(loaded)
}

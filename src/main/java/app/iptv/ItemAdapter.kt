/*
 * Shows a list either as grid tiles for LiveItem entries or as video cards for Video entries. The
 * constructor used fixes the mode, and it applies to every row. Callers replace items and then
 * call notifyDataSetChanged. A click passes the whole item list and the clicked position to the
 * listener. Glide loads each tile's logo or card thumbnail.
 */
package app.iptv

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorromex.samiptv.R

class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 selects LiveItem grid tiles and anything else selects Video cards; both create and bind
     * switch on this field, not on the view type RecyclerView passes.
     */
    val viewType: Int
    /**
     * Both constructors set this to false; when true, rows fill the parent's width and grid
     * subtitles get two lines in amber.
     */
    val compact: Boolean
    @JvmField
    val listener: (Any, Int) -> Unit

    /**
     * Every element must be of the class the mode expects, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    @JvmField
    var items: List<Any> = emptyList()

    @Suppress("UNCHECKED_CAST")
    constructor(listener: ListUpdateTask) : super() { this.viewType = 0; this.compact = false; this.listener = listener as (Any, Int) -> Unit }
    @Suppress("UNCHECKED_CAST")
    constructor(listener: EpisodeClickHandler) : super() { this.viewType = 1; this.compact = false; this.listener = listener as (Any, Int) -> Unit }

    override fun getItemCount(): Int = when (this.viewType) {
        0 -> items.size
        else -> items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (viewType) {
            0 -> {
                val h = holder as GridViewHolder
                val item = items[pos] as LiveItem
                h.titleView.text = item.name
                h.subtitleView.text = item.sub
                h.subtitleView.isVisible = !item.sub.isBlank()
                if (compact) {
                    h.subtitleView.maxLines = 2
                    h.subtitleView.setTextColor(0xFFFFD27A.toInt())
                }
                val posterUrl = item.image
                val logoView = h.logoView
                // The logo is hidden and its Glide request cleared first, so a recycled holder
                // neither shows the previous row's logo nor gets a late result from its old
                // request.
                logoView.isVisible = false
                h.focusView.isVisible = true
                Glide.with(logoView).clear(logoView)
                // With a blank URL no request is made and the logo stays hidden.
                if (!posterUrl.isBlank()) {
                    Glide.with(logoView)
                        .load(posterUrl)
                        .centerInside()
                        .listener(GridLogoRevealListener(h))
                        .into(logoView)
                }
                h.itemView.setOnClickListener {
                    // The position is read at click time rather than using the bound pos, because
                    // rows can move after binding. It is NO_POSITION while a change is still
                    // pending layout.
                    val position = h.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) listener(items, position)
                }
            }
            else -> {
                val r = holder as VideoCardViewHolder
                val ep = items[pos] as Video
                r.title.text = ep.title
                val ago = ChannelRepository.timeAgo(ep.publishedAt)
                // A channel of "News" and an age of "2 h" give "News · 2 h"; blank parts are
                // dropped so no stray separator appears.
                r.subtitle.text = listOf(ep.channel, ago)
                    .filter { !it.isBlank() }
                    .joinToString(" \u00b7 ")
                Glide.with(r.poster)
                    .load(ep.thumbnailUrl)
                    .fitCenter()
                    .placeholder(R.drawable.placeholder_poster)
                    .centerCrop()
                    .into(r.poster)
                r.itemView.setOnClickListener {
                    val position = r.bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) listener(items, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_channel_grid, parent, false)
                if (compact) {
                    (view.layoutParams as ViewGroup.MarginLayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                    view.layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                }
                return GridViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_card, parent, false)
                (view.layoutParams as ViewGroup.MarginLayoutParams).width =
                    if (compact) ViewGroup.LayoutParams.MATCH_PARENT
                    else (210 * parent.resources.displayMetrics.density).toInt()
                // Assigning the params back makes the view request a new layout with the changed
                // width.
                view.layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                return VideoCardViewHolder(view)
            }
        }
    }
}

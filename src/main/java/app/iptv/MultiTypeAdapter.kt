/*
 * One RecyclerView adapter serving four layouts, chosen once by the public constructor through
 * type: 0 episodes, 1 rubrique tiles, 2 channel cards, and anything else surah entries. The two
 * untyped params hold the callback and the data, cast back on every bind and click. For types 0, 2
 * and 3 the list lives in params2, which is mutable so a caller can swap it and then notify. Type
 * 1 keeps its list in params1 and its handler in params2. Every view holder uses the same layout
 * for the whole adapter.
 */
package app.iptv

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorromex.samiptv.R

/**
 * The private constructor lets only the typed constructors choose a matching type and parameter
 * layout; a mismatch would fail with a ClassCastException on first bind.
 */
class MultiTypeAdapter private constructor(
    val type: Int,
    val params1: Any,
    params2: Any
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(onClick: (Int) -> Unit) :
            this(0, onClick, emptyList<Episode>())

    constructor(
        items: List<Rubrique>,
        handler: RubriqueClickHandler
    ) :
            this(1, items, handler)

    constructor(host: OpenEntryHandler) :
            this(2, host, emptyList<ChannelEntry>())

    constructor(selector: SurahSelector) :
            this(3, selector, emptyList<Int>())

    /**
     * The callback or host (params1) under the name ActionClickListener reads it by.
     */
    @JvmField
    val source: Any = params1

    /**
     * The second parameter: the shown list for types 0, 2 and 3 (swapped by callers, then
     * notified), the click handler for type 1. Stored as the field items, which ActionClickListener
     * reads and LoadChannelsTask / PodcastLoader assign; params2 is the same value.
     */
    @JvmField
    var items: Any = params2

    var params2: Any
        get() = items
        set(value) { items = value }

    /** PodcastLoader: the list in items was replaced, so every row is bound again. */
    fun notifyItemsChanged() = notifyDataSetChanged()

    /**
     * Type 1 is the only case whose list sits in params1.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> (params2 as List<*>).size
            1 -> (params1 as List<*>).size
            2 -> (params2 as List<*>).size
            else -> (params2 as List<*>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val h = holder as EpisodeViewHolder
                val e = (params2 as List<*>)[position] as Episode
                // Untitled episodes are numbered from their 1-based position, so position 0 shows
                // "Épisode 1".
                val displayTitle = if (e.title.isBlank()) "Épisode " + (position + 1) else e.title
                h.titleView.text = displayTitle
                Glide.with(h.iconView)
                    .load(if (e.image.isBlank()) null else e.image)
                    .fitCenter()
                    .placeholder(R.drawable.default_logo)
                    .into(h.iconView)
                // The position is read again at click time so the episode taken is whatever sits
                // there now; a holder that is being removed reports NO_POSITION and ignores the
                // click.
                h.itemView.setOnClickListener {
                    val pos = h.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        @Suppress("UNCHECKED_CAST")
                        val callback = params1 as (Int) -> Unit
                        callback(pos)
                    }
                }
            }

            1 -> {
                val h = holder as ChannelViewHolder
                val r = (params1 as List<*>)[position] as Rubrique
                h.titleView.text = r.title
                h.badgeView.visibility = if (r.showBadge) View.VISIBLE else View.GONE
                val card = h.itemView
                val density = card.resources.displayMetrics.density
                val color = r.color
                // Diagonal gradient from the rubrique color to a darkened shade of it
                val background = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(color, ColorUtils.blendARGB(color, -16777216, 0.6f))
                )
                // The radius is given in dp and converted to pixels, so with a density of 1.5 it
                // becomes 27 px; clipToOutline then clips the card's content to those corners.
                background.cornerRadius = 18 * density
                card.background = background
                card.clipToOutline = true
                h.subtitleView.text = r.subtitle
                val image = r.image
                // The subtitle text is shown only when there is no image, and a missing image also
                // clears any icon left behind by a recycled holder.
                h.subtitleView.visibility = if (image.isBlank()) View.VISIBLE else View.GONE
                if (image.isBlank()) {
                    h.iconView.setImageDrawable(null)
                } else {
                    Glide.with(h.iconView).load(image).centerCrop().into(h.iconView)
                }
                // Unlike type 0, this listener keeps the rubrique bound here rather than looking
                // up the position again.
                card.setOnClickListener {
                    (params2 as RubriqueClickHandler).onRubriqueClick(r)
                }
            }

            2 -> {
                val h = holder as ChannelCardViewHolder
                val c = (params2 as List<*>)[position] as ChannelEntry
                h.title.text = c.title
                Glide.with(h.thumbnail)
                    .load(c.image)
                    .fitCenter()
                    .placeholder(R.drawable.default_logo)
                    .centerCrop()
                    .into(h.thumbnail)
                h.itemView.setOnClickListener {
                    (params1 as OpenEntryHandler).invoke(c)
                }
            }

            else -> {
                val holder2 = holder as SurahViewHolder
                // Entries are 1-based chapter numbers used to index surahNames, so 1 reads index
                // 0, and 0 or a number beyond the list throws.
                val chapterNumber = ((params2 as List<*>)[position] as Number).toInt()
                holder2.titleView.text = chapterNumber.toString()
                val chapterTitle = QuranData.surahNames[chapterNumber - 1]
                holder2.subtitleView.text = chapterTitle
                holder2.itemView.setOnClickListener {
                    (params1 as SurahSelector).onSurahSelected(chapterNumber)
                }
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val view = LayoutInflater.from(group.context).inflate(R.layout.item_channel, group, false)
                EpisodeViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(group.context).inflate(R.layout.item_program, group, false)
                ChannelViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(group.context).inflate(R.layout.item_card, group, false)
                // Card width is forced to 132 dp in pixels, so a density of 2.0 gives 264 px; the
                // inflated layout's own width is replaced.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                val width = 132 * group.resources.displayMetrics.density
                params.width = width.toInt()
                view.layoutParams = params
                ChannelCardViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(group.context).inflate(R.layout.item_surah, group, false)
                SurahViewHolder(view)
            }
        }
    }
}

// Holder and model fields under the names the binding above uses.
// Episode row (item_channel).
private val EpisodeViewHolder.titleView get() = title
private val EpisodeViewHolder.iconView get() = icon
// Rubrique tile (item_program): logo, title, short-title text and the "new" badge.
private val ChannelViewHolder.titleView get() = title
private val ChannelViewHolder.subtitleView get() = subtitle
private val ChannelViewHolder.iconView get() = logo
private val ChannelViewHolder.badgeView get() = epg
private val Rubrique.showBadge get() = isNew
private val Rubrique.subtitle: String get() = shortTitle

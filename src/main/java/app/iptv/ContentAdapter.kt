/*
 * Backs one RecyclerView in one of three layouts chosen by the constructor. Mode 2 lists
 * ChannelEntry rows from data. Mode 1 mixes String section headers with Novelty cards from items.
 * Mode 0 shows WatchItem cards with remaining time and progress, also from items. The mode field
 * drives getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder alike, so a new
 * mode must be handled in all four. The roles of data and items change between modes and every
 * access casts them, so callers must keep the types each mode expects.
 */
package app.iptv

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.Utils
import app.youtube.DispatchAction
import com.bumptech.glide.Glide
import com.lorromex.samiptv.NouveautesActivity
import com.lorromex.samiptv.R

// Adapter generique pour les contenus IPTV (films / series / chaines)
class ContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set once by the constructor to 0, 1 or 2; every override branches on it.
     */
    val mode: Int
    /**
     * Holds the first constructor argument, whose type differs per mode, hence Any?.
     */
    @JvmField
    val host: Any?
    @JvmField
    var data: Any? = null
    /**
     * Modes 0 and 1 keep the shown list here. In mode 2 it holds the current channel's String id,
     * compared with ChannelEntry.e, and stays null until assigned, so no row is selected.
     */
    var items: Any? = null

    /**
     * Channel list mode: rows come from data, which starts empty, so the count is 0 until a list
     * is assigned.
     */
    constructor(f: ListUpdateTask) : super() {
        mode = 2
        host = f
        data = emptyList<Any>()
    }
    /**
     * New-items mode: data keeps the activity, used for formatAge, and items starts empty.
     */
    constructor(activity: NouveautesActivity, f: DispatchAction) : super() {
        mode = 1
        data = activity
        host = f
        items = emptyList<Any>()
    }
    /**
     * Mode 0 keeps the second callback in data and starts with no items.
     */
    constructor(f: ItemCallback, g: ItemCallback) : super() {
        mode = 0
        host = f
        data = g
        items = emptyList<Any>()
    }

    /**
     * A field holding the wrong type for the mode throws ClassCastException here.
     */
    override fun getItemCount(): Int = when (mode) {
        0, 1 -> (items as List<*>).size
        else -> (data as List<*>).size
    }

    /**
     * Only mode 1 has two view types: a String entry is a header (0), anything else a card (1),
     * and an out-of-range position also gives 1.
     */
    override fun getItemViewType(position: Int): Int = when (mode) {
        1 -> if ((items as List<*>).getOrNull(position) is String) 0 else 1
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            1 -> {
                val obj = (items as List<*>)[position]
                // Headers use the bare TextView built in onCreateViewHolder, so the item view
                // itself receives the text.
                if (holder is RowViewHolder) (holder.itemView as TextView).text = obj as String
                else {
                    val item = obj as ContentItem
                    val ph = holder as ProgramViewHolder
                    with(ph) {
                        subtitle.text = item.name
                        val host = data as NouveautesActivity
                        // The badge and time line depend on item.a. A film joins item.e and its
                        // age with a middle dot, dropping blanks. A series shows only the age. Any
                        // other kind is treated as new episodes.
                        val label = if (item.type == "film") {
                            badge.setText(R.string.nouveautes_badge_film); badge.setBackgroundResource(R.drawable.bg_novelty_badge_film)
                            listOf(item.category, host.formatAge(item.addedAt)).filter { !it.isBlank() }.joinToString(" · ")
                        } else if (item.type == "serie") {
                            badge.setText(R.string.nouveautes_badge_serie); badge.setBackgroundResource(R.drawable.bg_novelty_badge_serie)
                            host.formatAge(item.addedAt)
                        } else {
                            // For example, an item.h of "3 nouveaux episodes" gives the badge "3
                            // ÉP."; without a leading count, the first 12 characters of item.h in
                            // upper case are used.
                            val shortTitle = Regex("^(\\d+) nouveaux").find(item.episode)?.groupValues?.get(1)?.plus(" ÉP.")
                                ?: item.episode.uppercase().take(12)
                            badge.text = shortTitle; badge.setBackgroundResource(R.drawable.bg_novelty_badge_episode)
                            // When item.h contains "jusqu", the text inside its first parentheses
                            // is put before the age, followed by a middle dot.
                            val version = if (item.episode.contains("jusqu"))
                                "${item.episode.substringAfter("(").substringBefore(")")} · " else ""
                            "$version${host.formatAge(item.addedAt)}"
                        }
                        time.text = label
                        Glide.with(logo).load(item.imageUrl.takeIf { it.isNotBlank() }).fitCenter()
                            .placeholder(R.drawable.bg_channel_initial).into(logo)
                    }
                    (holder.itemView as View).setOnClickListener(ActionClickListener(this@ContentAdapter, 9, item))
                }
            }
            0 -> {
                val item = (items as List<*>)[position] as WatchItem
                with(holder as ContinueWatchingViewHolder) {
                    val ctx = itemView.context
                    badge.setText(item.b)
                    title.setText(item.d)
                    // Duree totale enregistree moins la position deja regardee, en minutes
                    val remaining = ((if (item.a.isBlank()) 0L else Utils.getPrefs(ctx).getLong("d" + Utils.urlKey(item.a), 0L)) -
                        Utils.getSavedPosition(ctx, item.a)) / 60_000
                    // Integer division gives whole minutes: 5,400,000 ms total minus 1,800,000 ms
                    // watched is 60, shown as "Reste 1 h 00"; 45 shows "Reste 45 min"; zero or
                    // less, as with a blank item.a, shows nothing.
                    detail.text = if (remaining <= 0) "" else if (remaining >= 60) {
                        "Reste ${remaining / 60} h ${"%02d".format(remaining % 60)}"
                    } else "Reste $remaining min"
                    // The fraction is multiplied by 1000 and truncated, so 0.2505 becomes 250.
                    progress.progress = (Utils.progressFraction(ctx, item.a) * 1000).toInt()
                    Glide.with(thumbnail).load(item.c.takeIf { it.isNotBlank() }).fitCenter()
                        .placeholder(R.drawable.bg_channel_initial).centerCrop().into(thumbnail)
                    // A click sends action 3 and a long click action 2, both carrying the
                    // WatchItem.
                    container.setOnClickListener(ActionClickListener(this@ContentAdapter, 3, item))
                    container.setOnLongClickListener(LongClickListener(this@ContentAdapter, 2, item))
                }
            }
            else -> {
                val item = (data as List<*>)[position] as ChannelEntry
                with(holder as ItemViewHolder) {
                    // Numbers are 1-based, taken from the adapter position.
                    numberText.text = (position + 1).toString()
                    // Nom de la chaine
                    titleText.text = item.title
                    // La chaine en cours est marquee comme selectionnee sur la vue
                    itemView.isSelected = item.id.isNotBlank() && item.id == items as String?
                    Glide.with(logo).load(item.image.takeIf { it.isNotBlank() }).fitCenter()
                        .placeholder(R.drawable.bg_channel_initial).into(logo)
                    // Unlike the other modes, this listener gets the holder rather than the entry.
                    itemView.setOnClickListener(ActionClickListener(this@ContentAdapter, 10, this))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (mode) {
        1 -> if (viewType == 0) {
            // Header padding is given in dp and scaled by density; at density 2, 12 dp becomes 24
            // px.
            val d = parent.resources.displayMetrics.density
            RowViewHolder(TextView(parent.context).apply {
                setTextColor(0xFFF0F3F6.toInt()); textSize = 16f
                setTypeface(typeface, Typeface.BOLD)
                setPadding((6 * d).toInt(), (12 * d).toInt(), 0, (4 * d).toInt())
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the text.
                layoutParams = RecyclerView.LayoutParams(-1, -2)
            })
        } else ProgramViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nouveaute, parent, false).apply {
            // Cards react to focus through PresetFocusScaleListener with 3; mode 0 passes 0.
            setOnFocusChangeListener(PresetFocusScaleListener(3))
        })
        0 -> ContinueWatchingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_channel, parent, false)).apply {
            // Clips the container's children to its outline.
            container.setClipToOutline(true)
            container.setOnFocusChangeListener(PresetFocusScaleListener(0))
        }
        else -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_watch_next, parent, false))
    }

}

// View holder fields under the names the binding above uses.
// Novelty card (item_nouveaute): the holder's title view carries the film / série / épisodes badge.
private val ProgramViewHolder.badge: TextView get() = title
// Continue-watching card (item_live_channel).
private val ContinueWatchingViewHolder.badge: TextView get() = badgeText
private val ContinueWatchingViewHolder.title: TextView get() = titleText
private val ContinueWatchingViewHolder.detail: TextView get() = detailText
// Channel row (item_watch_next): poster is the logo, title the name, sub the channel number.
private val ItemViewHolder.numberText: TextView get() = subtitle
private val ItemViewHolder.titleText: TextView get() = title
private val ItemViewHolder.logo: android.widget.ImageView get() = poster

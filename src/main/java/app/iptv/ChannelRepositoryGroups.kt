/*
 * The grouped fetches of the YouTube catalogue screens, as members of ChannelRepository under the
 * names EmissionsActivity, CatalogListBuilder and AcademyFocusUpdater call: a catalogue's channels
 * together with their videos (ChannelGroup), the sidebar rows built from such a group, the videos
 * of a chosen set of channels, a shuffled mix of every catalogue, the cache reset, the start of the
 * YouTube player over a list, and the education levels on offer. Each stands on the repository's
 * own loaders: loadCatalog (feed, remote list or defaults, plus the user's channels), the per-source
 * video load of MovieListLoadCoroutine.kt (typed entries, listed feed videos, or the channel's
 * YouTube feed with its 30-minute cache) and loadLevels.
 */
package app.iptv

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.lorromex.samiptv.R

/**
 * A catalogue's channels and the videos shown for them. [withAllRow] marks a group whose sidebar
 * (buildCategoryList) carries the "__all__" row itself: the emissions screen shows the list as it
 * comes, while the other catalogue screens put their own "all" row in front of it.
 */
class ChannelGroup(
    val catalog: Catalog,
    val channels: List<Channel2>,
    val videos: List<Video>,
    val withAllRow: Boolean = false,
)

/**
 * What the catalogue fetches keep between calls: the application context the preference caches
 * live in (given by attach or loadCategoryChannels), the catalogue of the last fetch (its page
 * count and order apply to the channel fetches that follow, e.g. a category click) and the
 * emissions group last loaded (openHandles; reused while the source has not changed).
 */
private object CatalogMemory {
    @Volatile var context: Context? = null
    @Volatile var catalog: Catalog? = null
    @Volatile var emissions: ChannelGroup? = null
}

/** Channels taken for a shuffled mix of every catalogue (fetchMixedRandomly). */
private const val MIX_CHANNELS = 12

/** Gives the repository the application context its caches use (EmissionsActivity.onCreate). */
fun ChannelRepository.attach(context: Context) {
    CatalogMemory.context = context.applicationContext
}

private fun catalogContext(): Context =
    CatalogMemory.context ?: throw IllegalStateException("ChannelRepository.attach was not called")

/**
 * Feed pages read per YouTube channel. Queue catalogues (music, kids songs) play as long
 * sequential lists, so they take the most the feed gives (4); the others the latest page.
 */
private fun pagesFor(catalog: Catalog): Int = if (catalog.queue) 4 else 1

/** The channels of [catalog] for the sidebar (CatalogListBuilder): loadCatalog under this name. */
suspend fun ChannelRepository.loadCategoryChannels(context: Context, catalog: Catalog): List<Channel2> {
    attach(context)
    CatalogMemory.catalog = catalog
    return loadCatalog(context, catalog)
}

/** Loads [catalog]'s channels, then the videos of all of them, in the catalogue's order. */
private suspend fun ChannelRepository.loadGroup(catalog: Catalog, withAllRow: Boolean): ChannelGroup {
    val context = catalogContext()
    CatalogMemory.catalog = catalog
    // loadCatalog clears activeFeedId, so the first YouTube error of this load is the one kept.
    val channels = loadCatalog(context, catalog)
    val videos = loadChannelVideos(channels, context, pagesFor(catalog), catalog.sortByDate)
    return ChannelGroup(catalog, channels, videos, withAllRow)
}

/**
 * The emissions catalogue grouped: with [refresh] false the group already in memory for the same
 * catalogue is returned as it is, otherwise (or when none is kept) it is loaded again and kept.
 */
suspend fun ChannelRepository.fetchEmissionsGrouped(refresh: Boolean, catalog: Catalog): ChannelGroup {
    val kept = CatalogMemory.emissions
    if (!refresh && kept != null && kept.catalog == catalog) {
        CatalogMemory.catalog = catalog
        return kept
    }
    val group = loadGroup(catalog, true)
    CatalogMemory.emissions = group
    return group
}

/** Any other catalogue (cuisine, music, podcasts, kids, academy, jil) grouped, always loaded fresh. */
suspend fun ChannelRepository.fetchCatalogGrouped(catalog: Catalog): ChannelGroup = loadGroup(catalog, false)

/** Every video of [catalog] (the shuffle row). */
suspend fun ChannelRepository.fetchVideos(catalog: Catalog): List<Video> = fetchCatalogGrouped(catalog).videos

/**
 * The videos of [channels] (a category click), with the page count and order of the catalogue
 * last loaded. activeFeedId is cleared first, so an empty result shows this fetch's error only.
 */
suspend fun ChannelRepository.fetchChannelVideos(channels: List<Channel2>): List<Video> {
    val catalog = CatalogMemory.catalog ?: EMISSIONS
    activeFeedId = null
    return loadChannelVideos(channels, catalogContext(), pagesFor(catalog), catalog.sortByDate)
}

/**
 * A random mix across every catalogue: up to MIX_CHANNELS channels picked at random among the
 * built-in and user channels of all of them, their latest videos shuffled together.
 */
suspend fun ChannelRepository.fetchMixedRandomly(): List<Video> {
    val context = catalogContext()
    activeFeedId = null
    val channels = listOf(EMISSIONS, CUISINE, MUSIQUE, PODCASTS, KIDS_SONGS, KIDS_CARTOONS)
        .flatMap { it.defaultChannels + userChannels(context, it) }
        .distinctBy { it.id.ifBlank { it.handle } }
        .shuffled()
        .take(MIX_CHANNELS)
    return loadChannelVideos(channels, context, 1, false).shuffled()
}

/**
 * The sidebar rows of [group], in CatalogListBuilder's order: "__all__" when the group carries it,
 * the shuffle row for queue catalogues, the audio-only row for podcasts, then the channels grouped
 * by section (flat catalogues: a named section is one row, sectionless channels one row each;
 * otherwise each section row is followed by its indented channels), then the add-a-channel row.
 */
fun ChannelRepository.buildCategoryList(group: ChannelGroup): List<Category> {
    val context = catalogContext()
    val catalog = group.catalog
    val rows = ArrayList<Category>()
    if (group.withAllRow) rows.add(Category("__all__", context.getString(R.string.vod_allItems)))
    if (catalog.queue) rows.add(Category("__shuffle__", context.getString(R.string.vod_playQueue)))
    if (catalog == PODCASTS) rows.add(Category("__audio__", context.getString(R.string.vod_audioOnly)))
    val grouped = LinkedHashMap<String, MutableList<Channel2>>()
    group.channels.forEach { grouped.getOrPut(it.section) { ArrayList() }.add(it) }
    for ((section, channels) in grouped) {
        if (catalog.flat) {
            if (section.isNotBlank()) rows.add(Category("sec:$section", section))
            else channels.forEach { rows.add(Category("ch:${it.id.ifBlank { it.handle }}", it.name)) }
        } else {
            if (section.isNotBlank()) rows.add(Category("sec:$section", section))
            channels.forEach { rows.add(Category("ch:${it.id.ifBlank { it.handle }}", "    \u2022 ${it.name}")) }
        }
    }
    // The general catalogues end with the row that adds one of the user's own YouTube channels
    // (EmissionsActivity "__channel__"); kids and education catalogues have none.
    if (catalog.key in USER_CHANNEL_CATALOGUES) rows.add(Category("__channel__", context.getString(R.string.add_channel)))
    return rows
}

/** Catalogues whose sidebar offers adding the user's own channels. */
private val USER_CHANNEL_CATALOGUES = setOf("emissions", "cuisine", "musique", "podcasts")

/** The channels of the emissions group kept in memory; empty before the first load or after clearAllCache. */
val ChannelRepository.openHandles: Collection<Channel2>
    get() = CatalogMemory.emissions?.channels ?: emptyList()

/**
 * Drops every cached result: the emissions group in memory, the last feed error, and the stored
 * video lists ("v_") and resolved handles ("h_"). The user's own channel lists are kept.
 */
fun ChannelRepository.clearAllCache() {
    CatalogMemory.emissions = null
    activeFeedId = null
    val context = CatalogMemory.context ?: return
    val prefs = prefs(context)
    val editor = prefs.edit()
    prefs.all.keys.filter { it.startsWith("v_") || it.startsWith("h_") }.forEach { editor.remove(it) }
    editor.apply()
}

/**
 * Plays [videos] as a queue in the YouTube player from the video at [index]. Typed entries
 * (movie, series, live, url) are left out, as they open through their own screens; the start
 * follows the chosen video into the remaining list. Nothing playable shows a toast.
 */
fun ChannelRepository.playVideos(activity: Activity, videos: List<Video>, index: Int) {
    val playable = videos.filter { it.kind.isEmpty() }
    if (playable.isEmpty()) {
        Toast.makeText(activity, R.string.no_playable_links, Toast.LENGTH_SHORT).show()
        return
    }
    val start = videos.getOrNull(index)?.let { playable.indexOf(it) }?.takeIf { it >= 0 } ?: 0
    playAll(activity, playable, start)
}

/**
 * The keys of the education levels the remote list offers (AcademyActivity shows the others
 * dimmed); null when the list cannot be loaded or names no level, so the screen stays as it is.
 */
suspend fun ChannelRepository.loadEducationLevels(): Set<String>? =
    loadLevels()?.map { it.first }?.toSet()?.takeIf { it.isNotEmpty() }

/*
 * Loads the channels for sourceConfig and builds the sidebar in a fixed order. The "all" row comes
 * first unless education mode is on, then the optional queue and audio rows, then the channels
 * grouped by section. The list is handed to catAdapter, and then either the first row is selected
 * or loading ends and filterVideos runs.
 */
package app.iptv

import com.lorromex.samiptv.EmissionsActivity
import com.lorromex.samiptv.R

// ── List / focus ─────────────────────────────────────────────────────────
internal suspend fun EmissionsActivity.CatalogListBuilder(autoSelectFirst: Boolean) {
    allItems = ChannelRepository.loadCategoryChannels(this, sourceConfig)
    val sidebar = ArrayList<Category>()
    if (!isEducationMode()) {
        // KIDS_SONGS shares the music label, and any other config falls back to the generic label.
        val allLabelRes = when (sourceConfig) {
            ChannelRepository.CUISINE -> R.string.vod_allVideos
            ChannelRepository.MUSIC -> R.string.vod_allMusic
            ChannelRepository.PODCASTS -> R.string.vod_allShows
            ChannelRepository.KIDS_SONGS -> R.string.vod_allMusic
            ChannelRepository.KIDS_CARTOONS -> R.string.vod_allCartoons
            else -> R.string.vod_allItems
        }
        // A virtual "all" entry first (row 0).
        sidebar.add(Category("__all__", getString(allLabelRes)))
    }
    if (sourceConfig.queue) // shuffled queue
        sidebar.add(Category("__shuffle__", getString(R.string.vod_playQueue)))
    if (sourceConfig == ChannelRepository.PODCASTS) // Podcasts en audio seul
        sidebar.add(Category("__audio__", getString(R.string.vod_audioOnly)))
    // Group by section. In flat mode a named section only becomes a header,
    // and channels without a section are listed directly as entries.
    // Otherwise a section header is followed by its indented channels.
    val grouped = LinkedHashMap<String, MutableList<Channel2>>()
    // LinkedHashMap keeps sections in the order their first channel appears in allItems. Channels
    // with a blank section all share one group.
    allItems.forEach { grouped.getOrPut(it.section) { ArrayList() }.add(it) }
    for ((sec, chans) in grouped) {
        if (sourceConfig.flat) {
            // Mode liste plate : section en header, sinon chaque
            // chaîne devient directement une "category" cliquable.
            if (sec.isNotBlank()) {
                sidebar.add(Category("sec:$sec", sec))
            } else {
                // A blank id falls back to the handle, so a channel with handle abc and no id gets
                // the key ch:abc.
                chans.forEach { ch -> sidebar.add(Category("ch:${ch.id.ifBlank { ch.handle }}", ch.name)) }
            }
        } else {
            if (sec.isNotBlank()) sidebar.add(Category("sec:$sec", sec))
            chans.forEach { ch -> sidebar.add(Category("ch:${ch.id.ifBlank { ch.handle }}", "    • ${ch.name}")) }
        }
    }
    catAdapter.items = sidebar
    catAdapter.refresh()
    // When a first row is selected, setLoading(false) and filterVideos are not called here. An
    // empty sidebar falls through to them even when autoSelectFirst is set.
    if (autoSelectFirst && sidebar.isNotEmpty()) selectCategory(sidebar.first())
    else {
        setLoading(false)
        filterVideos()
    }
}

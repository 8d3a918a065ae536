/*
 * Looks up a stream entry by the item's title and category and clears the loading state on either
 * outcome. It then shows a toast when nothing is found, or starts the player with a one-item live
 * playlist whose logo falls back to the item's image.
 */
package app.iptv

import android.widget.Toast
import com.lorromex.samiptv.EmissionsActivity
import com.lorromex.samiptv.R

/** Resolves a video by title and category and plays it. */
internal suspend fun EmissionsActivity.EmissionPlaybackJob(item: Video) {
    val entry = AppUtils.streamInstance.loadBySource(item.title, item.category)
    setLoading(false)
    if (entry == null) {
        Toast.makeText(this, getString(R.string.vod_no_info, item.title), Toast.LENGTH_LONG).show()
        return
    }
    AppUtils.startPlayer(this,
        urls = listOf(entry.url),
        titles = listOf(item.title),
        index = 0,
        live = true,
        images = listOf(entry.image.ifBlank { item.imageUrl }),
        epgIds = listOf(entry.epgId))
}

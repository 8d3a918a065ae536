/*
 * Fetches full details for a video, movies through loadStreams and everything else through
 * loadChannel. It then opens VodDetailActivity or SeriesActivity with the entry serialized to JSON
 * under the "entry" extra.
 */
package app.iptv

import android.content.Intent
import android.widget.Toast
import com.lorromex.samiptv.EmissionsActivity
import com.lorromex.samiptv.R
import com.lorromex.samiptv.SeriesActivity
import com.lorromex.samiptv.VodDetailActivity

// ── Detail activities + VOD lazy-detail ──────────────────────────────────
/** Opens a video in its detail activity (series / movie), lazy-fetched details. */
internal suspend fun EmissionsActivity.DetailOpenJob(item: Video) {
    // A non-numeric videoId becomes 0 instead of aborting, so the title and category still reach
    // the lookup.
    val id = item.videoId.toIntOrNull() ?: 0
    var entry = if (item.kind == "movie") AppUtils.streamInstance.loadStreams(id, item.title, item.category)
    else AppUtils.streamInstance.loadChannel(id, item.title, item.category)
    setLoading(false)
    if (entry == null) {
        Toast.makeText(this, getString(R.string.vod_no_info, item.title), Toast.LENGTH_LONG).show()
        return
    }
    // The list item's image is used only when the fetched entry has none.
    if (entry.image.isBlank() && item.imageUrl.isNotBlank()) entry = ChannelEntry.withImage(entry, item.imageUrl)
    if (item.kind == "movie") startActivity(Intent(this, VodDetailActivity::class.java).putExtra("entry", entry.toJson().toString()))
    else startActivity(Intent(this, SeriesActivity::class.java).putExtra("entry", entry.toJson().toString()))
}

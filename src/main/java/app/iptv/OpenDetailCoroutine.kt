/*
 * Resolves a novelty into a full entry and opens either the film detail screen or the series
 * screen. An unresolved entry or an exception shows a toast, and the opening flag and progress bar
 * are reset afterwards in every case.
 */
package app.iptv

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.lorromex.samiptv.NouveautesActivity
import com.lorromex.samiptv.R
import com.lorromex.samiptv.SeriesActivity
import com.lorromex.samiptv.VodDetailActivity

suspend fun openDetail(item: ContentItem, ctx: NouveautesActivity) {
    try { val entry = IptvRepository.resolveEntry(item)
        if (entry != null) {
            // When the resolved entry has no image, the item's image URL fills it in.
            val withImg = if (entry.image.isBlank()) ChannelEntry.withImage(entry, item.imageUrl) else entry
            // Every type other than film goes to the series screen. That screen gets playSeason
            // when it is positive, else season, and gets playEpisode only for episodes, with 0 for
            // other types.
            if (item.type == "film")
                ctx.startActivity(Intent(ctx, VodDetailActivity::class.java).putExtra("entry", withImg.toJson().toString()))
            else ctx.startActivity(Intent(ctx, SeriesActivity::class.java)
                .putExtra("entry", withImg.toJson().toString())
                .putExtra("season", if (item.playSeason > 0) item.playSeason else item.season)
                .putExtra("play_ep", if (item.type == "episode") item.playEpisode else 0))
        } else Toast.makeText(ctx, R.string.novelty_unavailable, Toast.LENGTH_LONG).show()
    } catch (e: Exception) { Toast.makeText(ctx, e.message, Toast.LENGTH_LONG).show() }
    finally { ctx.opening = false; ctx.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE }
}

/*
 * Shows a poster image in the player's poster view, or the bundled logo when none is configured.
 * It first refreshes the logo settings on the IO dispatcher when they are stale, then reads the
 * poster URL. The Glide request gets both follow-up actions through its listener.
 */
package app.iptv

import android.widget.ImageView
import androidx.media3.ui.AspectRatioFrameLayout
import app.youtube.YoutubeHtmlLoader
import com.bumptech.glide.Glide
import com.lorromex.samiptv.PlayerActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class PosterLoader(
    private val activity: PlayerActivity,
    private val layout: AspectRatioFrameLayout,
    private val url: String
) {

    suspend fun load() {

        // Refresh the logo configuration at most every 10 minutes
        if (System.currentTimeMillis() - LogoLayouts.lastUpdate >= 600000L)
            withContext(Dispatchers.IO) {
                suspendCoroutineUninterceptedOrReturn<Any?> { LogoConfigFetcher(2, null).invoke(this, it) }
            }

        // Without a poster view, nothing is shown and the default action never runs.
        val imageView: ImageView = activity.scoreLogoView ?: return
        val showDefault = YoutubeHtmlLoader(activity, imageView, layout, url)
        val posterUrl = LogoLayouts.lastChannel

        if (posterUrl.isBlank()) {
            imageView.setImageResource(R.drawable.logo)
            showDefault()
        } else {

            // UiAction's default kind (8 here): the bundled logo replaces the failed poster, then
            // showDefault lays it out.
            val postRun = UiAction(imageView, showDefault, 8)
            try {
                Glide.with(imageView).load(posterUrl).fitCenter().listener(ImageLoadListener(imageView, postRun, showDefault))
                    .into(imageView)
            } catch (e: Exception) {
                // If building the Glide request throws, the follow-up action is run at once
                // instead of through the listener.
                postRun()
            }
        }
    }
}

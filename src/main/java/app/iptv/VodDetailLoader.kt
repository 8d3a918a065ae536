/*
 * Fetches VOD info for activity.entry.b in the activity's lifecycle scope and fills the poster, a
 * details block and the description. The details are appended by appendField in a fixed order
 * (genre, duration, release, rating, director, cast), then trimmed. On error the exception message
 * takes the description's place; finally hides the progress bar in every case.
 */
package app.iptv

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorromex.samiptv.R
import com.lorromex.samiptv.VodDetailActivity
import kotlinx.coroutines.launch

// Charge la fiche de detail (affiche + infos) de la VOD
internal fun vodDetailLoader(
    activity: VodDetailActivity,
    posterView: ImageView,
    detailsView: TextView,
    descriptionView: TextView,
    progressBar: ProgressBar,
) = activity.lifecycleScope.launch {
    try {
        val info = IptvApi.loadVodInfo(activity.entry.id)
        // A blank poster URL leaves the view unchanged.
        if (info.image.isNotBlank()) VodDetailActivity.loadPoster(posterView, info.image)
        buildString {
            VodDetailActivity.appendField(activity, this, activity.getString(R.string.label_genre), info.genre)
            VodDetailActivity.appendField(activity, this, activity.getString(R.string.label_duration), info.duration)
            VodDetailActivity.appendField(activity, this, activity.getString(R.string.label_release), info.releaseDate)
            // A rating of 7.5 becomes "★ 7.5"; a blank one is passed as empty.
            VodDetailActivity.appendField(activity, this, activity.getString(R.string.label_note), info.rating.takeIf { it.isNotBlank() }?.let { "★ $it" } ?: "")
            VodDetailActivity.appendField(activity, this, activity.getString(R.string.label_director), info.director)
            VodDetailActivity.appendField(activity, this, activity.getString(R.string.label_cast), info.cast)
            detailsView.text = toString().trim()
        }
        descriptionView.text = info.plot
    } catch (e: Exception) {
        descriptionView.text = e.message
    } finally {
        progressBar.visibility = View.GONE
    }
}

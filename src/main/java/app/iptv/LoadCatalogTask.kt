/*
 * Fetches one section's category list in the activity's lifecycle scope, stores it under that
 * section name in channelsByCategory, then opens the picker for the profile. "vod" and "series"
 * read different session fields; any other value uses the merged list.
 */
package app.iptv

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.lorromex.samiptv.ProfileSettingsActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.launch

// Charge le catalogue d une section (vod, series ou autre) puis affiche le selecteur.
internal fun loadCatalogTask(
    category: String,
    activity: ProfileSettingsActivity,
    profileId: String,
    profileName: String,
) = activity.lifecycleScope.launch {
    val list = try {
        when (category) {
            "vod" -> IptvApi.loadCategories(IptvApi.requireSession().catVodLink)
            "series" -> IptvApi.loadCategories(IptvApi.requireSession().catSeriesLink)
            else -> IptvApi.loadMergedCategories()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: activity.getString(R.string.msg_save_error), Toast.LENGTH_LONG).show()
        // On failure nothing is stored and the picker is not opened.
        return@launch
    }
    activity.channelsByCategory[category] = list
    activity.showChannelPicker(profileId, category, profileName)
}

/*
 * Loads a category's channels, fetches each channel's programs one after another into guide rows,
 * then hands the rows to GuideActivity and clears loading. If no row has programs, a message is
 * shown with the repository's last error appended.
 */
package app.iptv

import androidx.recyclerview.widget.RecyclerView
import com.lorromex.samiptv.GuideActivity
import com.lorromex.samiptv.R
import app.iptv.ExitRunnable

suspend fun loadGuide(category: Category, activity: GuideActivity) {
    try {
        val channels = IptvApi.loadChannels(category.id) as List<ChannelEntry>
        GuideRepository.prefetch()
        val groups = ArrayList<GuideRow>(channels.size)
        for (channel in channels) {
            val programs = GuideRepository.loadPrograms(channel)
            groups.add(GuideRow(channel, programs))
        }
        activity.items = groups
        activity.setLoading(false)
        activity.adapter.notifyDataSetChanged()
        val list = activity.items
        if (list.all { it.programs.isEmpty() }) {
            val string = activity.getString(R.string.guide_empty)
            val lastError = GuideRepository.lastError
            // A last error of "timeout" becomes "\n\n(timeout)" after the message; with no error
            // nothing is appended.
            val s1 = if (lastError == null) "" else "\n\n($lastError)"
            activity.showMessage(string + s1)
        }
        val view = activity.findViewById<RecyclerView>(R.id.gd_list)
        view.post(ExitRunnable(activity, 3))
    } catch (e: Exception) {
        activity.setLoading(false)
        val message = e.message ?: activity.getString(R.string.load_failed)
        activity.showMessage(message)
    }
}

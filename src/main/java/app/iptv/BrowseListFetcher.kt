/*
 * Chooses which IptvApi loader fills one browse category, based on whether the category is in the
 * constructor's list and on the activity's current mode.
 */
package app.iptv

import com.lorromex.samiptv.BrowseActivity

/** Loads the entries of one category; categories in [list] load the other content type than the current mode. */
class BrowseListFetcher(
    private val list: ArrayList<Category>,
    private val activity: BrowseActivity
) {
    /**
     * Being in list swaps the mode. Such a category loads series categories in vod mode and VOD
     * entries otherwise. Other categories follow the mode, and any other mode loads channels.
     */
    suspend operator fun invoke(item: Category): List<ChannelEntry> {
        return if (list.contains(item) && activity.mode == "vod") {
            IptvApi.loadSeriesCategories(item.id)
        } else if (list.contains(item)) {
            IptvApi.loadVods(item.id)
        } else if (activity.mode == "vod") {
            IptvApi.loadVods(item.id)
        } else if (activity.mode == "series") {
            IptvApi.loadSeriesCategories(item.id)
        } else {
            IptvApi.loadChannels(item.id) as List<ChannelEntry>
        }
    }
}

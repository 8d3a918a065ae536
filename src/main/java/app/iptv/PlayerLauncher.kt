/*
 * Plays a video picked in an event's YouTube block (EpisodeClickHandler): the video opens in the
 * YouTube player, with the event's name as the section shown above it.
 */
package app.iptv

import android.app.Activity

object PlayerLauncher {
    @JvmStatic
    fun playVideo(activity: Activity, video: Video, name: String) {
        ChannelRepository.playVideo(activity, video, name)
    }
}

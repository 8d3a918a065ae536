/*
 * Looks up the now and next guide entries for one channel, then rewrites the player's title view
 * if that channel is still current. The channel's number and title stay at full size, and the
 * guide lines below them are shrunk and tinted.
 */
package app.iptv

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.lorromex.samiptv.PlayerActivity
import com.lorromex.samiptv.R
import java.text.SimpleDateFormat
import java.util.Locale

class ProgramTitleUpdater(
    private val activity: PlayerActivity,
    private val index: Int,
    private val title: String
) {
    suspend fun update() {
        val name = activity.urls.getOrNull(index) ?: ""
        val image = activity.urls.getOrNull(index) ?: ""
        val epgId = activity.epg.getOrNull(index) ?: ""
        val channel = ChannelEntry("live", name, title, "", image, epgId)
        // Any failure in the guide lookup becomes a pair of nulls, which is handled the same way
        // as having no guide data.
        val programs = try {
            GuideRepository.nowAndNext(channel)
        } catch (e: Exception) {
            null to null
        }
        val (now, next) = programs

        // The lookup suspends, so the current channel may change in the meantime; a result for
        // another channel, or one with no data, leaves the title as it was.
        val isCurrentChannel = index == activity.index && (now != null || next != null)
        if (!isCurrentChannel) return
        val timeFormat = SimpleDateFormat("HH:mm", Locale.FRANCE)
        // The displayed number is 1-based, so currentIndex 0 gives "1. " followed by the title.
        val mainTitle = "${activity.index + 1}. $title"
        val programInfo = buildString {
            append(mainTitle)
            if (now != null) {
                append("\n▶ ${timeFormat.format(now.start)} – ${timeFormat.format(now.end)}  ${now.title}")
            }
            if (next != null) {
                val nextPrefix = activity.getString(R.string.next_label)
                append("\n$nextPrefix ${timeFormat.format(next.start)}  ${next.title}")
            }
        }
        val spannable = SpannableString(programInfo)
        // Both spans start where mainTitle ends, so only the appended guide lines are resized and
        // recolored.
        spannable.setSpan(RelativeSizeSpan(0.7f), mainTitle.length, programInfo.length, 0)
        spannable.setSpan(
            ForegroundColorSpan(0xFFF5CD6E.toInt()),
            mainTitle.length,
            programInfo.length,
            0
        )
        activity.titleView.text = spannable
    }
}

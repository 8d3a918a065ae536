/*
 * Forces a score refresh and shows the summed count of matches in play of all leagues on the banner dot.
 */
package app.iptv

import android.view.View
import android.widget.TextView
import com.lorromex.samiptv.HomeActivity
import com.lorromex.samiptv.R
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun LiveCountCoroutine(activity: HomeActivity) {
    val cache = suspendCoroutineUninterceptedOrReturn<LeaguesData?> { ScoreRepository.getScores(true, it) }
    val livePos = if (cache != null) cache.leagues.sumOf { it.liveCount() } else 0
    activity.findViewById<TextView>(R.id.banner_dot)?.let { tv ->
        tv.text = if (livePos > 1) "● $livePos LIVE" else "● LIVE"
        tv.visibility = if (livePos > 0) View.VISIBLE else View.GONE
    }
}

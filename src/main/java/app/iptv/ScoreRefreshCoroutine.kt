/*
 * Fetches scores, stores them on ScoreActivity and re-renders while keeping focus sensible across
 * refreshes. A failed fetch leaves earlier data on screen and shows a message only when nothing
 * has loaded yet. The first load picks the starting league and focus; later loads refocus the view
 * tagged like the previously focused one, falling back to the first focusable match.
 */
package app.iptv

import android.view.View
import com.lorromex.samiptv.R
import com.lorromex.samiptv.ScoreActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun refreshScores(activity: ScoreActivity, autoSelect: Boolean) {
    val leaguesData = suspendCoroutineUninterceptedOrReturn<Any?> { ScoreRepository.getScores(autoSelect, it) } as LeaguesData?
    if (leaguesData == null) {
        if (activity.scoreData == null) {
            activity.matchesBox.removeAllViews()
            val string = activity.getString(R.string.score_load_failed)
            activity.matchesBox.addView(activity.messageView(string))
        }
        return
    }
    // The tag is captured before render() runs so focus can be matched again afterwards; tags that
    // are not Strings are ignored.
    val currentFocus = activity.getCurrentFocus()
    val tag: Any? = currentFocus?.getTag()
    val focusTag = tag as? String
    activity.scoreData = leaguesData
    if (activity.firstLoad) {
        val leagues = leaguesData.leagues
        // Prefers the first league with played matches, then the first with a match at day offset
        // 0, else index 0; with nothing played and only the third league playing today, this picks
        // 2.
        val playedIndex = leagues.indexOfFirst { it.countPlayedMatches() > 0 }
        val selectedIndex = if (playedIndex >= 0) {
            playedIndex
        } else {
            val idx = leagues.indexOfFirst { league ->
                league.matches.any { ScoreActivity.dayOffset(it.startTime) == 0 }
            }
            if (idx < 0) 0 else idx
        }
        activity.selectedLeague = selectedIndex
        activity.savedSelection = activity.selectionKey()
    }
    activity.render()
    if (activity.firstLoad) {
        activity.firstLoad = false
        var view: View? = if (activity.focusMatches) ScoreActivity.firstFocusable(activity.matchesBox) else null
        if (view == null) {
            view = activity.root.findViewWithTag<View>("L:" + activity.selectedLeague)
        }
        view?.requestFocus()
    } else if (focusTag != null) {
        var view1: View? = activity.root.findViewWithTag<View>(focusTag)
        if (view1 == null) {
            view1 = ScoreActivity.firstFocusable(activity.matchesBox)
        }
        view1?.requestFocus()
    }
}

/*
 * Fetches the schedule, stores it in schedule and draws it. A failed fetch shows the error view
 * only when no earlier schedule exists, so data that is already shown stays on screen.
 */
package app.iptv

import com.lorromex.samiptv.R
import com.lorromex.samiptv.ScoreHomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Loads the score schedule and re-renders, keeping redraws to a minimum:
 *   • held focus resolves by stable tag after every re-render;
 *   • if the background merge actually grew the cache, render once more
 *     (and re-focus) — otherwise a single redraw total.
 */
internal suspend fun ScoreHomeActivity.ScoreHomeRefresher(forced: Boolean) {
    val data = suspendCoroutineUninterceptedOrReturn<Any?> { ScoreRepository.getScores(forced, it) } as LeaguesData?
    if (data == null) {
        if (schedule == null) {
            body.removeAllViews()
            body.addView(buildMessageView(getString(R.string.score_error_loading)))
        }
        return
    }
    // The tag is read before render so it is taken from the view that has focus before the redraw.
    val prevTag = currentFocus?.tag as? String
    schedule = data
    render()
    if (autoScroll) {
        // autoScroll works once: clearing it here means later refreshes restore the user's focus
        // instead of jumping to the first view, or to the rail's L:-2 view when there is no first
        // view.
        autoScroll = false
        (body.findViewWithTag<android.view.View>("first")
            ?: rail.findViewWithTag<android.view.View>("L:-2"))?.requestFocus()
    } else if (prevTag != null) {
        window.decorView.findViewWithTag<android.view.View>(prevTag)?.requestFocus()
    }
    val before = ScoreCache.entries.size
    withContext(Dispatchers.IO) { ScoreRepository.mergeSchedule(forced) }
    // Only the entry count is compared, so a merge that replaces entries without changing their
    // number does not trigger the second render.
    if (ScoreCache.entries.size != before) {
        val tag = currentFocus?.tag as? String
        render()
        if (tag != null) {
            window.decorView.findViewWithTag<android.view.View>(tag)?.requestFocus()
        }
    }
}

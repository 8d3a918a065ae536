/*
 * Posted on the season strip of SeriesActivity once the tabs exist, to bring the tab of the season
 * shown first (the intent's "season") into view. Kind 1 moves the focus onto that tab, which also
 * scrolls the strip to it; any other kind only scrolls the strip so the tab is visible and leaves
 * the focus where it is. The tabs are found by their tag, the season number.
 */
package app.iptv

import android.graphics.Rect
import android.widget.LinearLayout
import com.lorromex.samiptv.SeriesActivity

class SeasonFocusRunnable(
    private val season: Int,
    private val kind: Int = 1,
    private val strip: LinearLayout,
    private val activity: SeriesActivity
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val tab = strip.findViewWithTag<android.view.View>(season) ?: return
        when (kind) {
            1 -> tab.requestFocus()
            else -> tab.requestRectangleOnScreen(Rect(0, 0, tab.width, tab.height))
        }
    }
}

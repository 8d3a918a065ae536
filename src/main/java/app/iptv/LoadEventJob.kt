/*
 * EventActivity's refresh after the first bind: downloads the events feed again and, when the
 * shown event changed, shows the new version (showEvent cancels the old rows' tasks first). An
 * event that is gone from the refreshed feed closes the screen, as a missing one does in onCreate.
 * A failed or timed-out download leaves the screen as it is.
 */
package app.iptv

import com.lorromex.samiptv.EventActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadEventJob(private val activity: EventActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * The form EventActivity builds it in, `new LoadEventJob(this, null)`: the launch block's
     * completion is supplied by launch itself, so the second argument is not kept.
     */
    constructor(activity: EventActivity, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        val shown = AppUtils.findEvent(activity, activity.eventId)
        if (!AppUtils.eventInstance.refreshEvents(activity, 8000L)) return
        if (activity.isFinishing || activity.isDestroyed) return
        val fresh = AppUtils.findEvent(activity, activity.eventId)
        if (fresh == null) {
            activity.finish()
        } else if (fresh != shown) {
            activity.showEvent(fresh)
        }
    }
}

/*
 * Refreshes the events through AppUtils, then calls updateEvents(false) on the activity, in that
 * order.
 */
package app.iptv

import com.lorromex.samiptv.HomeActivity
import kotlinx.coroutines.CoroutineScope

internal class DelayedHide(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.defaultInstance.refreshEvents(activity, 8000L)
        activity.updateEvents(false)
    }
}

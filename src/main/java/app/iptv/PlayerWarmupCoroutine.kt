package app.iptv

import com.lorromex.samiptv.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlayerWarmupCoroutine(activity: PlayerActivity) {
    // Refetch only when the last update is at least 10 minutes old
    if (System.currentTimeMillis() - PubsCache.lastUpdated >= 600000L) {
        withContext(Dispatchers.IO, PubsFetcher(2, null) as suspend CoroutineScope.() -> Any?)
    }
    activity.updatePromotion()
}

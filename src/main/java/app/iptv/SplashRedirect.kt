/*
 * Waits out the splash minimum delay, then opens activation with a null error extra and finishes
 * the splash.
 */
package app.iptv

import android.content.Intent
import com.lorromex.samiptv.ActivationActivity
import com.lorromex.samiptv.SplashActivity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SplashRedirect(private val activity: SplashActivity) {
    suspend fun run() {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> SplashActivity.awaitMinimumDelay(activity, cont) }
        activity.startActivity(
            Intent(
                activity,
                ActivationActivity::class.java
            ).putExtra("error", null as String?)
        )
        activity.finish()
    }
}

/*
 * Returns the result of the config instance's event refresh.
 */
package app.iptv

import com.lorromex.samiptv.SplashActivity

class SplashDelay(private val activity: SplashActivity) {
    suspend fun run(): Any {
        return AppUtils.configInstance.refreshEvents(activity, 4000L)
    }
}

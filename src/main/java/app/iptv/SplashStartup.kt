/*
 * Refreshes the app config with the splash activity as context.
 */
package app.iptv

import com.lorromex.samiptv.SplashActivity

class SplashStartup(private val activity: SplashActivity) {
    suspend fun run() {
        AppUtils.defaultInstance.refreshConfig(activity)
    }
}

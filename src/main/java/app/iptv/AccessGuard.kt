/*
 * Gate before the home's event banner switches to the "jil" profile (HomeMenuClickListener, banner
 * action "jil"). The Jil space is open only while its remote rules keep it switched on
 * (BannerSettings.isOn, refreshed by BannerSettings.syncConfig after the profile list was built)
 * and leave at least one of its levels visible; otherwise a toast says it is unavailable and the
 * switch does not happen.
 */
package app.iptv

import android.app.Activity
import android.widget.Toast
import com.lorromex.samiptv.R

object AccessGuard {
    @JvmStatic
    fun isAllowed(activity: Activity): Boolean {
        val levels = BannerSettings.getLevels(activity)
        // No stored level set means the rules were never split by level: every level is shown.
        val allowed = BannerSettings.isOn(activity) && (levels == null || levels.isNotEmpty())
        if (!allowed) Toast.makeText(activity, R.string.jil_unavailable, Toast.LENGTH_SHORT).show()
        return allowed
    }
}

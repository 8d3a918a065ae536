/*
 * The Jil screen's data refresh, launched by its clock tick (TaskRunnable kind 4) at most every 15
 * minutes: BannerSettings.syncConfig fetches the rules again. When the rules switched the Jil
 * banner off, syncConfig has already moved the current profile back to "main", so the screen
 * gives way to HomeActivity as a profile switch does (UiAction kind 7). When the stored banner or
 * the visible levels changed, the screen is recreated so it is built again from BannerSettings.
 * A failed fetch changes nothing (syncConfig returns false and stores nothing).
 * It is itself the launch block: a suspend (CoroutineScope) -> Unit stands for the block type.
 */
package app.iptv

import android.app.Activity
import android.content.Intent
import com.lorromex.samiptv.HomeActivity
import kotlinx.coroutines.CoroutineScope

class JilDataLoader(private val activity: Activity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val before = snapshot()
        BannerSettings.syncConfig(activity, 10_000L)
        if (activity.isFinishing) return
        if (!BannerSettings.isOn(activity)) {
            activity.startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            activity.finish()
        } else if (snapshot() != before) {
            activity.recreate()
        }
    }

    // What the screen is built from: the banner text and theme, and the visible levels.
    private fun snapshot(): Pair<Banner, Set<String>?> =
        BannerSettings.getBanner(activity) to BannerSettings.getLevels(activity)
}

/*
 * The splash's path when a device code is stored (the splash itself refreshes the config and the
 * events meanwhile): keeps the splash up for its minimum time, then signs in again with the stored
 * code through the activation's login (AppUtils.login: registration, then login, which sets the session). Success opens the welcome
 * screen with the login's message ("msg") and the stored code ("code"); a refused or failed sign-in opens ActivationActivity with the reason in
 * its "error" extra. The splash finishes either way.
 */
package app.iptv

import android.content.Intent
import com.lorromex.samiptv.ActivationActivity
import com.lorromex.samiptv.SplashActivity
import com.lorromex.samiptv.WelcomeActivity
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SplashCodeCheck(
    private val prefs: PreferenceStore,
    private val code: String,
    private val activity: SplashActivity
) {
    suspend fun run() {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> SplashActivity.awaitMinimumDelay(activity, cont) }
        var msg: String? = null
        val error: String? = try {
            // A re-login carries no sponsor code: that is sent only with the first activation.
            msg = AppUtils.eventInstance.login(prefs, code, "").msg
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.message ?: e.javaClass.simpleName
        }
        if (error == null) {
            activity.startActivity(Intent(activity, WelcomeActivity::class.java).putExtra("msg", msg).putExtra("code", code))
        } else {
            activity.startActivity(Intent(activity, ActivationActivity::class.java).putExtra("error", error))
        }
        activity.finish()
    }
}

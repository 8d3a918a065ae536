/*
 * Back-key handlers registered through CallbackRegistry (the activity's OnBackPressedDispatcher),
 * with kind fixed at construction. Kind 1 is the home screen's: Back there would leave the app,
 * so it asks first; "Quitter" closes the task through GoodbyeActivity (NEW_TASK|CLEAR_TASK, with
 * the same fade as ActionClickListener kind 5). Any other kind hands Back to the next handler.
 */
package app.iptv

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.lorromex.samiptv.GoodbyeActivity
import com.lorromex.samiptv.R

class AuthCallback(private val activity: ComponentActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            1 -> AppUtils.showConfirm(
                activity,
                activity.getString(R.string.exit_title),
                activity.getString(R.string.exit_message),
                activity.getString(R.string.exit_button),
                false
            ) {
                activity.startActivity(Intent(activity, GoodbyeActivity::class.java).addFlags(268468224))
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            else -> {
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}

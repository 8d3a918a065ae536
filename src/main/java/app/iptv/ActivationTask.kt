/*
 * Logs in with the entered code, shows any server message, then opens ScoreHomeActivity and
 * finishes this screen. On failure the loading state is cleared and the error text is shown
 * instead.
 */
package app.iptv

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.lorromex.samiptv.ActivationActivity
import com.lorromex.samiptv.R
import com.lorromex.samiptv.ScoreHomeActivity
import kotlinx.coroutines.launch

// Validation du code d activation (avec parrainage eventuel), puis accueil
internal fun activationTask(activity: ActivationActivity) = activity.lifecycleScope.launch {
    try {
        val code = activity.code.toString()
        val parrain = activity.parrainCode
        // A sponsor code gets the SAM- prefix; an empty one is sent as an empty string, not as a
        // bare prefix.
        val user = AppUtils.eventInstance.login(activity.prefs, code, if (parrain.isEmpty()) "" else "SAM-$parrain")
        user.msg?.takeIf { it.isNotBlank() }?.let { Toast.makeText(activity, it, Toast.LENGTH_LONG).show() }
        activity.startActivity(Intent(activity, ScoreHomeActivity::class.java))
        activity.finish()
    } catch (e: Exception) {
        activity.setLoading(false)
        activity.showMessage(e.message ?: activity.getString(R.string.msg_save_error))
    }
}

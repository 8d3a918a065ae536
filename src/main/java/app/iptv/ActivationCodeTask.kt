/*
 * Validates the account from the activity's preferences. It then either shows the failure message,
 * or loads up to twelve characters of the returned code into the activity's code buffer, refreshes
 * the display and submits the code.
 */
package app.iptv

import android.widget.Toast
import com.lorromex.samiptv.ActivationActivity
import com.lorromex.samiptv.R

class ActivationCodeTask(private val activity: ActivationActivity) {
    suspend fun run() {
        val result = AppUtils.defaultInstance.validateAccount(activity.prefs)

        val digits = result.code
        activity.setLoading(false)
        val msg = result.msg
        if (digits.isNullOrBlank()) {
            activity.showMessage(msg ?: activity.getString(R.string.account_validation_failed))
            return
        }
        if (msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
        // For example "12-34 AB" gives "1234"; a code with no digits at all is used as it stands.
        val filtered = buildString {
            digits.forEach { c -> if (c.isDigit()) append(c) }
        }
        // At most 12 characters, preferring the digits of the returned code
        val twelve = if (filtered.isNotEmpty()) filtered.take(12) else digits.take(12)
        activity.code.apply {
            setLength(0)
            append(twelve)
        }
        activity.refreshDisplay()
        activity.submitCode()
    }
}

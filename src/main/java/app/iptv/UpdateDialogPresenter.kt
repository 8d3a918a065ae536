/*
 * Checks for an update on the IO dispatcher and shows an install dialog when a newer version has
 * an acceptable APK URL. With force set, it shows no toasts and skips updates whose popup flag is
 * off.
 */
package app.iptv

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import com.lorromex.samiptv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDialogPresenter(
    private val activity: Activity,
    private val force: Boolean,
    private val lifecycleOwner: LifecycleCoroutineScope
) {
    suspend fun show() {
        // Any exception thrown during the check becomes null info.
        val info = runCatching {
            withContext(Dispatchers.IO) {
                UpdateCheckTask(2).run()
            }
        }.getOrNull()
        // The activity may have finished during the check, so nothing is shown.
        if (activity.isFinishing) return
        if (info != null && force && !info.popup) return
        // Needs a higher version code, an APK URL matching apkPattern, and no ".." in that URL.
        if (info != null && info.versionCode > AppUpdater.getVersionCode(activity) &&
            AppUpdater.apkPattern.matches(info.apkUrl) &&
            !info.apkUrl.contains("..")) {
            val dialog = ActionDialog(activity)
            dialog.setIcon(R.drawable.ic_update, R.drawable.circle_green)
            dialog.setMessage(activity.getString(R.string.update_new_version, info.versionName))
            dialog.setTitle(info.notes.ifBlank { activity.getString(R.string.update_dialog_title) })
            // A forced update cannot be dismissed by back or an outside touch, and it gets no
            // "later" button.
            dialog.dialog.setCancelable(!info.force)
            dialog.dialog.setCanceledOnTouchOutside(!info.force)
            ActionDialog.showStyledButton(dialog,
                R.string.update_install,
                ActionTask(activity, lifecycleOwner, info, 8),
                0
            )
            if (!info.force) dialog.setSecondaryButton(R.string.update_later, null)
            dialog.show()
        } else if (!force && info == null) {
            Toast.makeText(activity, R.string.update_check_failed, Toast.LENGTH_SHORT).show()
        } else if (!force) {
            Toast.makeText(activity, R.string.update_no_internet, Toast.LENGTH_SHORT).show()
        }
    }
}

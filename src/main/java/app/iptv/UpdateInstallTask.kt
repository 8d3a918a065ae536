/*
 * Runs the APK download on the IO dispatcher, then closes the progress dialog and hands the file
 * to the installer. On cancellation or any other failure the dialog is also closed, and only real
 * errors show a toast with the message.
 */
package app.iptv

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.lorromex.samiptv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

class UpdateInstallTask(
    private val loader: ActionDialog,
    private val activity: Activity,
    private val apkInfo: UpdateInfo,
    private val progressBar: ProgressBar,
    private val statusView: TextView
) {
    suspend fun run() {
        try {
            val apkFile: File = withContext(Dispatchers.IO) {
                ApkDownloadTask(
                    activity    = activity,
                    apkInfo     = apkInfo,
                    progressView= progressBar,
                    statusView  = statusView
                ).download()
            }

            loader.dismiss()
            AppUpdater.installApk(activity, apkFile)
        } catch (_: CancellationException) {
            loader.dismiss()
        } catch (e: Exception) {
            loader.dismiss()
            Toast.makeText(
                activity,
                activity.getString(R.string.update_install_failed, e.message ?: ""),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}

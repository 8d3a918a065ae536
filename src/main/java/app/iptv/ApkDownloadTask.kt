/*
 * Downloads an update APK into an "updates" folder under the app cache and returns the file, but
 * only once its SHA-256 check passes when a hash is given. Progress goes to the progress bar and
 * label. download() blocks on the OkHttp call and on stream reads, so it must run off the main
 * thread. UI changes are switched onto the main dispatcher only when the whole percent changes.
 * Old files in the folder are deleted first, and errors surface as UpdateException.
 */
package app.iptv

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext

class ApkDownloadTask(
    private val activity: Activity,
    private val apkInfo: UpdateInfo,
    private val progressView: ProgressBar,
    private val statusView: TextView
) {
    suspend fun download(): File {
        // Remove previously downloaded update files
        val dir = File(activity.cacheDir, "updates")
        dir.mkdirs()
        // listFiles() returns null if the folder can't be read, and then nothing is deleted;
        // delete results are ignored.
        dir.listFiles()?.forEach { it.delete() }

        val apkFile = File(dir, "SamIPTV-${apkInfo.versionCode}.apk")

        val request = Request.Builder()
            .url(apkInfo.apkUrl)
            .build()
        // execute() blocks the calling thread, and use closes the response even when an exception
        // is thrown inside.
        IptvApi.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw UpdateException("HTTP ${response.code}")
            }
            val body = response.body ?: throw UpdateException("R\u00e9ponse vide", 0)
            // contentLength() is -1 when the server sends no length, which passes the size check
            // below.
            val total = body.contentLength()
            // Size limit: 150 MB
            if (total > 157286400L) {
                throw UpdateException("APK trop gros", 0)
            }
            body.byteStream().use { input ->
                FileOutputStream(apkFile).use { output ->
                    val buffer = ByteArray(65536)
                    var downloaded = 0L
                    var lastPercent = -1
                    while (true) {
                        // Fail with the job's cancellation when the coroutine is no longer active
                        val job = coroutineContext[Job]
                        if (job != null && !job.isActive) {
                            job.ensureActive()
                        }
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                        downloaded += read
                        // The cap is checked again while streaming, because a missing or wrong
                        // Content-Length can't bound the real body size.
                        if (downloaded > 157286400L) {
                            throw UpdateException("APK trop gros", 0)
                        }
                        // Integer division: 31,457,280 of 62,914,560 bytes gives 50, and the label
                        // reads "50 % (30 / 60 Mo)"; the main thread is touched at most about 101
                        // times.
                        val percent = if (total > 0L) (downloaded * 100 / total).toInt() else -1
                        if (percent != lastPercent) {
                            withContext(Dispatchers.Main) {
                                if (percent >= 0) {
                                    progressView.isIndeterminate = false
                                    progressView.progress = percent
                                    statusView.text = "$percent % (${downloaded / 1048576} / ${total / 1048576} Mo)"
                                } else {
                                    progressView.isIndeterminate = true
                                    statusView.text = "${downloaded / 1048576} Mo"
                                }
                            }
                            lastPercent = percent
                        }
                    }
                }
            }
        }

        // Verify the SHA-256 fingerprint when one is provided
        val expectedSha = apkInfo.sha256
        if (expectedSha.isNotEmpty()) {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(apkFile).use { stream ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) {
                        break
                    }
                    digest.update(buffer, 0, read)
                }
            }
            // Each byte becomes two lowercase hex digits, so the expected value must also be
            // lowercase to match.
            val hash = digest.digest().joinToString("") { "%02x".format(it) }
            if (hash != expectedSha) {
                // The rejected file is deleted so it can't be installed or picked up later from
                // the cache.
                apkFile.delete()
                throw UpdateException("fichier modifi\u00e9 (empreinte)", 0)
            }
        }

        return apkFile
    }
}

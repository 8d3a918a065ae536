/*
 * Fetches the referral status with the session code and token and fills the three stat views. It
 * then either reveals the share and use actions or shows the not-eligible text. Any exception,
 * including a missing code, leaves its message in the status view, and the progress bar is hidden
 * in every case.
 */
package app.iptv

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lorromex.samiptv.ParrainageActivity
import com.lorromex.samiptv.ReferralActivity
import com.lorromex.samiptv.R
import kotlinx.coroutines.CancellationException

/**
 * Loads the referral status into the card. Uses both the session code and
 * the session token.
 */
internal suspend fun ParrainageActivity.ReferralStatusLoader(
    statusView: TextView,
    countView: TextView,
    progress: ProgressBar
) {
    try {
        // The live session code is preferred over the stored one. With neither, the thrown
        // exception carries the load-error string, which the catch block then displays.
        val code = prefs().sessionCode() ?: prefs().storedSessionCode() ?: throw InvalidInputException(getString(R.string.referral_loadError))
        // A missing session sends an empty token instead of failing here.
        val token = AppUtils.session?.token.orEmpty()
        val status = IptvApi.instance.checkReferral(code, token)
        ReferralStatusLoader(status, statusView, countView, progress)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        statusView.text = e.message ?: getString(R.string.referral_loadError)
        statusView.visibility = View.VISIBLE
    } finally {
        progress.visibility = View.GONE
    }
}

/**
 * Fills the card from a referral status as checkReferral returns it: the three stats, then the
 * code with the share and use actions when eligible, else the not-eligible text.
 */
internal fun ParrainageActivity.ReferralStatusLoader(
    status: ParrainInfo,
    statusView: TextView,
    countView: TextView,
    progress: ProgressBar
) {
    try {
        findViewById<TextView>(R.id.referral_stat_count).text = status.count.toString()
        findViewById<TextView>(R.id.referral_stat_months).text = getString(R.string.referral_statFmt, status.months)
        findViewById<TextView>(R.id.referral_stat_expire).text =
            status.expire.ifBlank { "–" }
        // Eligibility alone is not enough: shortName must also be non-blank, because it is the
        // value shown and shared.
        if (status.eligible && status.shortName.isNotBlank()) {
            countView.text = status.shortName
            countView.visibility = View.VISIBLE
            // Reveal share + use buttons with the loaded code.
            findViewById<View>(R.id.referral_actions).visibility = View.VISIBLE
            val share = findViewById<View>(R.id.referral_share)
            share.setOnClickListener {
                shareReferral(status.shortName, status.description)
            }
            // Focus moves to share so the newly revealed button can be reached at once.
            share.requestFocus()
            findViewById<View>(R.id.referral_use).setOnClickListener {
                startActivity(Intent(this@ReferralStatusLoader, ReferralActivity::class.java))
            }
        } else {
            statusView.setText(R.string.referral_notEligible)
            statusView.visibility = View.VISIBLE
        }
    } catch (e: Exception) {
        statusView.text = e.message ?: getString(R.string.referral_loadError)
        statusView.visibility = View.VISIBLE
    } finally {
        progress.visibility = View.GONE
    }
}

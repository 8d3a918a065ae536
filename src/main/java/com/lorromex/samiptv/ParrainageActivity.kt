/*
 * The referral screen (home's parrainage button): behind the licence check like every screen of
 * the account, it shows the device's referral code, how many friends it brought and the months
 * earned, loaded by ReferralStatusLoader. From there the code is shared (WhatsApp first, then the
 * system chooser, the clipboard as a last resort) or copied, and "use a code" opens
 * ReferralActivity.
 */
package com.lorromex.samiptv

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.iptv.AccentStyle
import app.iptv.ActionDialog
import app.iptv.GatedActivity
import app.iptv.ParrainInfo
import app.iptv.ReferralStatusLoader
import app.iptv.ShareClickListener
import kotlinx.coroutines.launch

class ParrainageActivity : GatedActivity() {

    companion object {
        /** Class-init marker that ShareClickListener reads before calling into the activity. */
        const val DEFAULT_VALUE = 0
    }

    override fun onLaunch(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_parrainage)
        val status = findViewById<TextView>(R.id.referral_status)
        val code = findViewById<TextView>(R.id.referral_code)
        val progress = findViewById<ProgressBar>(R.id.referral_progress)
        lifecycleScope.launch { ReferralStatusLoader(status, code, progress) }
    }

    /** Puts the code on the clipboard and says so. */
    fun copyCode(code: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.referral_code_label), code))
        Toast.makeText(this, getString(R.string.referral_copied, code), Toast.LENGTH_SHORT).show()
    }

    /**
     * Offers the code with the sponsor's standing ([text]): "share" sends the invitation message
     * (ShareClickListener mode 0: WhatsApp, chooser, clipboard), "copy" copies the code (mode 1).
     */
    fun shareReferral(code: String, text: String) {
        val referral = ParrainInfo(true, code, 0, 0, "")
        val dialog = ActionDialog(this)
        // ActionDialog writes the heading with setMessage and the body with setTitle.
        dialog.setMessage(code)
        if (text.isNotBlank()) dialog.setTitle(text)
        dialog.setPrimaryButton(getString(R.string.referral_share), AccentStyle.GRADIENT) {
            ShareClickListener(this, referral, 0).onClick(null)
        }
        dialog.setSecondaryButton(R.string.referral_copy) {
            ShareClickListener(this, referral, 1).onClick(null)
        }
        dialog.show()
    }
}

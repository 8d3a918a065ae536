/*
 * "Use a referral code" (ParrainageActivity's second action): the user types a sponsor's code and
 * the device registers again with its own activation code and that sponsor, through the
 * activation's login path (AppUtils.login with "SAM-<digits>", as ActivationTask sends a sponsor
 * given at activation). The server's message is shown on success and the screen closes; a refusal
 * or a network failure leaves its reason on screen.
 */
package com.lorromex.samiptv

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.iptv.AppUtils
import app.iptv.GatedActivity
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

class ReferralActivity : GatedActivity() {

    private lateinit var input: EditText
    private lateinit var message: TextView
    private lateinit var progress: ProgressBar
    private lateinit var submit: Button

    override fun onLaunch(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_referral)
        input = findViewById(R.id.referral_input)
        message = findViewById(R.id.referral_message)
        progress = findViewById(R.id.referral_use_progress)
        submit = findViewById(R.id.referral_submit)
        submit.setOnClickListener { submitCode() }
        input.setOnEditorActionListener { _, _, _ -> submitCode(); true }
        input.requestFocus()
    }

    /** Checks the sponsor's code (4 to 6 digits) and sends it with the stored activation code. */
    fun submitCode() {
        val sponsor = input.text.toString().filter { it.isDigit() }
        if (sponsor.length !in 4..6) {
            showMessage(getString(R.string.referral_use_invalid))
            return
        }
        val code = prefs().getCode() ?: prefs().getLastCode()
        if (code.isNullOrBlank()) {
            showMessage(getString(R.string.referral_use_noCode))
            return
        }
        message.visibility = View.GONE
        progress.visibility = View.VISIBLE
        submit.isEnabled = false
        lifecycleScope.launch {
            try {
                val user = AppUtils.eventInstance.login(prefs(), code, "SAM-$sponsor")
                Toast.makeText(
                    this@ReferralActivity, user.msg.ifBlank { getString(R.string.referral_use_done) }, Toast.LENGTH_LONG
                ).show()
                finish()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showMessage(e.message ?: getString(R.string.msg_save_error))
            } finally {
                progress.visibility = View.GONE
                submit.isEnabled = true
            }
        }
    }

    private fun showMessage(text: String) {
        message.text = text
        message.visibility = View.VISIBLE
    }
}

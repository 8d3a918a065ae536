/*
 * Registers the device with the playlist URL, STB id and device name in the fragment's lifecycle
 * scope, stores the returned user in AppUtils.currentUser, and only after that may refill the
 * subscription panel.
 */
package app.iptv

import android.app.Dialog
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import app.util.AppHelpers
import app.youtube.DispatchAction
import kotlinx.coroutines.launch

// Rafraichit l utilisateur courant puis les infos d abonnement si le dialogue est encore affiche
internal fun showSettingsTask(
    playlistUrl: String,
    settings: PreferenceStore,
    dialog: Dialog,
    container: LinearLayout,
    target: AppCompatActivity,
    callback: DispatchAction,
) = target.lifecycleScope.launch {
    // Any failure keeps the previous currentUser and leaves the panel unchanged.
    try {
        val user = IptvApi.registerDevice(playlistUrl, settings.getStbId(), PreferenceStore.deviceName(), "")
        AppUtils.currentUser = user
        if (dialog.isShowing) AppHelpers.fillSubscriptionInfo(container, settings, target, callback)
    } catch (e: Exception) {
        // ignore
    }
}

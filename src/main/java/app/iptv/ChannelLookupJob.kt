/*
 * Resolves the requested channel, treating a lookup exception the same as a channel that is not
 * found, then starts playback directly or through a quality dialog.
 */
package app.iptv

import android.widget.Toast
import com.lorromex.samiptv.ScoreHomeActivity

/** Find the selected channel and play the chosen (or only) quality. */
internal suspend fun ScoreHomeActivity.ChannelLookupJob(req: Match) {
    val channel = try {
        AppUtils.streamInstance.loadBySource(req.channelName, req.channelCat)
    } catch (e: Exception) {
        null
    }
    if (channel == null) {
        Toast.makeText(this, "Chaîne introuvable dans votre abonnement", Toast.LENGTH_LONG).show()
        return
    }
    val options = QualityPicker.findQualityOptions(channel, req.channelCat)
    // The chosen entry plays live with its name as the score logo (ActionLambda kind 9).
    val launch = {
            ch: ChannelEntry -> ActionLambda(this, 9, req).invoke(ch)
    }
    // The dialog appears only when there is more than one option and the activity is not
    // finishing. Otherwise the resolved channel itself plays, even when the single option is a
    // different entry.
    if (options.size > 1 && !isFinishing) {
        QualityPicker.showQualityDialog(
            this,
            "${req.home} – ${req.away}",
            ScoreHomeActivity.cleanChannelName(channel.title),
            options,
            { launch(it.entry) },
        )
    } else {
        launch(channel)
    }
}

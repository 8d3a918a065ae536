/*
 * The player the PlayerView's controller drives in non-live playback (VOD, series, radio): the
 * ExoPlayer itself, plus playlist controls over the activity's list of streams. The ExoPlayer only
 * ever holds the current stream, so without this the controller's previous/next buttons would stay
 * disabled; here they are offered whenever the list has more than one stream and move through it
 * with PlayerActivity.playIndex (which saves progress, records history and offers resume).
 * kind 12 is the only form the player screen builds.
 */
package app.task

import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.lorromex.samiptv.PlayerActivity

class PlaylistPlayer(
    player: ExoPlayer,
    val kind: Int,
    private val activity: PlayerActivity
) : ForwardingPlayer(player) {

    private fun hasList() = activity.urls.size > 1

    override fun getAvailableCommands(): Player.Commands {
        val commands = super.getAvailableCommands()
        if (!hasList()) return commands
        return commands.buildUpon()
            .add(Player.COMMAND_SEEK_TO_NEXT)
            .add(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
            .add(Player.COMMAND_SEEK_TO_PREVIOUS)
            .add(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
            .build()
    }

    override fun isCommandAvailable(command: Int): Boolean = when (command) {
        Player.COMMAND_SEEK_TO_NEXT, Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM,
        Player.COMMAND_SEEK_TO_PREVIOUS, Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM ->
            hasList() || super.isCommandAvailable(command)
        else -> super.isCommandAvailable(command)
    }

    override fun hasNextMediaItem(): Boolean = hasList() || super.hasNextMediaItem()

    override fun hasPreviousMediaItem(): Boolean = hasList() || super.hasPreviousMediaItem()

    // The list wraps like playIndex does: next on the last stream starts the first.
    override fun seekToNextMediaItem() {
        if (hasList()) activity.playIndex(activity.index + 1, 0L, true) else super.seekToNextMediaItem()
    }

    override fun seekToNext() = seekToNextMediaItem()

    override fun seekToPreviousMediaItem() {
        if (hasList()) activity.playIndex(activity.index - 1, 0L, true) else super.seekToPreviousMediaItem()
    }

    // As in other players: past the first seconds, "previous" restarts the current stream.
    override fun seekToPrevious() {
        if (!hasList() || currentPosition > maxSeekToPreviousPosition) super.seekToPrevious()
        else seekToPreviousMediaItem()
    }
}

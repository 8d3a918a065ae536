/*
 * Reacts to player callbacks for PlayerActivity; only state changes, video size changes and errors
 * do anything, every other callback has an empty body. State changes reset the retry count and,
 * for non-live playlists, advance to the next item at the end. Errors go through a retry ladder
 * driven by retryCount and the activity handler, and once retries run out the user gets a dialog
 * whose title depends on connectivity and live mode. All work is done on PlayerActivity fields
 * shared with the rest of the player.
 */
package app.iptv;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.iptv.EndAction;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.R;
import java.util.List;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override // Player.Listener
    public final void onDeviceVolumeChanged(int value, boolean flag) {
    }

    @Override // Player.Listener
    public final void onPlayWhenReadyChanged(boolean flag, int value) {
    }

    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean flag) {
    }

    @Override // Player.Listener
    public final void onRepeatModeChanged(int value) {
    }

    @Override // Player.Listener
    public final void onMediaItemTransition(MediaItem item, int reason) {
    }

    @Override // Player.Listener
    public final void onPlaybackStateChanged(int state) {
        PlayerActivity playerActivity = this.activity;
        if (state == 3) {
            // Reaching state 3 clears retryCount, so each later run of errors starts its retry
            // ladder from the first step again.
            playerActivity.retryCount = 0;
        }
        // at the end of a playlist item, remember it and move on to the next one
        if (state == 4 && !playerActivity.getLive()) {
            String str = (String) CollectionsKt.getOrNull(playerActivity.getUrls(), playerActivity.getIndex());
            if (str != null) {
                app.util.Utils.resetVideoProgress(playerActivity, str);
            }
            // On the last item the condition fails and playback stops there; with 5 urls and
            // currentIndex 4, 4 < 4 is false.
            if (playerActivity.getIndex() < playerActivity.getUrls().size() - 1) {
                playerActivity.playIndex(playerActivity.getIndex() + 1, 0L, true);
            }
        }
    }

    @Override // Player.Listener
    public final void onIsLoadingChanged(boolean flag) {
    }

    @Override // Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        PlayerActivity playerActivity = this.activity;
        // The EndAction is posted rather than run here, so it runs later on the handler's thread
        // with the reported size.
        playerActivity.getHandler().post(new EndAction(playerActivity, 4, videoSize));
    }

    @Override // Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override // Player.Listener
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override // Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override // Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override // Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo value) {
    }

    @Override // Player.Listener
    public final void onCues(CueGroup cues) {
    }

    @Override // Player.Listener
    public final void onShuffleModeEnabledChanged(boolean flag) {
    }

    @Override // Player.Listener
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PlayerActivity playerActivity = this.activity;
        ExoPlayer player = playerActivity.getPlayer();
        // Without a player there is nothing to recover, so the error is dropped.
        if (player == null) {
            return;
        }
        boolean offline = false;
        int code = error.errorCode;
        // Code 1002 is handled by three calls on the player and returns before the retry logic, so
        // it never consumes a retry or shows a dialog.
        if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player.seekToDefaultPosition();
            player.prepare();
            player.setPlayWhenReady(true);
            return;
        }
        // retry with a delay that grows with each attempt
        int maxRetries = playerActivity.getLive() ? 6 : 3;
        int retries = playerActivity.retryCount;
        if (retries < maxRetries) {
            int nextRetries = retries + 1;
            playerActivity.retryCount = nextRetries;
            // The toast appears only on the first retry of a run, not on each attempt.
            if (nextRetries == 1) {
                Toast.makeText(playerActivity, R.string.player_reconnecting, Toast.LENGTH_SHORT).show();
            }
            playerActivity.getHandler().postDelayed(new PlayerActionTask(playerActivity, 6), playerActivity.retryCount * 1500L);
            return;
        }
        // Once retries are used up, a finishing activity gets no dialog.
        if (playerActivity.isFinishing()) {
            return;
        }
        if (code == 2001) {
            // offline unless the active network reports internet access
            offline = true;
            try {
                ConnectivityManager connectivityManager = ContextCompat.getSystemService(playerActivity, ConnectivityManager.class);
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                    offline = false;
                }
            } catch (Exception e) {
                offline = false;
            }
        }
        ActionDialog actionDialog = new ActionDialog(playerActivity);
        actionDialog.setMessageRes(R.string.player_error_title);
        // Title precedence is offline first, then live, then the non-live message.
        String string = playerActivity.getString(offline ? R.string.player_error_offline : playerActivity.getLive() ? R.string.player_error_live : R.string.player_error_vod);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        actionDialog.setTitle(string);
        ActionDialog.showStyledButton(actionDialog, R.string.player_retry, new PlayerActionCallable(playerActivity, 3), 2);
        // The secondary button is given no action.
        actionDialog.setSecondaryButton(R.string.dialog_cancel, null);
        actionDialog.show();
    }

    @Override // Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override // Player.Listener
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override // Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override // Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean flag) {
    }

    @Override // Player.Listener
    public final void onRenderedFirstFrame() {
    }

    @Override // Player.Listener
    public final void onTracksChanged(Tracks value) {
    }

    @Override // Player.Listener
    public final void onLoadingChanged(boolean flag) {
    }

    @Override // Player.Listener
    public final void onMetadata(Metadata value) {
    }

    @Override // Player.Listener
    public final void onCues(List list) {
    }

    @Override // Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters value) {
    }
}

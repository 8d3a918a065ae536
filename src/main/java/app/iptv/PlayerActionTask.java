/*
 * Runs one of several player-screen actions, chosen by step when the task is built, so one
 * Runnable type can be posted for each. Steps 0 and 2–4 call the activity's overlay and
 * video-layout methods. Step 1 plays a queued channel, step 5 hides the title view, and every
 * other step drives the activity's player object.
 */
package app.iptv;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.jvm.internal.Intrinsics;

import com.lorromex.samiptv.PlayerActivity;

public final class PlayerActionTask implements Runnable {
    public final int step;
    public final PlayerActivity player;

    public PlayerActionTask(PlayerActivity playerActivity, int step) {
        this.step = step;
        this.player = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.player;
        switch (step) {
            case 0: {
                int[] codes = PlayerActivity.CODES;
                playerActivity.hideOverlay();
                return;
            }
            case 1:
                // pendingChannel uses -1 for none. It is cleared before playChannel, so a second
                // run of this step does not replay the same channel.
                int pending = playerActivity.getOverlayIndex();
                if (pending >= 0) {
                    playerActivity.setOverlayIndex(-1);
                    playerActivity.playIndex(pending, 0L, false);
                    return;
                }
                return;
            case 2: {
                int[] codes = PlayerActivity.CODES;
                playerActivity.updateThumb(true);
                return;
            }
            case 3: {
                int[] codes = PlayerActivity.CODES;
                playerActivity.updateThumb(false);
                return;
            }
            case 4: {
                int[] codes = PlayerActivity.CODES;
                playerActivity.updateVideoLayout();
                return;
            }
            case 5:
                View view = playerActivity.titleView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleView");
                    // A null titleView never returns normally: if the call above returns, throw
                    // null raises a NullPointerException.
                    throw null;
                }
                // 8 is View.GONE, so the title also gives up its layout space.
                view.setVisibility(8);
                return;
            default:
                ExoPlayer exoPlayer = playerActivity.getPlayer();
                // Nothing happens without a player; g0 is called only for live streams, before the
                // f and u0(true) calls that every case makes.
                if (exoPlayer != null) {
                    if (playerActivity.getLive()) {
                        exoPlayer.seekToDefaultPosition();
                    }
                    exoPlayer.prepare();
                    exoPlayer.setPlayWhenReady(true);
                    return;
                }
                return;
        }
    }
}

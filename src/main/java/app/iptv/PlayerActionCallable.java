/*
 * Callback whose method invoke() does one of four PlayerActivity actions picked by step. Step 0 clears
 * the typed input buffer. Step 1 handles the current source and restarts playback. Step 2 returns
 * a new PreferenceStore for the activity. Any other step resets retryCount and restarts the
 * player. All steps but 2 return Unit.INSTANCE.
 */
package app.iptv;

import com.lorromex.samiptv.PlayerActivity;

import java.util.List;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PlayerActionCallable implements Function0 {
    public final int step;
    public final PlayerActivity player;

    public PlayerActionCallable(PlayerActivity playerActivity, int step) {
        this.step = step;
        this.player = playerActivity;
    }

    @Override
    public final Object invoke() {
        PlayerActivity playerActivity = this.player;
        switch (step) {
            case 0:
                playerActivity.setLastPromoUrl("");
                return Unit.INSTANCE;
            case 1:
                // CollectionsKt.getOrNull gets sourceIndex and the sources list; a null result skips only the
                // app.util.Utils.resetVideoProgress call and not the player calls below.
                String source = (String) CollectionsKt.getOrNull((List) playerActivity.getUrls(), playerActivity.getIndex());
                if (source != null) {
                    app.util.Utils.resetVideoProgress(playerActivity, source);
                }
                ExoPlayer exoPlayer = playerActivity.getPlayer();
                if (exoPlayer != null) {
                    exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), 0L);
                }
                ExoPlayer exoPlayer2 = playerActivity.getPlayer();
                if (exoPlayer2 != null) {
                    exoPlayer2.setPlayWhenReady(true);
                }
                return Unit.INSTANCE;
            case 2:
                int[] codes = PlayerActivity.CODES;
                return new PreferenceStore(playerActivity);
            default:
                // retryCount is reset whether or not a player exists.
                playerActivity.retryCount = 0;
                ExoPlayer exoPlayer3 = playerActivity.getPlayer();
                if (exoPlayer3 != null) {
                    if (playerActivity.getLive()) {
                        exoPlayer3.seekToDefaultPosition();
                    }
                    exoPlayer3.prepare();
                    exoPlayer3.setPlayWhenReady(true);
                }
                return Unit.INSTANCE;
        }
    }
}

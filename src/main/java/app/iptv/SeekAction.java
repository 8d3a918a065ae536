/*
 * Seeks a player to positionMs, with the target chosen by type. Type 0 treats activity as a
 * PlayerActivity, and any other value treats it as a YouTubePlayerActivity. A mismatched activity
 * throws ClassCastException.
 */
package app.iptv;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.YouTubePlayerActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekAction implements Function0 {
    public final int type;
    public final AppCompatActivity activity;
    public final long positionMs;

    public SeekAction(AppCompatActivity activity, long positionMs, int type) {
        this.type = type;
        this.activity = activity;
        this.positionMs = positionMs;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                {
                    PlayerActivity playerActivity = (PlayerActivity) this.activity;
                    ExoPlayer player = playerActivity.getPlayer();
                    if (player != null) {
                        // Each step re-reads the player field and skips when it is null, so this
                        // case does nothing before a player exists.
                        player.seekTo(player.getCurrentMediaItemIndex(), this.positionMs);
                    }
                    ExoPlayer player2 = playerActivity.getPlayer();
                    if (player2 != null) {
                        player2.setPlayWhenReady(true);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Dividing by 1000.0F keeps the fraction, so 90500 ms becomes 90.5.
                    YouTubePlayerActivity youTubeActivity = (YouTubePlayerActivity) this.activity;
                    // The YouTube player takes the position in seconds.
                    youTubeActivity.seekTo(youTubeActivity.youTubePlayer, this.positionMs / 1000.0F);
                    return Unit.INSTANCE;
                }
        }
    }
}

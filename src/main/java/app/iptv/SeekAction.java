/*
 * Seeks a player to positionMs, with the target chosen by type. Type 0 treats activity as a
 * PlayerActivity, and any other value treats it as a YouTubePlayerActivity. A mismatched activity
 * throws ClassCastException.
 */
package app.iptv;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.YouTubePlayerActivity;

public final class SeekAction implements m2.a_2 {
    public final int type;
    public final h.l_2 activity;
    public final long positionMs;

    public SeekAction(h.l_2 activity, long positionMs, int type) {
        this.type = type;
        this.activity = activity;
        this.positionMs = positionMs;
    }

    @Override
    public final Object a() {
        switch (this.type) {
            case 0:
                {
                    PlayerActivity playerActivity = (PlayerActivity) this.activity;
                    d0.C_2 player = playerActivity.player;
                    if (player != null) {
                        // Each step re-reads the player field and skips when it is null, so this
                        // case does nothing before a player exists.
                        player.g(player.j0(), this.positionMs, false);
                    }
                    d0.C_2 player2 = playerActivity.player;
                    if (player2 != null) {
                        player2.u0(true);
                    }
                    return b2.f_2.c;
                }
            default:
                {
                    // Dividing by 1000.0F keeps the fraction, so 90500 ms becomes 90.5.
                    YouTubePlayerActivity youTubeActivity = (YouTubePlayerActivity) this.activity;
                    // The YouTube player takes the position in seconds.
                    youTubeActivity.seekTo(youTubeActivity.youTubePlayer, this.positionMs / 1000.0F);
                    return b2.f_2.c;
                }
        }
    }
}

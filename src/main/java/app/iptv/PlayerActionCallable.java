/*
 * Callback whose method a() does one of four PlayerActivity actions picked by step. Step 0 clears
 * the typed input buffer. Step 1 handles the current source and restarts playback. Step 2 returns
 * a new PreferenceStore for the activity. Any other step resets retryCount and restarts the
 * player. All steps but 2 return b2.f_2.c.
 */
package app.iptv;

import com.lorromex.samiptv.PlayerActivity;

import java.util.List;

public final class PlayerActionCallable implements m2.a_2 {
    public final int step;
    public final PlayerActivity player;

    public PlayerActionCallable(PlayerActivity playerActivity, int step) {
        this.step = step;
        this.player = playerActivity;
    }

    @Override
    public final Object a() {
        PlayerActivity playerActivity = this.player;
        switch (step) {
            case 0:
                playerActivity.inputBuffer = "";
                return b2.f_2.c;
            case 1:
                // c2.g_2.b0 gets sourceIndex and the sources list; a null result skips only the
                // I2.l_2.p call and not the player calls below.
                String source = (String) c2.g_2.b0(playerActivity.sourceIndex, (List) playerActivity.sources);
                if (source != null) {
                    I2.l_2.p(playerActivity, source);
                }
                d0.C_2 exoPlayer = playerActivity.player;
                if (exoPlayer != null) {
                    exoPlayer.g(exoPlayer.j0(), 0L, false);
                }
                d0.C_2 exoPlayer2 = playerActivity.player;
                if (exoPlayer2 != null) {
                    exoPlayer2.u0(true);
                }
                return b2.f_2.c;
            case 2:
                int[] codes = PlayerActivity.CODES;
                return new PreferenceStore(playerActivity);
            default:
                // retryCount is reset whether or not a player exists.
                playerActivity.retryCount = 0;
                d0.C_2 exoPlayer3 = playerActivity.player;
                if (exoPlayer3 != null) {
                    if (playerActivity.isLive) {
                        exoPlayer3.g0();
                    }
                    exoPlayer3.f();
                    exoPlayer3.u0(true);
                }
                return b2.f_2.c;
        }
    }
}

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

import app.player.EndAction;
import com.lorromex.samiptv.PlayerActivity;
import java.util.List;

public final class PlayerEventListener implements W.N_2 {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // W.N_2
    public final void A(int reason, W.O_2 oldPosition, W.O_2 newPosition) {
    }

    @Override // W.N_2
    public final void B(int value, boolean flag) {
    }

    @Override // W.N_2
    public final void C(int value, boolean flag) {
    }

    @Override // W.N_2
    public final void H(boolean flag) {
    }

    @Override // W.N_2
    public final void a(int value) {
    }

    @Override // W.N_2
    public final void b(W.B_2 item, int reason) {
    }

    @Override // W.N_2
    public final void c(int state) {
        PlayerActivity playerActivity = this.activity;
        if (state == 3) {
            // Reaching state 3 clears retryCount, so each later run of errors starts its retry
            // ladder from the first step again.
            playerActivity.retryCount = 0;
        }
        // at the end of a playlist item, remember it and move on to the next one
        if (state == 4 && !playerActivity.isLive) {
            String str = (String) c2.g_2.b0(playerActivity.currentIndex, playerActivity.urls);
            if (str != null) {
                I2.l_2.p(playerActivity, str);
            }
            // On the last item the condition fails and playback stops there; with 5 urls and
            // currentIndex 4, 4 < 4 is false.
            if (playerActivity.currentIndex < playerActivity.urls.size() - 1) {
                playerActivity.playAt(playerActivity.currentIndex + 1, 0L, true);
            }
        }
    }

    @Override // W.N_2
    public final void d(boolean flag) {
    }

    @Override // W.N_2
    public final void e(int value) {
    }

    @Override // W.N_2
    public final void f(W.f0_2 videoSize) {
        n2.g_2.e(videoSize, "videoSize");
        PlayerActivity playerActivity = this.activity;
        // The EndAction is posted rather than run here, so it runs later on the handler's thread
        // with the reported size.
        playerActivity.handler.post(new EndAction(playerActivity, 4, videoSize));
    }

    @Override // W.N_2
    public final void g(W.E_2 metadata) {
    }

    @Override // W.N_2
    public final void h(W.V_2 timeline, int reason) {
    }

    @Override // W.N_2
    public final void i(W.M_2 value) {
    }

    @Override // W.N_2
    public final void j(W.K_2 value) {
    }

    @Override // W.N_2
    public final void k(W.L_2 value) {
    }

    @Override // W.N_2
    public final void l(Y.c_2 cues) {
    }

    @Override // W.N_2
    public final void n(boolean flag) {
    }

    @Override // W.N_2
    public final void o(W.J_2 error) {
        n2.g_2.e(error, "error");
        PlayerActivity playerActivity = this.activity;
        d0.C_2 player = playerActivity.player;
        // Without a player there is nothing to recover, so the error is dropped.
        if (player == null) {
            return;
        }
        boolean offline = false;
        int code = error.h;
        // Code 1002 is handled by three calls on the player and returns before the retry logic, so
        // it never consumes a retry or shows a dialog.
        if (code == 1002) {
            player.g0();
            player.f();
            player.u0(true);
            return;
        }
        // retry with a delay that grows with each attempt
        int maxRetries = playerActivity.isLive ? 6 : 3;
        int retries = playerActivity.retryCount;
        if (retries < maxRetries) {
            int nextRetries = retries + 1;
            playerActivity.retryCount = nextRetries;
            // The toast appears only on the first retry of a run, not on each attempt.
            if (nextRetries == 1) {
                Toast.makeText(playerActivity, 2131820804, 0).show();
            }
            playerActivity.handler.postDelayed(new PlayerActionTask(playerActivity, 6), playerActivity.retryCount * 1500L);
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
                ConnectivityManager connectivityManager = (ConnectivityManager) F.b_2.n(playerActivity);
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null && networkCapabilities.hasCapability(12)) {
                    offline = false;
                }
            } catch (Exception e) {
                offline = false;
            }
        }
        ActionDialog actionDialog = new ActionDialog(playerActivity);
        actionDialog.setMessageRes(2131820802);
        // Title precedence is offline first, then live, then the non-live message.
        String string = playerActivity.getString(offline ? 2131820801 : playerActivity.isLive ? 2131820800 : 2131820803);
        n2.g_2.d(string, "getString(...)");
        actionDialog.setTitle(string);
        ActionDialog.showStyledButton(actionDialog, 2131820798, new PlayerActionCallable(playerActivity, 3), 2);
        // The secondary button is given no action.
        actionDialog.setSecondaryButton(2131820612, null);
        actionDialog.show();
    }

    @Override // W.N_2
    public final void p(int width, int height) {
    }

    @Override // W.N_2
    public final void q(int value) {
    }

    @Override // W.N_2
    public final void r(W.J_2 error) {
    }

    @Override // W.N_2
    public final void s(boolean flag) {
    }

    @Override // W.N_2
    public final void t() {
    }

    @Override // W.N_2
    public final void u(W.c0_2 value) {
    }

    @Override // W.N_2
    public final void w(boolean flag) {
    }

    @Override // W.N_2
    public final void x(W.G_2 value) {
    }

    @Override // W.N_2
    public final void y(List list) {
    }

    @Override // W.N_2
    public final void z(W.a0_2 value) {
    }
}

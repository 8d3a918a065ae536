/*
 * Opens the replay of one match when its view is clicked, by passing the match captured at
 * construction to ScoreHomeActivity.openReplay. Both branches make the same call, so mode does not
 * change the outcome.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreHomeActivity;

public final class ScoreClickListener implements View.OnClickListener {
    public final int mode;
    public final ScoreHomeActivity activity;
    public final Match match;

    public ScoreClickListener(ScoreHomeActivity activity, Match match, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.match = match;
    }

    @Override
    public final void onClick(View view) {
        Match match = this.match;
        ScoreHomeActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int defaultMode = ScoreHomeActivity.defaultMode;
                activity.openMatch(match);
                return;
            default:
                int defaultMode1 = ScoreHomeActivity.defaultMode;
                activity.openMatch(match);
                return;
        }
    }
}

/*
 * Click on a Match Center selector, kind picking which one: 0 a league of the rail (selectedTeam =
 * value: -2 all, -1 my team, else the league index), 1 a mode chip (mode = value: 0 matches, 1
 * standings, 2 scorers), 2 a day chip (dayOffset = value, which leaves the live-only and replay
 * filters). The screen is then rebuilt and focus goes back to the rebuilt selector with the same
 * tag, so the D-pad stays where the user clicked.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreHomeActivity;

public final class SelectionClickListener implements View.OnClickListener {
    public final ScoreHomeActivity activity;
    public final int value;
    public final int kind;

    public SelectionClickListener(ScoreHomeActivity activity, int value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ScoreHomeActivity activity = this.activity;
        int value = this.value;
        String tag;
        switch (this.kind) {
            case 0:
                activity.selectedTeam = value;
                tag = "L:" + value;
                break;
            case 1:
                activity.mode = value;
                tag = "MO:" + value;
                break;
            default:
                activity.dayOffset = value;
                activity.liveOnly = false;
                activity.replayMode = false;
                tag = "D:" + value;
                break;
        }
        activity.render();
        View selector = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (selector != null) {
            selector.requestFocus();
        }
    }
}

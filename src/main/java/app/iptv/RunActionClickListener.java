/*
 * Runs the wrapped Function0 on every click. All kind values end in the same invoke call; kinds 2
 * to 4 and the default first read a static INIT_MARKER from an activity class into a local that is
 * never used.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.JilActivity;
import com.lorromex.samiptv.KidsActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;

import kotlin.jvm.functions.Function0;

public final class RunActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public RunActionClickListener(int i, Function0 action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Function0 action = this.action;
        // No branch changes the outcome, and the action runs exactly once per click whatever the
        // kind.
        switch (this.kind) {
            case 0:
                action.invoke();
                return;
            case 1:
                action.invoke();
                return;
            case 2:
                int marker = JilActivity.INIT_MARKER;
                action.invoke();
                return;
            case 3:
                int marker2 = JilActivity.INIT_MARKER;
                action.invoke();
                return;
            case 4:
                int marker3 = KidsActivity.INIT_MARKER;
                action.invoke();
                return;
            default:
                int marker4 = ProfileSettingsActivity.INIT_MARKER;
                action.invoke();
                return;
        }
    }
}

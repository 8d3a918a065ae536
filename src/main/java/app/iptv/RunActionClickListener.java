/*
 * Runs the wrapped Function0 on every click. All kind values end in the same invoke call.
 */
package app.iptv;

import android.view.View;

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
                action.invoke();
                return;
            case 3:
                action.invoke();
                return;
            case 4:
                action.invoke();
                return;
            default:
                action.invoke();
                return;
        }
    }
}

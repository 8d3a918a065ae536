/*
 * Dismisses the dialog and then runs a follow-up on the activity. Kind 0 starts an update check
 * through AppUpdater.checkForUpdate with a scope obtained from androidx.lifecycle.H_2.b; any other
 * kind calls I2.d_2.l on the activity.
 */
package app.iptv;

import android.app.Dialog;

import b2.Unit;

import m2.Function0;

public final class DismissAction implements Function0 {
    public final int kind;
    public final Dialog dialog;
    public final h.l_2 activity;

    public DismissAction(Dialog dialog, h.l_2 activity, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        h.l_2 activity = this.activity;
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                // Dismissing first means the dialog is closed before the follow-up starts, in both
                // branches.
                dialog.dismiss();
                n2.n_2 apkPattern = AppUpdater.apkPattern;
                AppUpdater.checkForUpdate(activity, androidx.lifecycle.H_2.b(activity), false);
                return Unit.INSTANCE;
            default:
                dialog.dismiss();
                I2.d_2.l(activity);
                return Unit.INSTANCE;
        }
    }
}

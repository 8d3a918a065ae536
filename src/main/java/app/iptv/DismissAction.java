/*
 * Dismisses the dialog and then runs a follow-up on the activity. Kind 0 starts an update check
 * through AppUpdater.checkForUpdate with a scope obtained from androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope; any other
 * kind calls AppExitKt.quitApp on the activity.
 */
package app.iptv;

import android.app.Dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

public final class DismissAction implements Function0 {
    public final int kind;
    public final Dialog dialog;
    public final AppCompatActivity activity;

    public DismissAction(Dialog dialog, AppCompatActivity activity, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AppCompatActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                // Dismissing first means the dialog is closed before the follow-up starts, in both
                // branches.
                dialog.dismiss();
                AppUpdater.checkForUpdate(activity, LifecycleOwnerKt.getLifecycleScope(activity), false);
                return Unit.INSTANCE;
            default:
                dialog.dismiss();
                AppExitKt.quitApp(activity);
                return Unit.INSTANCE;
        }
    }
}

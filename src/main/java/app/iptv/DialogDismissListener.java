/*
 * Forwards a dialog's dismissal to the action held in the ActionDialog's callback field, and
 * does nothing when that field is null.
 */
package app.iptv;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActionDialog dialog;

    public DialogDismissListener(ActionDialog actionDialog) {
        this.dialog = actionDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The field is read at dismiss time rather than at construction, so a callback assigned
        // later still runs.
        Function0 dismissible = this.dialog.callback;
        if (dismissible != null) {
            dismissible.invoke();
        }
    }
}

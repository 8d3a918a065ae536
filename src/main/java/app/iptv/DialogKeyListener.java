/*
 * Key listener for dialogs with two modes. Kind 0 passes every key to a KeypadKeyHandler and
 * returns its answer. Any other kind treats the handler as a Dialog and dismisses it when Back is
 * released.
 */
package app.iptv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object handler;

    public DialogKeyListener(Object obj, int i) {
        this.kind = i;
        this.handler = obj;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNull(keyEvent);
                // For kind 0 the handler must be a KeypadKeyHandler, and its Boolean result
                // decides whether the dialog consumes the key.
                return ((Boolean) ((KeypadKeyHandler) this.handler).invoke(Integer.valueOf(i), keyEvent)).booleanValue();
            default:
                // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so dismissal happens on
                // release; other keys and the Back press itself return false, leaving default
                // handling in place.
                if (i != 4 || keyEvent.getAction() != 1) {
                    return false;
                }
                ((Dialog) this.handler).dismiss();
                return true;
        }
    }
}

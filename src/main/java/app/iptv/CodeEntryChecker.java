/*
 * Checks an entered code once at least four characters have been typed. If the validator accepts
 * it, the dialog is dismissed. If not, the entry is reset, an error message is shown and the panel
 * shakes.
 */
package app.iptv;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class CodeEntryChecker implements Runnable {
    public final StringBuilder buffer;
    public final ArrayList digitViews;
    public final TextView messageView;
    public final LinearLayout panel;
    public final ActionDialog screen;
    public final Function1 validator;

    public CodeEntryChecker(ActionDialog actionDialog, LinearLayout linearLayout, TextView textView, StringBuilder sb, ArrayList arrayList, Function1 validator) {
        this.buffer = sb;
        this.validator = validator;
        this.screen = actionDialog;
        this.messageView = textView;
        this.panel = linearLayout;
        this.digitViews = arrayList;
    }

    @Override
    public final void run() {
        StringBuilder sb = this.buffer;
        // With fewer than four characters nothing happens. Anything longer is checked as a whole.
        if (sb.length() >= 4) {
            String code = sb.toString();
            Intrinsics.checkNotNullExpressionValue(code, "toString(...)");
            // A validator that answers with a Boolean decides; a Kotlin callback that returns Unit
            // has taken the code itself, which closes the dialog as an accepted one.
            Object answer = this.validator.invoke(code);
            boolean valid = !(answer instanceof Boolean) || (Boolean) answer;
            ActionDialog actionDialog = this.screen;
            if (valid) {
                actionDialog.dismiss();
                return;
            }
            // Clears the caller's own StringBuilder, since this object holds the same instance.
            // The digit dots are then redrawn from the now empty buffer.
            sb.setLength(0);
            AppUtils.updatePinDots(this.digitViews, sb);
            this.messageView.setVisibility(0);
            LinearLayout linearLayout = this.panel;
            // Moves the panel 10 dp to the side over 60 ms. EndAction runs when that animation
            // ends.
            linearLayout.animate().translationX(actionDialog.dpToPx(10)).setDuration(60L).withEndAction(new EndAction(linearLayout, 6, actionDialog)).start();
        }
    }
}

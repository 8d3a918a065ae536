/*
 * Hardware key handler for PIN entry that shares its state with the on-screen keypad. On key down,
 * digits from the top row or the number pad are appended through AppUtils.appendKey, and DEL
 * removes the last digit. It returns whether the key was consumed, and DialogKeyListener kind 0
 * passes that answer on to the dialog.
 */
package app.iptv;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class KeypadKeyHandler implements Function2 {
    public final StringBuilder buffer;
    public final TextView display;
    public final LinearLayout keypad;
    public final ArrayList dots;
    public final Function1 callback;
    public final ActionDialog dialog;

    public KeypadKeyHandler(ActionDialog dialog, LinearLayout keypad, TextView display, StringBuilder buffer, ArrayList dots, Function1 callback) {
        this.buffer = buffer;
        this.display = display;
        this.keypad = keypad;
        this.dots = dots;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int keyCode = (Integer) obj;
        KeyEvent keyEvent = (KeyEvent) obj2;
        Intrinsics.checkNotNullParameter(keyEvent, "ev");
        boolean handled = false;
        // Action 0 is ACTION_DOWN, so key-up events always return false.
        if (keyEvent.getAction() == 0) {
            StringBuilder sb = this.buffer;
            TextView textView = this.display;
            LinearLayout linearLayout = this.keypad;
            ArrayList arrayList = this.dots;
            Function1 function1 = this.callback;
            ActionDialog actionDialog = this.dialog;
            // Top-row codes 7 to 16 are shifted by +41: 7+41=48 is '0' and 16+41=57 is '9'. Number
            // pad codes 144 to 153 are shifted by -96: 144-96=48 is '0' and 153-96=57 is '9'.
            if (7 <= keyCode && keyCode < 17) {
                // KEYCODE_0..KEYCODE_9 become '0'..'9'
                AppUtils.appendKey(sb, textView, linearLayout, arrayList, function1, actionDialog, (char) (keyCode + 41));
                handled = true;
            } else if (144 <= keyCode && keyCode < 154) {
                // KEYCODE_NUMPAD_0..KEYCODE_NUMPAD_9 become '0'..'9'
                AppUtils.appendKey(sb, textView, linearLayout, arrayList, function1, actionDialog, (char) (keyCode - 96));
                handled = true;
            } else if (keyCode == 67) {
                // KEYCODE_DEL removes the last entered character
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                    AppUtils.updatePinDots(arrayList, sb);
                }
                // DEL is reported as handled even when the buffer is empty, so the dialog does no
                // further handling of it.
                handled = true;
            }
        }
        // Any other key returns false and falls through to the dialog's default handling.
        return handled;
    }
}

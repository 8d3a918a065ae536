/*
 * Click handler for one on-screen keypad key, bound to its label and to the PIN entry state it
 * shares with other keys: the buffer, dot views, display, keypad, result callback and dialog. The
 * backspace label removes the last character and refreshes the dots; any other label passes its
 * first character, with all that state, to AppUtils.appendKey.
 */
package app.iptv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class KeypadClickListener implements View.OnClickListener {
    public final String key;
    public final StringBuilder buffer;
    public final ArrayList dots;
    public final TextView display;
    public final LinearLayout keypad;
    public final Function1 callback;
    public final ActionDialog dialog;

    public KeypadClickListener(String key, StringBuilder buffer, ArrayList dots, TextView display, LinearLayout keypad, Function1 callback, ActionDialog dialog) {
        this.key = key;
        this.buffer = buffer;
        this.dots = dots;
        this.display = display;
        this.keypad = keypad;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String key = this.key;
        boolean isBackspace = Intrinsics.areEqual(key, "⌫");
        StringBuilder buffer = this.buffer;
        ArrayList dots = this.dots;
        if (isBackspace) {
            // Backspace on an empty buffer does nothing, and the dots are not refreshed.
            if (buffer.length() > 0) {
                buffer.setLength(buffer.length() - 1);
                AppUtils.updatePinDots(dots, buffer);
            }
        } else {
            // Only the first character of the label is used, and an empty label would make charAt
            // throw.
            char keyChar = key.charAt(0);
            AppUtils.appendKey(buffer, this.display, this.keypad, dots, this.callback, this.dialog, keyChar);
        }
    }
}

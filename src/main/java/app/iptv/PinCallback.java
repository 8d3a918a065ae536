/*
 * Receives the first entry of a new PIN from AppUtils.showPinDialog. Kind 2 (the settings
 * screen's kids PIN row, SettingsAction kind 1): the entry goes to DecorTask kind 2, posted to the
 * decor view so the first dialog is gone before the second one opens; that task asks for the PIN
 * again and ActionCallback mode 0 stores it under "pin" when both entries match.
 */
package app.iptv;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PinCallback implements Function1 {
    public final Activity activity;
    // Selects which PIN flow this callback continues
    public final int kind;
    public final PreferenceStore store;

    public PinCallback(Activity activity, int kind, PreferenceStore store) {
        this.activity = activity;
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Object invoke(Object obj) {
        String pin = (String) obj;
        Intrinsics.checkNotNullParameter(pin, "pin");
        Activity activity = this.activity;
        activity.getWindow().getDecorView().post(new DecorTask(activity, pin, this.store, this.kind));
        return Unit.INSTANCE;
    }
}

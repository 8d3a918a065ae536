/*
 * Runs one settings-screen action chosen by kind: 0 builds a new PreferenceStore, 1 asks for the
 * kids PIN, 2 clears the stored code and session and moves to activation, 3 opens profile
 * settings, and any other value flips the parental flag. Every branch except 0 returns Unit.INSTANCE.
 */
package app.iptv;

import android.content.Intent;
import android.widget.Toast;

import com.lorromex.samiptv.ActivationActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsAction implements Function0 {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsAction(SettingsActivity settingsActivity, int kind) {
        this.kind = kind;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                return new PreferenceStore(settingsActivity);
            case 1:
                PreferenceStore preferenceStore = settingsActivity.getSettings();
                Intrinsics.checkNotNullParameter(preferenceStore, "prefs");
                String string = settingsActivity.getString(R.string.kids_pin);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                AppUtils.showPinDialog(settingsActivity, string, new PinCallback(settingsActivity, 2, preferenceStore), null);
                return Unit.INSTANCE;
            case 2:
                // The stored code and AppUtils.session are both cleared before ActivationActivity
                // starts; finish() then removes the settings screen from the back stack.
                settingsActivity.getSettings().prefs.edit().putString("code", null).apply();
                AppUtils.session = null;
                settingsActivity.startActivity(new Intent(settingsActivity, (Class<?>) ActivationActivity.class).addFlags(268468224));
                settingsActivity.finish();
                return Unit.INSTANCE;
            case 3:
                settingsActivity.startActivity(new Intent(settingsActivity, (Class<?>) ProfileSettingsActivity.class));
                return Unit.INSTANCE;
            default:
                PreferenceStore store = settingsActivity.getSettings();
                // The stored flag defaults to true when absent, so the first toggle writes false:
                // no key, read true, store false, toast parental_off.
                boolean enabled = !settingsActivity.getSettings().prefs.getBoolean("parental", true);
                store.prefs.edit().putBoolean("parental", enabled).apply();
                // bindViews runs after the write so the screen shows the new value, and the toast
                // reads the pref again rather than reusing enabled.
                settingsActivity.bindViews();
                Toast.makeText(settingsActivity, settingsActivity.getSettings().prefs.getBoolean("parental", true) ? R.string.parental_on : R.string.parental_off, 0).show();
                return Unit.INSTANCE;
        }
    }
}

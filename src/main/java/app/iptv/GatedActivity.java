/*
 * Base class for screens that need an active session. onCreate runs the subclass's onLaunch only
 * when AppUtils.session is set; otherwise it starts SplashActivity and finishes this activity. The
 * PreferenceStore is created lazily on the first call to prefs().
 */
package app.iptv;

import android.content.Intent;
import android.os.Bundle;

import com.lorromex.samiptv.SplashActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import app.youtube.DialogAction;
import androidx.appcompat.app.AppCompatActivity;

public abstract class GatedActivity extends AppCompatActivity {
    public final Lazy prefsHolder = LazyKt.lazy(new DialogAction(this, 9));

    public abstract void onLaunch(Bundle savedInstanceState);

    public final PreferenceStore prefs() {
        return (PreferenceStore) this.prefsHolder.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the app restarts from the splash screen
        if (AppUtils.session != null) {
            onLaunch(savedInstanceState);
            return;
        }
        startActivity(new Intent(this, SplashActivity.class).addFlags(268468224));
        finish();
    }
}

/*
 * Calls app.util.Utils.setupWindow with the activity's window each time its window gains focus. Losing focus
 * does nothing.
 */
package app.iptv;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.lorromex.samiptv.SamApp;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final Activity activity;

    public WindowFocusListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            int ga = SamApp.defaultValue;
            app.util.Utils.setupWindow(this.activity.getWindow());
        }
    }
}

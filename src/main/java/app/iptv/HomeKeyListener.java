/*
 * Turns left and right D-pad presses into page switches on HomeActivity. It acts only on key down
 * (action 0) and only when there are at least two pages.
 */
package app.iptv;

import android.view.KeyEvent;
import android.view.View;

import com.lorromex.samiptv.HomeActivity;

import java.util.List;

public final class HomeKeyListener implements View.OnKeyListener {
    public final HomeActivity activity;

    public HomeKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int sdkLevel = HomeActivity.SDK_LEVEL;
        if (event.getAction() != 0) {
            return false;
        }
        HomeActivity activity = this.activity;
        if (((List) activity.events).size() < 2) {
            return false;
        }
        // 21 and 22 are the left and right D-pad keys
        int direction;
        if (keyCode != 21) {
            direction = keyCode != 22 ? 0 : 1;
        } else {
            direction = -1;
        }
        if (direction != 0) {
            // switchPage receives -1 for left and 1 for right, with 0 as its second argument.
            activity.switchPage(direction, 0);
            // The key is consumed only when a page switch happens. Other keys, key-up events and
            // single-page screens return false, so other handlers still see them.
            return true;
        }
        return false;
    }
}

/*
 * Selects a home item as soon as a finger goes down on its view. On ACTION_DOWN (action 0) it
 * stores index in the activity's selectedIndex and passes the item to selectItem.
 */
package app.iptv;

import android.view.MotionEvent;
import android.view.View;

import com.lorromex.samiptv.HomeActivity;

public final class HomeTouchListener implements View.OnTouchListener {
    public final HomeActivity activity;
    public final ThemeStyle item;
    public final int index;

    public HomeTouchListener(HomeActivity activity, int index, ThemeStyle item) {
        this.activity = activity;
        this.index = index;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int sdkLevel = HomeActivity.SDK_LEVEL;
        if (event.getAction() == 0) {
            HomeActivity activity = this.activity;
            activity.focusedIndex = this.index;
            activity.selectItem(this.item);
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }
}

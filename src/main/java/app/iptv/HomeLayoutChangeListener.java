/*
 * Calls HomeActivity.refreshLayout after every layout change of the view it is attached to. Both
 * index values do the same, so index has no effect.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.HomeActivity;

public final class HomeLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int index;
    public final HomeActivity activity;

    public HomeLayoutChangeListener(HomeActivity homeActivity, int i) {
        this.index = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // All eight bounds arguments are ignored, so even a layout pass that leaves the view's
        // size unchanged triggers a refresh.
        HomeActivity homeActivity = this.activity;
        switch (this.index) {
            case 0:
                int i9 = HomeActivity.SDK_LEVEL;
                homeActivity.refreshLayout();
                return;
            default:
                int i10 = HomeActivity.SDK_LEVEL;
                homeActivity.refreshLayout();
                return;
        }
    }
}

/*
 * Sizes one home-screen view to the space the visible bars leave free. Mode 0 only posts a copy of
 * itself with mode 1 to the view's message queue. Any other mode does the work. It reads the
 * view's height, subtracts the heights of up to three optional views that are visible, and writes
 * the result into a fourth view's layout params.
 */
package app.iptv;

import android.view.View;
import android.view.ViewGroup;

import com.lorromex.samiptv.HomeActivity;
import com.lorromex.samiptv.R;

public final class HomeLayoutTask implements Runnable {
    /**
     * Picks the branch in run: 0 defers the work by one post, and any other value measures and
     * resizes.
     */
    public final int mode;

    public final View view;

    public final HomeActivity activity;

    public HomeLayoutTask(View view, HomeActivity activity, int mode) {
        this.mode = mode;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity activity = this.activity;
        View view = this.view;
        switch (mode) {
            case 0:
                final int sdkLevel = HomeActivity.SDK_LEVEL;
                // Posting lets the current layout pass finish before the height is read; the
                // posted task uses mode 1, so it resizes instead of posting again.
                view.post(new HomeLayoutTask(view, activity, 1));
                break;
            default:
                final int sdk = HomeActivity.SDK_LEVEL;
                final int height = view.getHeight();
                // A height of 0 means the view has not been laid out; nothing changes then, and no
                // retry is scheduled.
                if (height > 0) {
                    final View continueRow = activity.findViewById(R.id.continueRow);
                    final int continueRowHeight = continueRow.getVisibility() == View.VISIBLE
                            ? continueRow.getHeight()
                            : 0;
                    final float density = activity.getResources().getDisplayMetrics().density;
                    final View eventBanner = activity.findViewById(R.id.eventBanner);
                    // A 4 dp margin is added to the slot's own height; with density 2.0 that is 8
                    // px.
                    final int eventBannerHeight = eventBanner.getVisibility() == View.VISIBLE
                            ? eventBanner.getHeight() + (int) (4 * density)
                            : 0;
                    // This view reserves a fixed 46 dp whenever it is visible, whatever its real
                    // height.
                    final int parrainageRowHeight = activity.findViewById(R.id.parrainageRow).getVisibility() == View.VISIBLE
                            ? (int) (46 * density)
                            : 0;
                    // Space left below the visible bars, but never less than 55% of the height.
                    int heightlinear = Math.max((height - continueRowHeight - eventBannerHeight - parrainageRowHeight), (int) (height * 0.55f));
                    final View linearLayoutView = activity.findViewById(R.id.themeGrid);
                    // The params are written only when the height differs, which avoids a needless
                    // relayout. For example, height 1000 with a 100 bar, a 208 slot and a 92 shade
                    // gives 600, above the floor of 550.
                    if (linearLayoutView.getLayoutParams().height != heightlinear) {
                        final ViewGroup.LayoutParams params = linearLayoutView.getLayoutParams();
                        params.height = heightlinear;
                        linearLayoutView.setLayoutParams(params);
                    }
                }
                break;
        }
    }
}

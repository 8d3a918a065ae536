/*
 * Re-runs a label update on the video frame after each layout change of the view it is attached
 * to.
 */
package app.iptv;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.lorromex.samiptv.PlayerActivity;

public final class VideoLayoutListener implements View.OnLayoutChangeListener {
    public final AspectRatioFrameLayout $frame;
    public final String $label;
    public final PlayerActivity activity;

    public VideoLayoutListener(AspectRatioFrameLayout frame, PlayerActivity playerActivity, String str) {
        this.$frame = frame;
        this.activity = playerActivity;
        this.$label = str;
    }

    @Override
    public final void onLayoutChange(View v3, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10) {
        View view = this.$frame;
        PlayerActivity playerActivity = this.activity;
        String str = this.$label;
        // Posting defers the update until after the current layout pass. The old and new bounds
        // are ignored, so every callback queues another update.
        view.post(new DecorTask(playerActivity, view, str, 3));
    }
}

/*
 * Reacts to layout changes of the watched view by posting PlayerActionTask step 4 to the
 * aspect-ratio frame. The activity's updateVideoLayout then runs after the current layout pass,
 * not inside it.
 */
package app.iptv;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.lorromex.samiptv.PlayerActivity;

public final class AspectRatioListener implements View.OnLayoutChangeListener {
    public final AspectRatioFrameLayout aspectView;
    public final PlayerActivity activity;

    public AspectRatioListener(AspectRatioFrameLayout aspectRatioFrameLayout, PlayerActivity playerActivity) {
        this.aspectView = aspectRatioFrameLayout;
        this.activity = playerActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final int[] codes = PlayerActivity.CODES;
        this.aspectView.post(new PlayerActionTask(this.activity, 4));
    }
}

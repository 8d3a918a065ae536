/*
 * Sends every touch event to the gesture detector and returns its verdict.
 */
package app.iptv;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector $gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.$gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v3, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP. performClick makes the view's own click handling
        // still run on release.
        if (event.getAction() == 1) {
            v3.performClick();
        }
        return this.$gestureDetector.onTouchEvent(event);
    }
}

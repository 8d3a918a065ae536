/*
 * Implements tap and horizontal swipe on a home view by hand. Gesture state is kept in shared
 * holders (startX, startY, swiped, moved) so it lasts across touch events. Down records the start
 * point and clears both flags. Move compares the offset against thresholds scaled by density. Up
 * clicks only if the finger never passed the drag slop and no swipe fired, and at most one page
 * switch happens per gesture.
 */
package app.iptv;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.lorromex.samiptv.HomeActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class HomeSwipeTouchListener implements View.OnTouchListener {
    public final Ref.FloatRef startY;
    public final float density;
    public final Ref.BooleanRef swiped;
    public final HomeActivity activity;
    public final Ref.FloatRef startX;
    public final Ref.BooleanRef moved;

    public HomeSwipeTouchListener(Ref.FloatRef startX, Ref.FloatRef startY, Ref.BooleanRef swiped, Ref.BooleanRef moved, float density, HomeActivity activity) {
        this.startX = startX;
        this.startY = startY;
        this.swiped = swiped;
        this.moved = moved;
        this.density = density;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int sdkLevel = HomeActivity.SDK_LEVEL;
        int actionMasked = event.getActionMasked();
        Ref.FloatRef startX = this.startX;
        Ref.FloatRef startY = this.startY;
        Ref.BooleanRef swiped = this.swiped;
        Ref.BooleanRef moved = this.moved;
        // Masked actions are 0 down, 1 up, 2 move and 3 cancel. Any other action is ignored but
        // still consumed.
        if (actionMasked != 0) {
            int secondDirection = -1;
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked == 3) {
                        view.setPressed(false);
                    }
                } else {
                    float deltaX = event.getX() - startX.element;
                    float deltaY = event.getY() - startY.element;
                    // A mostly horizontal drag keeps the parent from intercepting the gesture
                    if (!swiped.element && Math.abs(deltaX) > this.density * 12 && Math.abs(deltaX) > Math.abs(deltaY)) {
                        ViewParent parent = view.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Moving more than 8 density units either way counts as a drag, which removes
                    // the pressed look and suppresses the click on release. At density 2.0 that is
                    // 16 pixels.
                    if (Math.abs(deltaX) > this.density * 8 || Math.abs(deltaY) > this.density * 8) {
                        moved.element = true;
                        view.setPressed(false);
                    }
                    if (!swiped.element) {
                        HomeActivity activity = this.activity;
                        // A swipe needs more than one page, a horizontal offset over 40 density
                        // units, and a horizontal offset over 1.2 times the vertical. Example: at
                        // density 1.0, dx = -50 and dy = 30 switches, since 50 > 40 and 50 > 36.
                        if (((List) activity.events).size() > 1 && Math.abs(deltaX) > this.density * 40 && Math.abs(deltaX) > Math.abs(deltaY) * 1.2f) {
                            // swiped is set before switching, so no further switch fires until the
                            // next down resets it.
                            swiped.element = true;
                            boolean towardsLeft = deltaX < 0.0f;
                            // Dragging left (negative deltaX) calls switchPage(1, -1), and
                            // dragging right calls switchPage(-1, 1).
                            int direction = towardsLeft ? 1 : -1;
                            if (!towardsLeft) {
                                secondDirection = 1;
                            }
                            activity.switchPage(direction, secondDirection);
                        }
                    }
                }
            } else {
                view.setPressed(false);
                if (!moved.element && !swiped.element) {
                    view.performClick();
                }
            }
        } else {
            startX.element = event.getX();
            startY.element = event.getY();
            swiped.element = false;
            moved.element = false;
            view.setPressed(true);
        }
        // Every event is consumed, so taps reach click listeners only through the performClick
        // call above.
        return true;
    }
}

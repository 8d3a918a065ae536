/*
 * Turns touch gestures on the player into overlay and channel actions on PlayerActivity. A double
 * tap shows the overlay, a single tap hides it, and a mostly horizontal fling switches channel
 * while the overlay is hidden. Every handler reads the activity's overlay view, and a missing
 * overlay ends in a throw instead of a return.
 */
package app.iptv;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorromex.samiptv.PlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity activity;

    public PlayerGestureListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        PlayerActivity playerActivity = this.activity;
        View view = playerActivity.overlay;
        if (view != null) {
            // Visibility 0 is View.VISIBLE; the double tap is consumed even when the overlay is
            // already shown.
            if (view.getVisibility() != 0) {
                playerActivity.showOverlay();
            }
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlay");
        throw null;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        // Returning true claims the down event, so the touch stream keeps reaching the detector
        // and later taps and flings can be recognised.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        boolean overlayVisible;
        boolean tooShort;
        Intrinsics.checkNotNullParameter(motionEvent2, "e2");
        // A null start event makes both distances 0, which is always too short, so the fling is
        // ignored.
        float x = motionEvent2.getX() - (motionEvent != null ? motionEvent.getX() : motionEvent2.getX());
        float y = motionEvent2.getY() - (motionEvent != null ? motionEvent.getY() : motionEvent2.getY());
        PlayerActivity playerActivity = this.activity;
        float minDistanceDp = 60;
        // The threshold scales with screen density: at density 2.0 a swipe must cover at least 120
        // pixels horizontally.
        float minDistance = minDistanceDp * playerActivity.getResources().getDisplayMetrics().density;
        View view = playerActivity.overlay;
        if (view != null) {
            if (view.getVisibility() == 0) {
                overlayVisible = true;
            } else {
                overlayVisible = false;
            }
            // With the overlay shown, flings are never turned into channel switches.
            if (!overlayVisible) {
                if (Math.abs(x) < minDistance) {
                    tooShort = true;
                } else {
                    tooShort = false;
                }
                if (!tooShort) {
                    // only mostly horizontal swipes switch the channel
                    if (Math.abs(x) < Math.abs(y) * 1.5f) {
                        return false;
                    }
                    // A leftward swipe with negative x moves by +1, a rightward one by -1; with x
                    // = -200 and y = 100, 200 is not below 150, so switchChannel(1) runs.
                    playerActivity.moveChannel(x < 0.0f ? 1 : -1);
                    return true;
                }
            }
            return false;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlay");
        throw null;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        PlayerActivity playerActivity = this.activity;
        View view = playerActivity.overlay;
        if (view != null) {
            if (view.getVisibility() == 0) {
                playerActivity.hideOverlay();
            } else {
                // A single tap on a hidden overlay changes nothing but is still consumed.
                playerActivity.getClass();
            }
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlay");
        throw null;
    }
}

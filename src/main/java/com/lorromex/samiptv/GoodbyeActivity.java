/*
 * Plays a short exit screen: the root fades in over 300 ms, the logo grows from 30% to full size
 * with an overshoot over 600 ms, and ExitRunnable is posted to run after 1600 ms. All delayed work
 * goes through one main-thread Handler, so both onDestroy and a key press can drop it with a
 * single removeCallbacksAndMessages call. Any key press closes the task at once, without waiting
 * for the delay.
 */
package com.lorromex.samiptv;

import app.iptv.ExitRunnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GoodbyeActivity extends AppCompatActivity {
    /**
     * Owns the single pending ExitRunnable, and clearing it cancels the delayed exit.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_goodbye);
        View root = findViewById(R.id.gb_root);
        root.setAlpha(0.0f);
        root.animate().alpha(1.0f).setDuration(300L).start();
        View logo = findViewById(R.id.gb_logo);
        logo.setScaleX(0.3f);
        logo.setScaleY(0.3f);
        logo.animate().scaleX(1.0f).scaleY(1.0f).setDuration(600L).setInterpolator(new OvershootInterpolator(2.5f)).start();
        this.handler.postDelayed(new ExitRunnable(this, 2), 1600L);
    }

    @Override
    public final void onDestroy() {
        // Drops the pending exit so it cannot run after the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Cancels the pending exit before finishing so that it does not fire as well. Returning
        // true consumes every key, the back key included.
        this.handler.removeCallbacksAndMessages(null);
        finishAndRemoveTask();
        return true;
    }
}

/*
 * Plays an entrance animation on the splash screen, then hands control to one of two coroutine
 * jobs, chosen by whether a stored device code exists. startTime is taken when the instance is
 * constructed. awaitMinimumDelay uses it so the splash lasts as long as the 2500 ms progress
 * animation. The animator is kept in a field so that onDestroy can cancel it.
 */
package com.lorromex.samiptv;

import app.iptv.PreferenceStore;
import app.iptv.SplashCodeCheck;
import app.iptv.SplashRedirect;
import app.iptv.SplashDelay;
import app.iptv.SplashStartup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DelayKt;

public final class SplashActivity extends AppCompatActivity {
	public ObjectAnimator progressAnimator;
	public final long startTime;
	public SplashActivity() {
		super();
		this.startTime = System.currentTimeMillis();
	}
	// suspends until the splash has been shown for at least 2.5 seconds
	public static final Object awaitMinimumDelay(SplashActivity activity, Continuation cont) {
		// With 900 ms already elapsed, DelayKt.delay is asked for 1600 ms; any result other than the
		// COROUTINE_SUSPENDED marker is replaced by Unit.INSTANCE.
		Object result = DelayKt.delay(RangesKt.coerceAtLeast(2500L - (System.currentTimeMillis() - activity.startTime), 0L), cont);
		return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
	}
	@Override
	public final void onCreate(Bundle instState) {
		super.onCreate(instState);
		this.setContentView(R.layout.activity_splash);
		View logo = this.findViewById(R.id.splashLogo);
		float density = this.getResources().getDisplayMetrics().density;
		// Scaling camera distance by screen density keeps the Y-axis tilt looking alike on screens
		// of different density.
		logo.setCameraDistance(8000 * density);
		logo.setAlpha(0.0f);
		logo.setScaleX(0.6f);
		logo.setScaleY(0.6f);
		logo.setRotationY(-35.0f);
		logo.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).rotationY(0.0f).setDuration(750L)
				.setInterpolator(new OvershootInterpolator(1.1f)).start();
		int i = 0;
		for(Object element : CollectionsKt.listOf(new Integer[]{R.id.splashTitle, R.id.splashSubtitle, R.id.splashTagline})) {
			int next = i + 1;
			if(i < 0) {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
			View line = this.findViewById(((Number)element).intValue());
			// Each line fades back to the alpha it had in the layout, not to full opacity.
			float targetAlpha = line.getAlpha();
			line.setAlpha(0.0f);
			line.setTranslationY(24 * density);
			// Start delays of 350, 470 and 590 ms make the three lines appear one after another
			// once the logo has begun.
			line.animate().alpha(targetAlpha).translationY(0.0f).setStartDelay(i * 120L + 350L).setDuration(500L)
					.setInterpolator(new DecelerateInterpolator()).start();
			i = next;
		}
		ObjectAnimator animator = ObjectAnimator.ofInt(this.findViewById(R.id.splashProgress), "progress", new int[]{0, 1000});
		animator.setDuration(2500L);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
		this.progressAnimator = animator;
		PreferenceStore prefs = new PreferenceStore(this);
		// The config and the events are refreshed on every start, whichever path follows.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SplashStartup(this).run(cont));
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SplashDelay(this).run((Continuation) cont));
		String deviceCode = prefs.getCode();
		// A null code, or one caught by StringsKt.isBlank, takes the SplashRedirect path instead.
		if(deviceCode != null && !StringsKt.isBlank(deviceCode)) {
			BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SplashCodeCheck(prefs, deviceCode, this).run(cont));
			return;
		}
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new SplashRedirect(this).run(cont));
	}
	@Override
	public final void onDestroy() {
		Animator animator = this.progressAnimator;
		if(animator != null) {
			animator.cancel();
		}
		super.onDestroy();
	}
}

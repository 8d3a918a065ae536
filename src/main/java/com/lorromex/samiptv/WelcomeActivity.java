/*
 * Shows a welcome message and an optional code, then moves on to ProfilesActivity, either when OK
 * is pressed or through autoAdvanceTask on the main-thread handler. The task is posted on every
 * resume and removed on every pause, so it only runs while the screen is in the foreground.
 * navigateToProfiles is the single exit path and keeps the switch from happening twice.
 */
package com.lorromex.samiptv;

import app.iptv.ActionClickListener4;
import app.task.TaskRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class WelcomeActivity extends AppCompatActivity {
	public static final int defaultValue = 0;
	public final Handler handler;
	public boolean finished;
	/**
	 * Starts at 5 and is not reset when the activity resumes.
	 */
	public int secondsLeft;
	public final TaskRunnable autoAdvanceTask;
	public WelcomeActivity() {
		super();
		this.handler = new Handler(Looper.getMainLooper());
		this.secondsLeft = 5;
		this.autoAdvanceTask = new TaskRunnable(this, 8);
	}
	public final void navigateToProfiles() {
		// Both the button and the timer can lead here; the finished flag makes a second call do
		// nothing, and removing the task drops any run still pending.
		if(this.finished) {
			return;
		}
		this.finished = true;
		this.handler.removeCallbacks(this.autoAdvanceTask);
		this.startActivity(new Intent(this, ProfilesActivity.class));
		this.finish();
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_welcome);
		TextView label = (TextView)this.findViewById(R.id.welcomeMessage);
		String message = this.getIntent().getStringExtra("msg");
		if(message != null) {
			// A message caught by StringsKt.isBlank is treated as missing and replaced by the default string.
			message = StringsKt.isBlank(message) ? null : message;
			if(message == null) {
				message = this.getString(R.string.welcome_default);
			}
		}
		else {
			message = this.getString(R.string.welcome_default);
		}
		label.setText(message);
		message = this.getIntent().getStringExtra("code");
		if(message == null) {
			message = "";
		}
		label = (TextView)this.findViewById(R.id.welcomeCode);
		if(StringsKt.isBlank(message)) {
			// Visibility 8 hides the code row and frees its space when no code was passed.
			label.setVisibility(View.GONE);
		}
		else {
			String groupedCode = CollectionsKt.joinToString(StringsKt.chunked(message, 4), "  ", "", "", -1, "...", null);
			label.setText(this.getString(R.string.welcome_code, groupedCode));
		}
		View starView = this.findViewById(R.id.welcomeStar);
		starView.setScaleX(0.2f);
		starView.setScaleY(0.2f);
		starView.setAlpha(0.0f);
		long dur = 650L;
		OvershootInterpolator interp = new OvershootInterpolator(2.2f);
		starView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(dur).setInterpolator(interp).start();
		Button okBtn = (Button)this.findViewById(R.id.welcomeOk);
		okBtn.setOnClickListener(new ActionClickListener4(this, 7));
		okBtn.requestFocus();
	}
	@Override
	public final void onPause() {
		super.onPause();
		this.handler.removeCallbacks(this.autoAdvanceTask);
	}
	@Override
	public final void onResume() {
		super.onResume();
		this.handler.post(this.autoAdvanceTask);
	}
}

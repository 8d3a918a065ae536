/*
 * Plays one or more YouTube videos from the ids and titles intent lists, controlled by D-pad and
 * media keys. onCreate reads the lists, index, queue flag and section, then initialises the player
 * view with a YouTubePlayerListener. onCreate never sets youTubePlayer, and both key handling and
 * loadVideoAt do nothing while it is null. Outside queue mode, each opened video is recorded as a
 * recent item, and its position is saved on a switch and in onStop.
 */
package com.lorromex.samiptv;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.CollectionsKt;

import app.iptv.ExitRunnable;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

import kotlin.text.StringsKt;

import app.iptv.RecentItem;
import app.iptv.YouTubePlayerListener;

import app.util.Utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;


import app.iptv.WatchHistory;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;


import java.util.ArrayList;
import java.util.List;


public final class YouTubePlayerActivity extends AppCompatActivity {
	public static final int INITIAL_STATE = 0;
	public List titles;
	public List ids;
	/**
	 * In queue mode the up and down keys step through the list, nothing is saved as recent or
	 * resumable, and the title carries a counter.
	 */
	public boolean queueMode;
	public int currentIndex;
	public String section;
	public boolean ignoreResume;
	public final Handler handler;
	public final ExitRunnable hideTitleTask;
	public YouTubePlayer youTubePlayer;
	public TextView titleView;
	/**
	 * Playback time in seconds; savePosition multiplies it by 1000 to store milliseconds.
	 */
	public float currentTime;
	public float videoDuration;
	public boolean isPlaying;
	public int restoreIndex;
	public YouTubePlayerActivity() {
		super();
		List l = CollectionsKt.emptyList();
		this.ids = l;
		this.titles = l;
		this.section = "";
		this.handler = new Handler(Looper.getMainLooper());
		ExitRunnable r = new ExitRunnable(this, 6);
		this.hideTitleTask = r;
	}
	/**
	 * Opens the player on videos[index]; the Kotlin repositories start it under this name
	 * (ChannelRepository.playVideo/playAll). Same parameters as AppUtils.playVideos.
	 */
	public static void start(android.app.Activity activity, List videos, int index, boolean queue, String section, boolean auto) {
		app.iptv.AppUtils.playVideos(activity, videos, index, queue, section, auto);
	}
	/**
	 * The resume dialog's "resume at" (SeekAction): the dialog comes up before any video is loaded,
	 * so the current video is loaded from that position; nothing while the page has no player yet.
	 */
	public final void seekTo(YouTubePlayer player, float seconds) {
		if(player != null) {
			this.loadVideoAt(this.currentIndex, seconds);
		}
	}
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		YouTubePlayer videoPlayer = this.youTubePlayer;
		// Only key-down events (action 0) are handled, and only once a player exists; everything
		// else goes to the default dispatch.
		if(videoPlayer != null && event.getAction() == 0) {
			switch(event.getKeyCode()) {
				// D-pad centre, Enter and media play/pause send pauseVideo or playVideo depending
				// on isPlaying.
				case 23:
				case 66:
				case 85: {
					YouTubePlayer player = videoPlayer;
					if(this.isPlaying) {
						player.pause();
					}
					else {
						player.play();
					}
					return true;
				}
				case 126: {
					YouTubePlayer player = videoPlayer;
					player.play();
					return true;
				}
				case 127: {
					YouTubePlayer player = videoPlayer;
					player.pause();
					return true;
				}
				// D-pad up, media previous and channel up step back only in queue mode; otherwise
				// the key gets default handling.
				case 19:
				case 88:
				case 166: {
					if(this.queueMode) {
						this.loadVideoAt(this.currentIndex - 1, 0f);
						return true;
					}
					return super.dispatchKeyEvent(event);
				}
				case 20:
				case 87:
				case 167: {
					if(this.queueMode) {
						this.loadVideoAt(this.currentIndex + 1, 0f);
						return true;
					}
					return super.dispatchKeyEvent(event);
				}
				case 21:
				case 89: {
					// Seeks 10 s back, clamped at zero, so at 7 s the target is 0.
					float target = this.currentTime - 10f;
					if(target < 0f) {
						target = 0f;
					}
					YouTubePlayer player = videoPlayer;
					player.seekTo(target);
					return true;
				}
				case 22:
				case 90: {
					float forward = this.currentTime + 10f;
					float target;
					// At 115 s of a 120 s video the target is 119, not 125; with no known duration
					// there is no cap.
					if(this.videoDuration > 0f) {
						target = this.videoDuration - 1f;
					}
					else {
						target = Float.MAX_VALUE;
					}
					if(forward > target) {
						forward = target;
					}
					YouTubePlayer player = videoPlayer;
					player.seekTo(forward);
					return true;
				}
				default: {
					return super.dispatchKeyEvent(event);
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	public final String getVideoUrl() {
		return "https://youtu.be/" + this.getCurrentVideoId();
	}
	public final String getCurrentVideoId() {
		List videoIds = this.ids;
		int currIdx = this.currentIndex;
		// An index outside the list yields an empty string rather than throwing.
		return (String)(currIdx >= 0 && currIdx < videoIds.size() ? videoIds.get(currIdx) : "");
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_youtube_player);
		this.getWindow().addFlags(128);
		Utils.setupWindow(this.getWindow());
		Window activityWindow = this.getWindow();
		View decorView = this.getWindow().getDecorView();
		View insetsController = decorView;
		WindowInsetsControllerCompat insetsHelper;
		if(Build.VERSION.SDK_INT >= 30) {
			insetsHelper = new WindowInsetsControllerCompat(activityWindow, insetsController);
		}
		else if(Build.VERSION.SDK_INT >= 26) {
			insetsHelper = new WindowInsetsControllerCompat(activityWindow, insetsController);
		}
		else if(Build.VERSION.SDK_INT >= 23) {
			insetsHelper = new WindowInsetsControllerCompat(activityWindow, insetsController);
		}
		else {
			insetsHelper = new WindowInsetsControllerCompat(activityWindow, insetsController);
		}
		insetsHelper.hide(WindowInsetsCompat.Type.systemBars());
		insetsHelper.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		this.titleView = (TextView)this.findViewById(R.id.youtubeTitle);
		ArrayList videoIds = this.getIntent().getStringArrayListExtra("ids");
		if(videoIds == null) {
			videoIds = new ArrayList();
		}
		this.ids = videoIds;
		ArrayList videoTitles = this.getIntent().getStringArrayListExtra("titles");
		if(videoTitles == null) {
			videoTitles = new ArrayList();
		}
		this.titles = videoTitles;
		int startIndex;
		// A saved index takes priority over the intent's index, so a recreated activity returns to
		// the same video.
		if(savedInstanceState != null) {
			startIndex = savedInstanceState.getInt("index");
		}
		else {
			startIndex = this.getIntent().getIntExtra("index", 0);
		}
		this.currentIndex = startIndex;
		this.queueMode = this.getIntent().getBooleanExtra("queue", false);
		String sectionName = this.getIntent().getStringExtra("section");
		if(sectionName == null) {
			sectionName = "";
		}
		this.section = sectionName;
		boolean autoPlay = this.getIntent().getBooleanExtra("auto", false);
		// With no ids there is nothing to play, so the activity closes before touching the player
		// view.
		if(this.ids.isEmpty()) {
			this.finish();
			return;
		}
		YouTubePlayerView videoView = (YouTubePlayerView)this.findViewById(R.id.youtubePlayerView);
		getLifecycle().addObserver(videoView);
		IFramePlayerOptions.Builder playerOpts = new IFramePlayerOptions.Builder();
		playerOpts.controls(1);
		IFramePlayerOptions playerOptions = playerOpts.build();
		YouTubePlayerListener youTubeListener = new YouTubePlayerListener(this, autoPlay);
		// Manual initialisation fails when enableAutomaticInitialization is set, so the view has to be configured
		// for it in the layout.
		if(videoView.getEnableAutomaticInitialization()) {
			throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set \'enableAutomaticInitialization\' to false.");
		}
		videoView.initialize(youTubeListener, true, playerOptions, null);
	}
	@Override
	public final void onDestroy() {
		this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", this.currentIndex);
	}
	@Override
	public final void onStop() {
		super.onStop();
		this.savePosition();
	}
	public final void loadVideoAt(int index, float startSec) {
		YouTubePlayer videoPlayer = this.youTubePlayer;
		if(videoPlayer == null) {
			return;
		}
		if(this.ids.isEmpty()) {
			return;
		}
		// The previous video's position is saved first, while currentTime still belongs to it.
		if(!this.queueMode && index != this.currentIndex) {
			this.savePosition();
		}
		// wraps around at both ends of the list
		this.currentIndex = (this.ids.size() + index) % this.ids.size();
		// With 5 ids, the modulo turns index -1 into 4 and index 5 into 0; time and duration are
		// then reset for the new video.
		this.currentTime = 0f;
		this.videoDuration = 0f;
		String currentId = this.getCurrentVideoId();
		YouTubePlayer player = videoPlayer;
		player.loadVideo(currentId, startSec);
		if(!this.queueMode) {
			String video = this.getVideoUrl();
			String title = (String)CollectionsKt.getOrNull(this.titles, this.currentIndex);
			if(title == null) {
				title = "";
			}
			// The recent entry uses the youtu.be link, an empty string for a missing title, the
			// hqdefault thumbnail and the section, or a default label.
			String thumb = "https://i.ytimg.com/vi/" + this.getCurrentVideoId() + "/hqdefault.jpg";
			String cat = this.section;
			if(StringsKt.isBlank(cat)) {
				cat = this.getString(R.string.section_emissions);
			}
			String refId = this.getCurrentVideoId();
			WatchHistory.add(this, new RecentItem(video, title, thumb, cat, refId, false, 0L));
		}
		String displayTitle = (String)CollectionsKt.getOrNull(this.titles, this.currentIndex);
		if(displayTitle == null) {
			displayTitle = "";
		}
		// Without a title no overlay is shown and no hide is scheduled.
		if(StringsKt.isBlank(displayTitle)) {
			return;
		}
		TextView titleTV = this.titleView;
		if(this.queueMode) {
			// The counter is one-based, giving "3/10  •  Title" for index 2 of 10.
			displayTitle = this.currentIndex + 1 + "/" + this.ids.size() + "  \u2022  " + displayTitle;
		}
		titleTV.setText(displayTitle);
		this.titleView.setVisibility(0);
		// Dropping the earlier post restarts the 4000 ms hideTitleTask delay on every switch.
		this.handler.removeCallbacks(this.hideTitleTask);
		this.handler.postDelayed(this.hideTitleTask, 4000L);
	}
	public final void savePosition() {
		if(!this.queueMode && !this.ignoreResume && !StringsKt.isBlank(this.getCurrentVideoId())) {
			// Seconds become milliseconds, so 12.5 s is stored as 12500.
			Utils.savePosition(this, this.getVideoUrl(), ((long)(this.currentTime * 1000f)), ((long)(this.videoDuration * 1000f)));
		}
	}
}

/*
 * Bridges YouTube player events to YouTubePlayerActivity, reading and writing its fields directly.
 * The progress and duration callbacks copy their float values into currentTime and videoDuration.
 * The ready callback stores the player and starts the current video, resuming from the
 * WatchProgress position either at once (autoResume) or after asking in a dialog. State changes
 * track isPlaying, reset the error counter, clear saved progress when a video ends and advance a
 * queue. Errors either skip ahead in the queue or hand the video to an outside YouTube handler and
 * close the activity.
 */
package app.iptv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lorromex.samiptv.R;
import com.lorromex.samiptv.YouTubePlayerActivity;

import app.iptv.WatchProgress;
import app.youtube.DialogAction;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class YouTubePlayerListener extends AbstractYouTubePlayerListener {
    public final YouTubePlayerActivity activity;
    public final boolean autoResume;

    public YouTubePlayerListener(YouTubePlayerActivity activity, boolean autoResume) {
        this.activity = activity;
        this.autoResume = autoResume;
    }

    @Override
    public final void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        this.activity.currentTime = second;
    }

    @Override
    public final void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        final YouTubePlayerActivity activity = this.activity;
        // In a queue, skip to the next video, at most five times in a row
        if (activity.queueMode && ((List) activity.ids).size() > 1 && activity.restoreIndex < 5 && activity.currentIndex < ((List) activity.ids).size() - 1) {
            // restoreIndex counts consecutive skips, and d resets it to 0 once a video reaches
            // PLAYING. So with six failing videos in a row, errors one to five skip ahead and the
            // sixth falls through to the outside hand-off.
            activity.restoreIndex++;
            activity.loadVideoAt(activity.currentIndex + 1, 0.0f);
            return;
        }
        // While ignoreResume is set, later errors that get this far do nothing, so the outside
        // launch and finish run at most once.
        if (activity.ignoreResume) {
            return;
        }
        activity.ignoreResume = true;
        final ChannelRepository repository = ChannelRepository.INSTANCE;
        String videoId = activity.getCurrentVideoId();
        Intrinsics.checkNotNullParameter(videoId, "videoId");
        final Uri watchUri = Uri.parse("https://www.youtube.com/watch?v=" + videoId);
        // Try the TV app, then the mobile app, then any handler of the web link
        List intents = CollectionsKt.listOf(new Intent[]{new Intent("android.intent.action.VIEW", watchUri).setPackage("com.google.android.youtube.tv"), new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId)).setPackage("com.google.android.youtube"), new Intent("android.intent.action.VIEW", watchUri)});
        Iterator iterator = intents.iterator();
        // Intents are tried in order, and the first one that starts without
        // ActivityNotFoundException ends the loop. If all three throw, a long toast (duration 1)
        // reports the failure instead.
        while (true) {
            if (iterator.hasNext()) {
                Intent intent = (Intent) iterator.next();
                Intrinsics.checkNotNullExpressionValue(intent, "next(...)");
                try {
                    activity.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException ignored) {
                }
            } else {
                Toast.makeText(activity, R.string.cannot_open_youtube, 1).show();
                break;
            }
        }
        // The activity finishes whether or not an outside handler was found.
        activity.finish();
    }

    @Override
    public final void onReady(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        YouTubePlayerActivity activity = this.activity;
        activity.youTubePlayer = youTubePlayer;
        // In queue mode playback always starts at 0. Otherwise the saved position, keyed by the
        // video URL, is treated as milliseconds: 90000 becomes 90.0 seconds for loadVideoAt.
        long position = activity.queueMode ? 0L : WatchProgress.getSavedPosition(activity, activity.getVideoUrl());
        if (position > 0 && this.autoResume) {
            activity.loadVideoAt(activity.currentIndex, ((float) position) / 1000.0f);
            return;
        }
        final YouTubePlayerActivity host = this.activity;
        // With no saved position the video starts at 0 without asking.
        if (position <= 0) {
            host.loadVideoAt(host.currentIndex, 0.0f);
            return;
        }
        // Ask whether to resume at the saved position or to start over
        ActionDialog dialog = new ActionDialog(host);
        String title = (String) CollectionsKt.getOrNull((List) host.titles, host.currentIndex);
        if (title == null) {
            // A null title is replaced by an empty string before the message text is chosen.
            title = "";
        }
        dialog.setMessage(StringsKt.isBlank(title) ? host.getString(R.string.youtube_video) : title);
        String string = host.getString(R.string.watching_time_left, WatchProgress.formatTime(position));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        dialog.setTitle(string);
        // Both back and outside touches are disabled, so the dialog closes only through one of its
        // two buttons.
        dialog.dialog.setCancelable(false);
        dialog.dialog.setCanceledOnTouchOutside(false);
        String resumeLabel = host.getString(R.string.resume_at, WatchProgress.formatTime(position));
        Intrinsics.checkNotNullExpressionValue(resumeLabel, "getString(...)");
        // The primary button hands host and the saved position to SeekAction, and the secondary
        // watch_again button uses DialogAction(host, 11).
        dialog.setPrimaryButton(resumeLabel, AccentStyle.GRADIENT, new SeekAction(host, position, 1));
        dialog.setSecondaryButton(R.string.watch_again, new DialogAction(host, 11));
        dialog.show();
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        YouTubePlayerActivity activity = this.activity;
        // isPlaying follows every state change and is true only for PLAYING.
        activity.isPlaying = state == PlayerConstants.PlayerState.PLAYING;
        if (state == PlayerConstants.PlayerState.PLAYING) {
            // Reaching PLAYING resets the consecutive-error count that b checks against 5.
            activity.restoreIndex = 0;
        }
        if (state == PlayerConstants.PlayerState.ENDED) {
            // The saved position is cleared on ENDED in every mode, before the queue check.
            WatchProgress.clearSavedPosition(activity, activity.getVideoUrl());
            YouTubePlayerActivity host = this.activity;
            // Outside a queue, or on the last queued video, nothing more happens. Otherwise the
            // next index starts at 0.
            if (!host.queueMode || host.currentIndex >= ((List) host.ids).size() - 1) {
                return;
            }
            host.loadVideoAt(host.currentIndex + 1, 0.0f);
        }
    }

    @Override
    public final void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        this.activity.videoDuration = duration;
    }
}

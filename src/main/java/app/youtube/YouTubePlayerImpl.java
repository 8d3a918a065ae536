/*
 * The YouTube player object a YoutubeWebView hands out: each call becomes a JavaScript call on the
 * IFrame player page ("javascript:seekTo(12.5)"), posted to the main thread. It keeps the player
 * listeners the page's bridge reports to; they are read and changed under lock. Own version of the
 * android-youtube-player library's YouTubePlayerImpl, which is package-private there.
 */
package app.youtube;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.BooleanProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstantsKt;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerCallbacks;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.LinkedHashSet;
import java.util.Set;

public final class YouTubePlayerImpl implements YouTubePlayer {
    public final Object lock = new Object();
    public final Set<YouTubePlayerListener> listeners = new LinkedHashSet<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final YouTubePlayerCallbacks callbacks;

    public YouTubePlayerImpl(WebView webView, YouTubePlayerCallbacks callbacks) {
        this.webView = webView;
        this.callbacks = callbacks;
    }

    @Override public void loadVideo(String videoId, float startSeconds) { call("loadVideo", videoId, startSeconds); }
    @Override public void cueVideo(String videoId, float startSeconds) { call("cueVideo", videoId, startSeconds); }
    @Override public void play() { call("playVideo"); }
    @Override public void pause() { call("pauseVideo"); }
    @Override public void nextVideo() { call("nextVideo"); }
    @Override public void previousVideo() { call("previousVideo"); }
    @Override public void playVideoAt(int index) { call("playVideoAt", index); }
    @Override public void setLoop(boolean loop) { call("setLoop", loop); }
    @Override public void setShuffle(boolean shuffle) { call("setShuffle", shuffle); }
    @Override public void mute() { call("mute"); }
    @Override public void unMute() { call("unMute"); }

    /** The page answers through the callbacks object, under the id registered here. */
    @Override
    public void isMutedAsync(BooleanProvider callback) {
        call("getMuteValue", this.callbacks.registerBooleanCallback(callback));
    }

    @Override
    public void setVolume(int volumePercent) {
        if (volumePercent < 0 || volumePercent > 100) {
            throw new IllegalArgumentException("Volume must be between 0 and 100");
        }
        call("setVolume", volumePercent);
    }

    @Override public void seekTo(float time) { call("seekTo", time); }

    @Override
    public void setPlaybackRate(PlayerConstants.PlaybackRate playbackRate) {
        call("setPlaybackRate", PlayerConstantsKt.toFloat(playbackRate));
    }

    @Override public void toggleFullscreen() { call("toggleFullscreen"); }

    @Override
    public boolean addListener(YouTubePlayerListener listener) {
        synchronized (this.lock) {
            return this.listeners.add(listener);
        }
    }

    @Override
    public boolean removeListener(YouTubePlayerListener listener) {
        synchronized (this.lock) {
            return this.listeners.remove(listener);
        }
    }

    /** Strings go quoted, other arguments as their text; the call runs on the main thread. */
    private void call(String function, Object... args) {
        StringBuilder script = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            Object arg = args[i];
            if (arg instanceof String) {
                script.append('\'').append(arg).append('\'');
            } else {
                script.append(arg);
            }
        }
        final String url = script.append(')').toString();
        this.handler.post(() -> this.webView.loadUrl(url));
    }
}

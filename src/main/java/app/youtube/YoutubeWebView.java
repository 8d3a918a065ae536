/*
 * A WebView that hosts the YouTube player page and owns its player objects: a PlayerCallbacks
 * instance, a YouTubePlayerImpl built on it, and a YouTubePlayerBridge bound to this view. Listeners
 * live in the YouTubePlayerImpl's list and are always touched under its lock. destroy clears the
 * listeners and any pending handler messages before the view itself is destroyed.
 */
package app.youtube;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerCallbacks;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import kotlin.collections.CollectionsKt;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;

import android.content.Context;
import android.webkit.WebView;

import java.util.Collection;
import java.util.List;

 public final class YoutubeWebView extends WebView implements YouTubePlayerBridge.YouTubePlayerBridgeCallbacks {

    public final FullscreenListener playerHost;

    public final YouTubePlayerCallbacks playerApi;

    public final YouTubePlayerImpl youtubePlayer;

    public final YouTubePlayerBridge bridge;

    public boolean backgroundPlaybackEnabled;
    public DispatchAction initListener;

    public YoutubeWebView(Context context, FullscreenListener playerHost) {
        super(context, null, 0);
        this.playerHost = playerHost;
        this.playerApi = new YouTubePlayerCallbacks();
        // playerApi must be created before this line, because the YouTubePlayerImpl is built with it.
        this.youtubePlayer = new YouTubePlayerImpl(this, this.playerApi);
        this.bridge = new YouTubePlayerBridge(this);
    }

    public final void addListener(YouTubePlayerListener listener) {
        YouTubePlayerImpl player = this.youtubePlayer;
        synchronized (player.lock) {
            player.listeners.add(listener);
        }
    }

    @Override // android.webkit.WebView
    public final void destroy() {
        YouTubePlayerImpl player = this.youtubePlayer;
        synchronized (player.lock) {
            player.listeners.clear();
        }
        // A null token removes every pending callback and message, so none of them runs after the
        // view is gone.
        player.handler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    public YouTubePlayer getInstance() {
        return this.youtubePlayer;
    }

    public Collection<YouTubePlayerListener> getListeners() {
        YouTubePlayerImpl player = this.youtubePlayer;
        List list;
        synchronized (player.lock) {
            list = CollectionsKt.toList(player.listeners);
        }
        return list;
    }

    public final YouTubePlayer getYoutubePlayer$core_release() {
        return this.youtubePlayer;
    }


    // YouTubePlayerBridge calls this once the page's IFrame API is ready: the stored init
    // listener (DispatchAction kind 0) then adds its player listener, as the library's
    // WebViewYouTubePlayer does with its init listener.
    @Override
    public void onYouTubeIFrameAPIReady() {
        this.initListener.invoke(this.youtubePlayer);
    }

    public final void setBackgroundPlaybackEnabled$core_release(boolean enabled) {
        this.backgroundPlaybackEnabled = enabled;
    }

    @Override // android.webkit.WebView, android.view.View
    public final void onWindowVisibilityChanged(int visibility) {
        // With background playback on, GONE (8) and INVISIBLE (4) skip the WebView's own handling,
        // so the page doesn't react to the window being hidden. VISIBLE always passes through.
        if (this.backgroundPlaybackEnabled && (visibility == 8 || visibility == 4)) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
    }
}

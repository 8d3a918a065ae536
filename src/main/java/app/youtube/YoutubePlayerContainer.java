/*
 * A 16:9 frame holding one YoutubeWebView, the view a YouTube IFrame player page is loaded into.
 * initialize fills and loads the page (YoutubeHtmlLoader kind 0) with the options, the first video
 * and the listener the player reports to once the page is ready; release destroys the web view.
 * Own version of the library's LegacyYouTubePlayerView, whose web view is the library's own class.
 */
package app.youtube;

import android.content.Context;
import android.view.ViewGroup;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.SixteenByNineFrameLayout;

public final class YoutubePlayerContainer extends SixteenByNineFrameLayout {
    public final YoutubeWebView webView;

    public YoutubePlayerContainer(Context context, FullscreenListener fullscreenListener) {
        super(context);
        this.webView = new YoutubeWebView(context, fullscreenListener);
        addView(this.webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void initialize(YouTubePlayerListener listener, IFramePlayerOptions options, String videoId) {
        new YoutubeHtmlLoader(this, options, videoId, listener).invoke();
    }

    public void release() {
        this.webView.destroy();
    }
}

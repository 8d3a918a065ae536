/*
 * The WebChromeClient of the YouTube player page (YoutubeHtmlLoader kind 0). The page's fullscreen
 * video view goes to the web view's FullscreenListener, whose exit action hides that view again
 * (DialogAction kind 0); with no poster in memory a 1x1 black bitmap stands in, so no grey
 * placeholder shows before the video. Own version of the library's anonymous client in
 * WebViewYouTubePlayer.
 */
package app.youtube;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;

public final class PlayerChromeClient extends WebChromeClient {
    private final YoutubeWebView webView;

    public PlayerChromeClient(YoutubeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        this.webView.playerHost.onEnterFullscreen(view, new DialogAction(callback, 0));
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        this.webView.playerHost.onExitFullscreen();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap poster = super.getDefaultVideoPoster();
        return poster != null ? poster : Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    }
}

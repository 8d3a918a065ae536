/*
 * Runs one of two deferred actions, chosen by kind, which the constructor sets. Kind 0 sets up a
 * YoutubeWebView, fills a raw HTML player template with the video id and the player options, and
 * loads it. Kind 1 applies a logo layout to a PlayerActivity and refreshes that activity. The four
 * fields are shared slots whose types depend on kind, and invoke casts them back. Any throwable
 * from either path leaves invoke unchanged through rethrowUnchecked.
 */
package app.youtube;

import app.iptv.LogoLayouts;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

 public final class YoutubeHtmlLoader implements Function0 {
	public final int kind;
	public final KeyEvent.Callback target;
	public final Object payload;
	public final String videoId;
	public final Object extra;

	public YoutubeHtmlLoader(YoutubePlayerContainer container, IFramePlayerOptions playerOptions, String videoId, YouTubePlayerListener listener) {
		this.kind = 0;
		this.target = container;
		this.payload = playerOptions;
		this.videoId = videoId;
		this.extra = listener;
	}

	public YoutubeHtmlLoader(PlayerActivity playerActivity, ImageView imageView, AspectRatioFrameLayout aspectRatioFrameLayout, String str) {
		this.kind = 1;
		this.target = playerActivity;
		this.payload = imageView;
		this.extra = aspectRatioFrameLayout;
		this.videoId = str;
	}

	@Override
    public final Object invoke() {
		try {
		switch (kind) {
		case 0:
		{
			YoutubeWebView webView = ((YoutubePlayerContainer) target).webView;
			String string = videoId;
			YouTubePlayerListener listener = (YouTubePlayerListener) extra;
			DispatchAction initListener = new DispatchAction(listener, 0);
			// Kept on the web view. When it is later called with the player, it adds this listener
			// to the player's listener list under that list's lock.
			webView.initListener = initListener;
			IFramePlayerOptions playerOptions = (IFramePlayerOptions) payload;
			WebSettings settings = webView.getSettings();
			// Scripts must run for the player page, and autoplay must not wait for a user tap.
			// Cache mode -1 is WebSettings.LOAD_DEFAULT.
			settings.setJavaScriptEnabled(true);
			settings.setMediaPlaybackRequiresUserGesture(false);
			settings.setCacheMode(-1);
			// Both objects become reachable from page script under these global names, so they are
			// added before the page is loaded.
			webView.addJavascriptInterface(webView.bridge, "YouTubePlayerBridge");
			webView.addJavascriptInterface(webView.playerApi, "YouTubePlayerCallbacks");
			InputStream openRawResource = webView.getResources().openRawResource(R.raw.ayp_youtube_player);
			String html;
			try {
				try {
					html = CollectionsKt.joinToString(TextStreamsKt.readLines(new BufferedReader(new InputStreamReader(openRawResource, "utf-8"))), "\n", "", "", -1, "...", null);
				} catch (Exception unused) {
					throw new RuntimeException("Can't parse HTML file.");
				}
			} catch (Throwable th) {
				// On a read or parse failure, the stream is closed with the failure attached and
				// the failure is rethrown. On success, the stream is closed just below.
				try {
					throw th;
				} finally {
					CloseableKt.closeFinally(openRawResource, th);
				}
			}
			CloseableKt.closeFinally(openRawResource, null);
			// Fill the page template with the video id and the player vars
			String page = StringsKt.replace(
				StringsKt.replace(html, "<<injectedVideoId>>", string != null ? jsStringLiteral(string) : "undefined", false), "<<injectedPlayerVars>>", playerOptions.toString(), false);
			// The origin option becomes the page's base URL, so the loaded HTML runs as if it were
			// served from that origin.
			String string2 = new JSONObject(playerOptions.toString()).getString("origin");
			webView.loadDataWithBaseURL(string2, page, "text/html", "utf-8", null);
			webView.setWebChromeClient(new PlayerChromeClient(webView));
			return Unit.INSTANCE;
		}
		default: {
			PlayerActivity playerActivity = (PlayerActivity) target;
			String str2 = videoId;
			ImageView imageView = (ImageView) payload;
			AspectRatioFrameLayout aspectRatioFrameLayout = (AspectRatioFrameLayout) extra;
			playerActivity.logoLayoutApplied = true;
			LogoLayouts.applyLayout(imageView, aspectRatioFrameLayout, LogoLayouts.layoutFor(str2));
			playerActivity.refreshLayout();
			return Unit.INSTANCE;
		}
		}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
    }

	// Quotes a value as a JavaScript string literal that can sit inside an HTML script block.
	private static String jsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	// Lets checked exceptions pass through invoke() unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

/*
 * Drives YouTubePlayerActivity under Robolectric with no real page running. Each test opens the
 * activity through open, which also reports a network so the player view loads its page. It then
 * plays the IFrame API's part by calling the bridge through ready and the send methods. Effects
 * are read back from the WebView shadow's last javascript: URL, the title view, the started
 * intent, dialogs and the WatchHistory and WatchProgress stores. Every bridge call is followed by
 * idle, so the main-looper tasks queued by then have run before the assertions read the results.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.iptv.HistoryEntry;
import app.iptv.WatchHistory;
import app.iptv.WatchProgress;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 30: YouTubePlayerActivity. The IFrame page's JavaScript is the device's part: these tests read
 * the page the WebView got and the javascript: calls the player makes, and answer through the
 * page's bridge (YouTubePlayerBridge) as the IFrame API would.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {
  /**
   * Parallel lists: the title at position i belongs to the id at i, and the activity gets both
   * lists whole and picks one by the index extra.
   */
  static final List<String> IDS = List.of("X6rJ81NDATI", "yyZAdn03w7G", "Bu_uMscq08A");
  static final List<String> TITLES = List.of("Labes – épisode 31", "Labes – épisode 30", "Fekret Sami Fehri – prime");

  @Test
  public void thePageLoadsAndTheReadyPlayerPlaysTheChosenVideoKeptAsRecent() {
    // Index 1, no queue and no auto-resume: a single video, so the title shows bare, without the
    // position prefix seen in the queue test.
    ActivityController<YouTubePlayerActivity> c = open(1, false, false);
    ShadowWebView web = shadowOf(webView(c.get()));
    assertEquals("https://www.youtube.com", web.getLastLoadDataWithBaseURL().baseUrl);
    String page = web.getLastLoadDataWithBaseURL().data;
    assertTrue(page.contains("https://www.youtube.com/iframe_api"));
    assertTrue(page.contains("\"controls\":1"));
    ready(c.get());
    // The start is 0.0 because nothing was saved for this video earlier in this test.
    assertEquals(load(IDS.get(1), "0.0"), web.getLastLoadedUrl());
    TextView title = c.get().findViewById(R.id.youtubeTitle);
    assertEquals(View.VISIBLE, title.getVisibility());
    assertEquals(TITLES.get(1), title.getText().toString());
    // Outside a queue the opened video becomes entry 0 of the recent list, stored as a short
    // youtu.be URL with its hqdefault thumbnail.
    HistoryEntry recent = WatchHistory.load(c.get()).get(0);
    assertEquals("https://youtu.be/" + IDS.get(1), recent.url);
    assertEquals("Émissions", recent.kind);
    assertEquals("https://i.ytimg.com/vi/" + IDS.get(1) + "/hqdefault.jpg", recent.image);
    // The title is only shown for a while: after 4500 ms it is gone.
    Run.idle(4500);
    assertEquals(View.GONE, title.getVisibility());
  }

  @Test
  public void theQueueMovesOnAtTheEndOnKeysAndPastABrokenVideo() {
    ActivityController<YouTubePlayerActivity> c = open(0, true, false);
    ShadowWebView web = shadowOf(webView(c.get()));
    YouTubePlayerBridge bridge = ready(c.get());
    assertEquals(load(IDS.get(0), "0.0"), web.getLastLoadedUrl());
    // ENDED moves the index on by one, and the title then reads position/count, so index 1 of
    // three shows as 2/3.
    bridge.sendStateChange("ENDED");
    idle();
    assertEquals(load(IDS.get(1), "0.0"), web.getLastLoadedUrl());
    assertEquals("2/3  •  " + TITLES.get(1), ((TextView) c.get().findViewById(R.id.youtubeTitle)).getText().toString());
    // DPAD_UP steps back one, from index 1 to index 0.
    c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
    idle();
    assertEquals(load(IDS.get(0), "0.0"), web.getLastLoadedUrl());
    bridge.sendError("150"); // not playable embedded: the queue skips it
    idle();
    assertEquals(load(IDS.get(1), "0.0"), web.getLastLoadedUrl());
    assertTrue(!c.get().isFinishing());
    assertTrue("a queue keeps no recent item", WatchHistory.load(c.get()).isEmpty());
  }

  @Test
  public void theProgressIsKeptAndTheNextOpeningResumesOrAsks() {
    ActivityController<YouTubePlayerActivity> c = open(2, false, false);
    YouTubePlayerBridge bridge = ready(c.get());
    bridge.sendVideoDuration("600");
    bridge.sendVideoCurrentTime("95.5");
    idle();
    // The position is checked only after pause and stop: 95.5 s is kept as 95500 ms under the
    // video's youtu.be URL.
    c.pause().stop();
    String url = "https://youtu.be/" + IDS.get(2);
    assertEquals(95500L, WatchProgress.getSavedPosition(c.get(), url));

    // The two later openings read the progress saved above, so the order of the three activities
    // matters. With auto set, the player resumes at 95.5 without asking.
    ActivityController<YouTubePlayerActivity> auto = open(2, false, true);
    ShadowWebView web = shadowOf(webView(auto.get()));
    ready(auto.get());
    assertEquals(load(IDS.get(2), "95.5"), web.getLastLoadedUrl());

    ActivityController<YouTubePlayerActivity> ask = open(2, false, false);
    ready(ask.get());
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue("the resume dialog", dialog.isShowing());
    // While the dialog is waiting for an answer, no video has been loaded at all.
    assertNull(shadowOf(webView(ask.get())).getLastLoadedUrl());
    dialog.findViewById(R.id.dialogPrimary).performClick(); // "Reprendre à 01:35"
    idle();
    assertEquals(load(IDS.get(2), "95.5"), shadowOf(webView(ask.get())).getLastLoadedUrl());
  }

  @Test
  public void anErrorOutsideAQueueHandsTheVideoToTheYouTubeAppAndCloses() {
    // Index 0 without a queue, so there is no next video to skip to: the activity hands the video
    // off and finishes instead.
    ActivityController<YouTubePlayerActivity> c = open(0, false, false);
    ready(c.get()).sendError("101");
    idle();
    Intent out = shadowOf(c.get()).getNextStartedActivity();
    assertNotNull(out);
    assertEquals(Intent.ACTION_VIEW, out.getAction());
    assertEquals("com.google.android.youtube.tv", out.getPackage());
    assertEquals("https://www.youtube.com/watch?v=" + IDS.get(0), out.getDataString());
    assertTrue(c.get().isFinishing());
  }

  @Test
  public void withoutIdsThePlayerClosesAtOnce() {
    // An intent with no extras gives no ids, so there is nothing to play, and no hand-off happens
    // either.
    YouTubePlayerActivity a = Robolectric.buildActivity(YouTubePlayerActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)).setup().get();
    assertTrue(a.isFinishing());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  // ── helpers ─────────────────────────────────────────────────────────────────────────────
  static ActivityController<YouTubePlayerActivity> open(int index, boolean queue, boolean auto) {
    // The section is left empty, and auto decides between resuming without asking and showing the
    // resume dialog.
    Intent i = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)
        .putStringArrayListExtra("ids", new ArrayList<>(IDS)).putStringArrayListExtra("titles", new ArrayList<>(TITLES))
        .putExtra("index", index).putExtra("queue", queue).putExtra("section", "").putExtra("auto", auto);
    ActivityController<YouTubePlayerActivity> c = Robolectric.buildActivity(YouTubePlayerActivity.class, i).setup();
    // the device reports its network: the player view then loads its page
    ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    // Each callback registered during setup gets onAvailable with a network of id 1. The loop
    // walks a copy, so changes the callbacks make to the registered list do not affect the
    // iteration.
    for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks()))
      cb.onAvailable(ShadowNetwork.newInstance(1));
    idle();
    return c;
  }

  /** The IFrame API's two calls once the page has run: API ready, then player ready. */
  static YouTubePlayerBridge ready(YouTubePlayerActivity a) {
    // The object the player registered under the name YouTubePlayerBridge; calling its send
    // methods answers as the page's JavaScript would.
    YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView(a)).getJavascriptInterface("YouTubePlayerBridge");
    bridge.sendYouTubeIFrameAPIReady();
    idle();
    // Player ready comes second, and the loadVideo call or the resume dialog follows it, so tests
    // read the WebView only after this returns.
    bridge.sendReady();
    idle();
    return bridge;
  }

  static String load(String id, String start) {
    // Example: load("abc", "95.5") gives javascript:loadVideo('abc',95.5). The start is seconds as
    // text, so it must match the player's own formatting, such as 0.0.
    return "javascript:loadVideo('" + id + "'," + start + ")";
  }

  /**
   * Depth-first search that returns the first WebView found in v's tree, or null when there is
   * none.
   */
  static WebView webView(View v) {
    if (v instanceof WebView) return (WebView) v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        WebView w = webView(((ViewGroup) v).getChildAt(i));
        if (w != null) return w;
      }
    return null;
  }

  static WebView webView(YouTubePlayerActivity a) {
    return webView(a.findViewById(R.id.youtubePlayerView));
  }

  static void idle() {
    // Runs the main looper's tasks that are due now without moving the clock, so delayed tasks
    // stay queued.
    shadowOf(Looper.getMainLooper()).idle();
  }
}

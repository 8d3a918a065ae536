/*
 * Robolectric tests for live TV: browsing categories and channels in BrowseActivity, search,
 * favourites, the PlayerActivity with its overlay, retries, promotions and score logo, and handing
 * streams to an outside player. Each test starts signed in with three preference files cleared.
 * Every network request goes to StandInServer, and the tests read its request log through
 * requests(). The helpers build activities from the same intents the app builds
 * (AppUtils.startPlayer), send keys and clicks, and wait with Run.until. Each controller in
 * started is torn down after the test, and tests that depend on the static PubsCache and
 * LogoLayouts timestamps zero them first.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.AppUtils;
import app.iptv.Category;
import app.iptv.ChannelEntry;
import app.iptv.LogoLayouts;
import app.iptv.Promotion;
import app.iptv.PubsCache;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Live TV (issue 11): browse categories and channels, search, favourites, the player and its overlay, promotions, score logo, external player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveTvTest {
  /**
   * The application object whose preferences the activities read, so writes made here reach them.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Every activity controller a test builds, so signOut can take each one down and release its
   * player.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();
  /**
   * The three stream URLs the server lists for category 1, in the order the browse tests expect.
   */
  private static final String W1 = "http://stream.example/live/101.m3u8", W2 = "http://stream.example/live/102.m3u8",
      HANNIBAL = "http://stream.example/live/103.m3u8";

  @Before
  public void signIn() throws Exception {
    // Waits until the server can answer before any request is made.
    StandInServer.await();
    // Clearing these files stops favourites, profiles, the parental flag and the outside-player
    // mode from one test leaking into the next.
    context.getSharedPreferences("samiptv", 0).edit().clear().commit();
    context.getSharedPreferences("samiptv_player", 0).edit().clear().commit();
    context.getSharedPreferences("samiptv_profiles", 0).edit().clear().commit();
    TestSession.signIn(context, "123456789012");
    // Reset after signing in, so the request log holds only what the test itself causes.
    StandInServer.reset();
  }

  @After
  public void signOut() {
    // Lifecycle order pause, stop, destroy, as a real close would run it.
    for (ActivityController<?> c : started) c.pause().stop().destroy(); // releases the players
    TestSession.signOut();
  }

  // ── job 1: categories, local list, profile and kids filters, adult PIN ───────────────────────
  @Test
  public void liveCategoriesMergeTheLocalListAndAdultOnesNeedThePin() throws Exception {
    BrowseActivity browse = browse(false);
    // Favourites and guide come first as pseudo rows, then the server categories with the local
    // "ca:" ones placed among them.
    assertEquals(Arrays.asList("__favoris__", "__guide__", "1", "ca:Régionales", "2", "3", "ca:Espace kids", "4", "5", "ca:Autres"),
        ids(browse.catAdapter.items));
    String seen = StandInServer.requests();
    // The category list is fetched with a POST whose body carries the session token.
    assertTrue(seen, seen.contains("POST api.tvservice.example/catalog/live_categories.php body=token="));
    // the first category opens by itself: the channels of catid 1
    assertEquals("1", browse.catAdapter.selectedId);
    assertTrue(seen, seen.contains("catid=1"));
    assertEquals(Arrays.asList("Watania 1", "Watania 2", "Hannibal TV"), Views.titles(browse.entryAdapter.items));
    // Index 8 in the list above is category "5", which is shown with a lock while parental mode is
    // on (rows 0 and 1 are the pseudo rows, so "5" is the ninth).
    assertEquals("🔒 Adultes +18", rowText(browse.findViewById(R.id.cats), 8));

    // the adult category asks for the PIN: a wrong one keeps the dialog and the selection
    Views.clickRow(browse.findViewById(R.id.cats), 8);
    Dialog pin = ShadowDialog.getLatestDialog();
    assertTrue(pin.isShowing());
    // A wrong PIN leaves the dialog open and makes the text under that resource id visible.
    typePin(pin, "1234");
    assertTrue(pin.isShowing());
    assertEquals(View.VISIBLE, Views.findText(pin.getWindow().getDecorView(), context.getString(2131820796)).getVisibility());
    assertEquals("1", browse.catAdapter.selectedId);
    // The accepted PIN closes the dialog, and only then does the selection move to "5".
    typePin(pin, "0000");
    assertFalse(pin.isShowing());
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).equals(List.of("Night Channel")), 4000));
    assertEquals("5", browse.catAdapter.selectedId);

    // a local category is read from the tvlist feed (ua/ref packed into the URL), not from channelsLink
    StandInServer.reset();
    // Row 3 is "ca:Régionales", a local category.
    Views.clickRow(browse.findViewById(R.id.cats), 3);
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).equals(List.of("Tunis Régions", "Sfax TV")), 4000));
    // The per-stream user agent and referer travel percent-encoded after '#', under the keys samua
    // and samref.
    assertEquals("http://stream.example/live/l1.m3u8#samua=TvList%2F2.0%20(Android)&samref=https%3A%2F%2Ftvlist.example%2Fplayer",
        ((ChannelEntry) browse.entryAdapter.items.get(0)).url);
    // No live_streams request was made, so the channels came only from the local feed.
    assertFalse(StandInServer.requests().contains("live_streams"));
  }

  @Test
  public void profileFilterKidsModeAndParentalOffChangeTheCategories() throws Exception {
    // "cats" lists the kept live categories and "known" lists those that existed when the filter
    // was saved. Here "2" to "5" are known but not kept, so they hide. "ca:Espace kids" and
    // "ca:Autres" are unknown, so they stay.
    context.getSharedPreferences("samiptv_profiles", 0).edit().putString("current", "main").putString("list",
        "[{\"id\":\"main\",\"n\":\"Moi\",\"c\":0,\"cats\":{\"live\":[\"1\",\"ca:Régionales\"]},"
            + "\"known\":{\"live\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"ca:Régionales\"]}}]").commit();
    // categories known when the filter was saved and not kept are hidden; newer ones stay
    assertEquals(Arrays.asList("__favoris__", "__guide__", "1", "ca:Régionales", "ca:Espace kids", "ca:Autres"),
        ids(browse(false).catAdapter.items));
    // kids mode keeps only the children's categories (media.example kids.json "panel"): none in this profile's list
    BrowseActivity none = start(true);
    assertTrue(Run.until(() -> none.status.getText().toString().equals(context.getString(R.string.child_no_category)), 8000));
    assertEquals(0, none.catAdapter.items.size());
    // Without a profile, kids mode filters the full list.
    context.getSharedPreferences("samiptv_profiles", 0).edit().clear().commit();
    BrowseActivity kids = browse(true); // no favourites or guide rows
    // Kids mode shows no favourites or guide pseudo rows, only category "4".
    assertEquals(List.of("4"), ids(kids.catAdapter.items));
    assertEquals(List.of("Kids Club", "Toon Time"), Views.titles(kids.entryAdapter.items));

    // with the parental mode off, the adult category opens without a PIN
    context.getSharedPreferences("samiptv", 0).edit().putBoolean("parental", false).commit();
    BrowseActivity browse = browse(false);
    // The same row 8 without the lock prefix.
    assertEquals("Adultes +18", rowText(browse.findViewById(R.id.cats), 8));
    Dialog before = ShadowDialog.getLatestDialog();
    Views.clickRow(browse.findViewById(R.id.cats), 8);
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).equals(List.of("Night Channel")), 4000));
    // Passes when no new dialog appeared, or when the latest one is not showing.
    assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
  }

  // ── job 2: a channel click starts the player with the whole list ────────────────────────────
  @Test
  public void channelClickStartsThePlayerWithTheWholeListAndTheIndex() throws Exception {
    BrowseActivity browse = browse(false);
    // Row 1 is the second channel.
    Views.clickRow(browse.grid, 1);
    Intent player = Run.nextStarted(browse, 1000);
    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    // The player gets the whole category list, not only the clicked channel, together with the
    // index 1 of the clicked one.
    assertEquals(Arrays.asList(W1, W2, HANNIBAL), player.getStringArrayListExtra("urls"));
    assertEquals(Arrays.asList("Watania 1", "Watania 2", "Hannibal TV"), player.getStringArrayListExtra("titles"));
    assertEquals(Arrays.asList("watania1.tn", "watania2.tn", "hannibal.tn"), player.getStringArrayListExtra("epg"));
    assertEquals(1, player.getIntExtra("index", -1));
    assertTrue(player.getBooleanExtra("live", false));
    assertEquals("1", player.getStringExtra("cat"));
  }

  // ── job 3: search ────────────────────────────────────────────────────────────────────────────
  @Test
  public void searchFiltersAtOnceAndFromTwoCharactersSearchesEveryUnlockedCategory() throws Exception {
    BrowseActivity browse = browse(false);
    StandInServer.reset();
    // One character filters at once and locally. "h" matches only "Hannibal TV", whose only h is a
    // capital one, so the match ignores case.
    browse.search.setText("h");
    assertEquals(List.of("Hannibal TV"), Views.titles(browse.entryAdapter.items));
    // Blank text restores all three channels.
    browse.search.setText("  ");
    assertEquals(3, browse.entryAdapter.items.size());
    Run.idle(1000);
    assertEquals("", StandInServer.requests().trim()); // a blank or one-character text asks nothing

    // Two or more characters empty the local match at once, then search the other categories on
    // the server.
    browse.search.setText("sport a");
    assertEquals(0, browse.entryAdapter.items.size()); // filtered at once within Nationales
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).size() == 3 && browse.progress.getVisibility() == View.GONE, 6000));
    assertTrue(Views.titles(browse.entryAdapter.items).containsAll(List.of("Sport Arena HD", "Sport Arena FHD", "Sport Arena SD")));
    String seen = StandInServer.requests();
    // Categories 2, 3 and 4 are each requested. The results count is then shown in a toast.
    for (String cat : List.of("2", "3", "4")) assertTrue(seen, seen.contains("catid=" + cat));
    assertEquals("3 résultats", ShadowToast.getTextOfLatestToast());

    browse.search.setText("zzz");
    assertTrue(Run.until(() -> browse.status.getText().toString().equals("Aucun contenu pour « zzz »"), 6000));

    // the adult category is searched only once its PIN was given
    browse.search.setText("night");
    // "night" exists only in the adult category, which is not searched while it is locked.
    assertTrue(Run.until(() -> browse.status.getText().toString().equals("Aucun contenu pour « night »"), 6000));
    browse.search.setText("");
    // Unlocks category "5", then goes back to row 2, category "1", so the search starts from an
    // ordinary category.
    Views.clickRow(browse.findViewById(R.id.cats), 8);
    typePin(ShadowDialog.getLatestDialog(), "0000");
    Views.clickRow(browse.findViewById(R.id.cats), 2);
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).contains("Watania 1"), 4000));
    browse.search.setText("night ch");
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).equals(List.of("Night Channel")), 6000));
  }

  // ── job 4: favourites ────────────────────────────────────────────────────────────────────────
  @Test
  public void favouritesAreToggledKeptInPrefsAndListed() throws Exception {
    BrowseActivity browse = browse(false);
    // A long click on row 2 toggles the third channel into favourites.
    longClickRow(browse.grid, 2);
    // Favourites are stored under fav_live as a JSON array of objects with title and url.
    JSONArray stored = new JSONArray(context.getSharedPreferences("samiptv", 0).getString("fav_live", "[]"));
    assertEquals(1, stored.length());
    assertEquals("Hannibal TV", stored.getJSONObject(0).getString("title"));
    assertEquals(HANNIBAL, stored.getJSONObject(0).getString("url"));

    // Row 0 is the favourites pseudo category.
    Views.clickRow(browse.findViewById(R.id.cats), 0);
    assertEquals("__favoris__", browse.catAdapter.selectedId);
    assertEquals(List.of("Hannibal TV"), Views.titles(browse.entryAdapter.items));
    // A second long click removes the favourite, which leaves an empty array and the no-favourites
    // status.
    longClickRow(browse.grid, 0);
    assertEquals("[]", context.getSharedPreferences("samiptv", 0).getString("fav_live", ""));
    assertEquals(0, browse.entryAdapter.items.size());
    assertEquals(context.getString(R.string.browse_no_favorites), browse.status.getText().toString());
  }

  // ── job 5: the player ────────────────────────────────────────────────────────────────────────
  @Test
  public void playerPlaysWithPerStreamHeadersZapsAfterThePauseAndCyclesTheFormat() throws Exception {
    String local = "http://stream.example/live/l1.m3u8#samua=TvList%2F2.0%20(Android)&samref=https%3A%2F%2Ftvlist.example%2Fplayer";
    // Four channels starting at index 0 in category "1", with no score logo. The second URL
    // carries header values in its fragment.
    PlayerActivity player = player(List.of(W1, local, "http://stream.example/live/l2.m3u8", HANNIBAL),
        List.of("Watania 1", "Tunis Régions", "Sfax TV", "Hannibal TV"), 0, "1", null);
    MediaItem item = player.getPlayer().getCurrentMediaItem();
    assertEquals(Uri.parse(W1), item.localConfiguration.uri);
    // An .m3u8 URL is given the HLS MIME type.
    assertEquals("application/x-mpegURL", item.localConfiguration.mimeType);
    assertTrue(Run.until(() -> seen("GET stream.example/live/101.m3u8"), 4000));
    // now and next from the guide under the channel's number and name
    assertTrue(Run.until(() -> player.titleView.getText().toString().startsWith("1. Watania 1\n▶ "), 4000));
    // A URL without a fragment gets the app's default user agent.
    assertEquals("SamIPTV/1.0 (Android)", headersSentBy(player.getHttpConfig()).get("user-agent"));

    key(player, KeyEvent.KEYCODE_DPAD_DOWN);
    // The title changes at once, but the stream switch waits.
    assertEquals("2. Tunis Régions", player.titleView.getText().toString());
    Run.idle(200);
    // Two presses within 450 ms make a single switch: the index stays 0 until the delay passes,
    // then jumps from 0 to 2, and the second URL is never requested.
    key(player, KeyEvent.KEYCODE_DPAD_DOWN); // a second press within 450 ms: one switch, to the third
    assertEquals(0, player.getIndex());
    assertTrue(Run.until(() -> player.getIndex() == 2, 1000));
    assertEquals(Uri.parse("http://stream.example/live/l2.m3u8"), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    assertTrue(Run.until(() -> seen("GET stream.example/live/l2.m3u8"), 4000));
    assertFalse(seen("live/l1.m3u8"));
    key(player, KeyEvent.KEYCODE_DPAD_UP);
    assertTrue(Run.until(() -> player.getIndex() == 1, 1000));
    // The fragment is stripped from the URI given to the player.
    assertEquals("http://stream.example/live/l1.m3u8", player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    // The headers come from the fragment of the playing stream, read through a one-off local
    // listener.
    Map<String, String> headers = headersSentBy(player.getHttpConfig());
    assertEquals("TvList/2.0 (Android)", headers.get("user-agent"));
    assertEquals("https://tvlist.example/player", headers.get("referer"));

    // → cycles the picture format and keeps it
    key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    // From the cleared default, two presses store 2, which is zoom shown as "Remplir". Two more
    // presses store 0 again.
    assertEquals(2, context.getSharedPreferences("samiptv", 0).getInt("resize_mode", -1));
    assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
    assertEquals("Format : Remplir", player.titleView.getText().toString());
    key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(0, context.getSharedPreferences("samiptv", 0).getInt("resize_mode", -1));
  }

  @Test
  public void overlayListsCategoriesAndChannelsAndALockedCategoryAsksForThePin() throws Exception {
    PlayerActivity player = player(List.of(W1, W2), List.of("Watania 1", "Watania 2"), 0, "1", null);
    // Centre opens the overlay.
    key(player, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(View.VISIBLE, player.overlay.getVisibility());
    // The overlay reloads category 1 from the server, so it lists three channels though the player
    // was given two.
    assertTrue(Run.until(() -> player.chAdapter.getItemCount() == 3, 4000));
    assertEquals("__favoris__", player.catAdapter.items.get(0).id);
    assertEquals("1", player.catAdapter.selectedId);
    assertTrue(ids(player.catAdapter.items).containsAll(List.of("ca:Régionales", "5")));

    // a channel of the list plays it with the category's whole list
    Views.clickRow(player.overlayChannels, 2);
    assertEquals(View.GONE, player.overlay.getVisibility());
    assertEquals(Arrays.asList(W1, W2, HANNIBAL), player.getUrls());
    assertEquals(2, player.getIndex());
    assertEquals(Uri.parse(HANNIBAL), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);

    key(player, KeyEvent.KEYCODE_DPAD_CENTER);
    // Looked up by id because the overlay's category order is not assumed to match the browse
    // screen's.
    int adult = ids(player.catAdapter.items).indexOf("5");
    Views.clickRow(player.overlayCats, adult);
    Dialog pin = ShadowDialog.getLatestDialog();
    assertTrue(pin.isShowing());
    typePin(pin, "9999");
    assertTrue(pin.isShowing());
    assertEquals("1", player.catAdapter.selectedId);
    typePin(pin, "0000");
    // The adult category holds one channel.
    assertTrue(Run.until(() -> player.chAdapter.getItemCount() == 1, 4000));
    assertEquals("5", player.catAdapter.selectedId);
    key(player, KeyEvent.KEYCODE_BACK);
    assertEquals(View.GONE, player.overlay.getVisibility());
  }

  @Test
  public void playbackErrorsRetryThenShowTheDialogWhoseButtonRetriesAgain() throws Exception {
    // A URL the server does not serve, so playback fails.
    PlayerActivity player = player(List.of("http://stream.example/live/999.m3u8"), List.of("Hors ligne"), 0, null, null);
    // The first retry happens and shows the toast under that resource id.
    assertTrue(Run.until(() -> player.retryCount == 1, 20000));
    assertEquals(context.getString(2131820804), ShadowToast.getTextOfLatestToast());
    assertTrue(Run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 120000));
    // The dialog appears only once the retry count reaches 6.
    assertEquals(6, player.retryCount);
    Dialog error = ShadowDialog.getLatestDialog();
    assertNotNull(Views.findText(error.getWindow().getDecorView(), context.getString(2131820800)));
    // Reset so the check below sees a fresh request for the stream.
    StandInServer.reset();
    // The dialog button sets the retry count back to 0 and requests the stream again.
    Views.findText(error.getWindow().getDecorView(), context.getString(2131820798)).performClick();
    assertEquals(0, player.retryCount);
    assertTrue(Run.until(() -> seen("GET stream.example/live/999.m3u8"), 4000));
  }

  // ── job 6: promotions and the score logo ─────────────────────────────────────────────────────
  @Test
  public void promotionsFromTheFeedShowOnTheChannelsAndContentTheyTarget() throws Exception {
    // Zeroed so the feed is fetched again, as the request check below shows.
    PubsCache.lastUpdated = 0;
    PlayerActivity player = player(List.of(W1, HANNIBAL), List.of("Watania 1", "Hannibal TV"), 0, "1", null);
    assertTrue(Run.until(() -> player.getPromotion() != null, 6000));
    assertTrue(seen("GET ads.example/app/pubs.json?t="));
    List<String> kept = new ArrayList<>();
    // The cache is a raw list, so each element is cast.
    for (Object p : (List<?>) PubsCache.cache) kept.add(((Promotion) p).id);
    // Only four of the feed's entries are kept.
    assertEquals(List.of("p1", "p2", "p4", "p6"), kept); // inactive and image-less ones dropped
    assertEquals("p2", player.getPromotion().id);
    // the feed's image loads and starts the cycle hidden (ActionTask 2); it shows on the cycle's
    // return (posted 20 s later, restarted by each re-evaluation: run here at once)
    assertTrue(Run.until(() -> "https://ads.example/img/watania.png".equals(player.getLastPromoUrl()), 10000));
    // The show step is run directly instead of waiting the 20 s delay.
    player.getPromoShowRunnable().run();
    assertEquals(View.VISIBLE, player.getLogoView().getVisibility());

    // The second channel has no promotion, so the logo hides.
    key(player, KeyEvent.KEYCODE_DPAD_DOWN); // Hannibal: no promotion for it
    assertTrue(Run.until(() -> player.getIndex() == 1, 1000));
    assertNull(player.getPromotion());
    assertEquals(View.GONE, player.getLogoView().getVisibility());
    // a film: the ended "tout" promotion is skipped, the "vod" one applies
    PlayerActivity film = player(List.of("http://stream.example/movie/501.mp4"), List.of("Film"), 0, null, null, false);
    assertEquals("p6", film.getPromotion().id);
  }

  @Test
  public void scoreLogoLayoutIsFetchedAndShownOnlyOnItsChannel() throws Exception {
    // Zeroed so the logo layout is fetched again.
    LogoLayouts.lastUpdate = 0;
    String arena = "http://stream.example/live/201.m3u8";
    // The last argument names the channel that carries the score logo.
    PlayerActivity player = player(List.of(arena, "http://stream.example/live/204.m3u8"), List.of("Sport Arena HD", "Goal TV"), 0, "2", "Sport Arena HD");
    assertTrue(Run.until(() -> player.getScoreLogoView().getVisibility() == View.VISIBLE, 6000));
    assertTrue(seen("GET config.example/app/score/logo.json?t="));
    // Each channel has its own horizontal position as a fraction of the width.
    assertEquals(0.8f, LogoLayouts.layoutFor("Sport Arena HD").x, 0.001f);
    assertEquals(0.04f, LogoLayouts.layoutFor("Goal TV").x, 0.001f);
    assertEquals("https://config.example/app/score/logo.png", LogoLayouts.lastChannel);
    // Moving to a channel without the logo hides it.
    key(player, KeyEvent.KEYCODE_DPAD_DOWN);
    assertTrue(Run.until(() -> player.getIndex() == 1, 1000));
    assertEquals(View.GONE, player.getScoreLogoView().getVisibility());
  }

  // ── job 7: external player ───────────────────────────────────────────────────────────────────
  @Test
  public void externalModeHandsTheStreamToTheChosenAppElseTheInternalPlayer() throws Exception {
    // A plain activity whose started intents can be read back.
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    String url = "http://stream.example/live/l1.m3u8#samua=TvList&samref=https%3A%2F%2Ftvlist.example%2F";
    // Mode 2 with a chosen package sends video to an outside app.
    context.getSharedPreferences("samiptv_player", 0).edit().putInt("mode", 2).putString("pkg", "com.mxtech.videoplayer.ad").commit();
    // no player app installed: the internal player
    external(from, url, "Tunis Régions", false);
    assertEquals(PlayerActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

    installPlayer("org.videolan.vlc");
    installPlayer("com.mxtech.videoplayer.ad");
    external(from, url, "Tunis Régions", false);
    Intent view = shadowOf(from).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The chosen package wins, though another player is also installed.
    assertEquals("com.mxtech.videoplayer.ad", view.getPackage()); // the chosen one, not the preferred VLC
    assertEquals("http://stream.example/live/l1.m3u8", view.getDataString());
    assertEquals("video/*", view.getType());
    assertEquals("Tunis Régions", view.getStringExtra("title"));
    // audio always stays in the app, and so does everything in mode 1
    external(from, url, "Radio", true);
    assertEquals(PlayerActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    context.getSharedPreferences("samiptv_player", 0).edit().putInt("mode", 1).commit();
    external(from, url, "Tunis Régions", false);
    assertEquals(PlayerActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
  }

  // ── helpers ──────────────────────────────────────────────────────────────────────────────────
  private BrowseActivity start(boolean kids) {
    ActivityController<BrowseActivity> c = Robolectric.buildActivity(BrowseActivity.class,
        new Intent(context, BrowseActivity.class).putExtra("mode", "live").putExtra("kids", kids));
    // Added before setup so the teardown finds it.
    started.add(c);
    return c.setup().get();
  }

  private BrowseActivity browse(boolean kids) {
    BrowseActivity browse = start(kids);
    // Waits until loading ends with at least one entry, and shows the status text when it fails.
    assertTrue("no channels listed: " + browse.status.getText(),
        Run.until(() -> browse.progress.getVisibility() == View.GONE && browse.entryAdapter.getItemCount() > 0, 8000));
    return browse;
  }

  private PlayerActivity player(List<String> urls, List<String> titles, int index, String cat, String scoreLogo) {
    // Defaults to live content.
    return player(urls, titles, index, cat, scoreLogo, true);
  }

  /** Starts the player as the app does (AppUtils.startPlayer) and builds the activity it asked for. */
  private PlayerActivity player(List<String> urls, List<String> titles, int index, String cat, String scoreLogo, boolean live) {
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> epg = new ArrayList<>();
    // Only a URL containing "/101." gets a guide id. The others get an empty one.
    for (String u : urls) epg.add(u.contains("/101.") ? "watania1.tn" : "");
    // The same call the app makes. Preferences are cleared, so it starts PlayerActivity and not an
    // outside app.
    AppUtils.startPlayer(from, urls, titles, index, live, false, List.of(), cat, false, "", false, epg, false, scoreLogo);
    // Builds the activity from the intent that startPlayer fired.
    ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, shadowOf(from).getNextStartedActivity());
    started.add(c);
    PlayerActivity player = c.setup().get();
    // Lets the first load and requests begin before the test inspects the player.
    Run.idle(300);
    return player;
  }

  private static void external(Activity from, String url, String title, boolean audio) {
    // Audio is sent as not live, and all other parameters are kept fixed.
    AppUtils.startPlayer(from, List.of(url), List.of(title), 0, !audio, audio, List.of(), null, false, "", false, List.of(), false, null);
  }

  /**
   * Exceptions count as not seen, so this can be polled inside Run.until.
   */
  private static boolean seen(String request) {
    try {
      return StandInServer.requests().contains(request);
    } catch (Exception e) {
      return false;
    }
  }

  private static void key(Activity activity, int code) {
    // Sends both key down and key up, since handlers may act on either.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    // Runs the main-thread work that is due, but not work posted with a delay, such as the delayed
    // channel switch.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  private static List<String> ids(List<Category> cats) {
    List<String> out = new ArrayList<>();
    for (Category c : cats) out.add(c.id);
    return out;
  }

  private static void longClickRow(RecyclerView list, int pos) {
    // Uses the row itself when it takes long clicks, or else its first clickable child.
    View v = Views.row(list, pos);
    (v.isLongClickable() ? v : Views.firstClickable(v)).performLongClick();
    Run.idle(300);
  }

  private static String rowText(RecyclerView list, int pos) {
    View v = Views.row(list, pos);
    // Returns the row's own text, or the first text found inside it.
    return v instanceof TextView ? ((TextView) v).getText().toString() : findFirstText(v);
  }

  /**
   * Depth-first search in child order. It returns the first TextView's text, or null when there is
   * none.
   */
  private static String findFirstText(View v) {
    if (v instanceof TextView) return ((TextView) v).getText().toString();
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        String t = findFirstText(((ViewGroup) v).getChildAt(i));
        if (t != null) return t;
      }
    return null;
  }

  /** Types a PIN on the dialog's own keypad. */
  private static void typePin(Dialog dialog, String pin) {
    // Each digit is a keypad button found by its text.
    for (char c : pin.toCharArray()) Views.findText(dialog.getWindow().getDecorView(), String.valueOf(c)).performClick();
    Run.idle(500);
  }

  private void installPlayer(String pkg) {
    // A made-up activity in that package, so the package manager can resolve to it.
    ComponentName c = new ComponentName(pkg, pkg + ".Player");
    shadowOf(context.getPackageManager()).addActivityIfNotPresent(c);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("http");
    try {
      filter.addDataType("video/*");
    } catch (IntentFilter.MalformedMimeTypeException e) {
      throw new RuntimeException(e);
    }
    shadowOf(context.getPackageManager()).addIntentFilterForActivity(c, filter);
  }

  /** The request headers that the player's data source factory sends (read by a one-shot local listener). */
  private static Map<String, String> headersSentBy(DataSource.Factory factory) throws Exception {
    Map<String, String> headers = new HashMap<>();
    // Port 0 takes any free port. The listener is on loopback with a backlog of one.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // open() blocks until a reply arrives, so it runs on its own thread while this one accepts
      // and answers.
      Thread open = new Thread(() -> {
        try {
          factory.createDataSource().open(new DataSpec(Uri.parse("http://127.0.0.1:" + server.getLocalPort() + "/probe")));
        } catch (Exception ignored) {
          // the probe answers 204; only the headers matter
        }
      });
      open.start();
      try (Socket s = server.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        // Reads header lines until the blank line that ends the request head.
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
          int i = line.indexOf(':');
          // Splits at the first colon and lowercases the name, so lookups such as "user-agent"
          // work whatever case was sent.
          if (i > 0) headers.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
        }
        OutputStream out = s.getOutputStream();
        // A 204 with no body lets open() return at once.
        out.write("HTTP/1.1 204 No Content\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
      }
      // Waits at most 5 s for the opener before the listener closes.
      open.join(5000);
    }
    return headers;
  }
}

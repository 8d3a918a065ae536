/*
 * Drives EmissionsActivity under Robolectric against StandInServer, reading the screen's adapters,
 * views, toasts and shared preferences after each action. Tests check the sidebar rows, the video
 * list, search, adding and removing the user's own channel, and the intents a click starts. Each
 * test resets the server's request log first, so `requests()` holds only that test's calls, and
 * signs out afterwards. The helpers open the screen with string extras and wait until the progress
 * bar is hidden and the sidebar has rows. They then click or long-press RecyclerView items found
 * by category id rather than by position.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.Category;
import app.iptv.Video;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 29: the YouTube catalogue screens (EmissionsActivity) over the media stand-in (stubs/Media.java). */
@RunWith(RobolectricTestRunner.class)
public class EmissionsTest {
  /**
   * RADIOS is a section row id reused by the first test. LILI is the id the added channel link
   * resolves to, checked both in the rows and in the stored JSON.
   */
  static final String RADIOS = "sec:📻 Radios en vidéo", LILI = "UCQ1Lh4gxvjzkF2qXkPlm3Nu";

  @Before
  public void standIn() throws Exception {
    // Waiting for the server comes before the reset, so the reset clears what earlier tests
    // recorded and request assertions see only this test's calls.
    StandInServer.await();
    StandInServer.reset();
  }

  @After
  public void signOut() {
    // Signing out after every test keeps a session opened by one test from changing the lookups of
    // the next.
    TestSession.signOut();
  }

  @Test
  public void emissionsListsTheFeedsSectionsAndASectionClickShowsItsVideos() throws Exception {
    // open skips a null value, so the intent carries no mode extra and the screen falls back to
    // its default catalogue titled "Émissions".
    EmissionsActivity a = open("mode", null);
    assertEquals("Émissions", text(a, R.id.tvTitle));
    // Row ids follow a fixed layout: "__all__" first, each "sec:" section followed by its "ch:"
    // channels, and the add-channel row "__channel__" last.
    assertEquals(List.of("__all__", "sec:📺 Télé & replays", "ch:UCXzmMkXaHxMVlutDBD8goHA", "ch:UCQS3ejF2jBAhwmbGD9Q3oeA",
        "ch:UCdvWVsmQBROkgcGzVep73oA", RADIOS, "ch:UC6y8T-vG9SeQ-FKOCt_o8MA", "ch:UCvPW0VhnTcxYjWIxCvMlw2Q",
        "ch:UCJSw1JzJdAI-83odR41E3Wc", "__channel__"), rows(a)); // the hidden Attessia Replay is left out
    List<Video> all = a.videoAdapter.items;
    assertEquals(25, all.size());
    // Newest first: each video's publishedAt is not less than the next one's.
    for (int i = 1; i < all.size(); i++) assertTrue(all.get(i - 1).publishedAt >= all.get(i).publishedAt);
    String seen = StandInServer.requests();
    // The default catalogue comes from one aggregated feed request, with no per-channel ytfeed.php
    // calls.
    assertTrue(seen.contains("GET media.example/catalog/emissions_feed.php"));
    assertFalse("the feed listed every video", seen.contains("ytfeed.php"));

    // clickRow waits for loading to end, so the filtered list is in place before the checks.
    clickRow(a, RADIOS);
    assertEquals(RADIOS, a.catAdapter.selectedId);
    assertEquals(10, a.videoAdapter.items.size());
    for (Video v : a.videoAdapter.items) assertTrue(v.channel, Set.of("Mosaïque FM", "IFM", "Diwan FM").contains(v.channel));
    ((EditText) a.findViewById(R.id.etSearch)).setText("diwan");
    assertEquals(3, a.videoAdapter.items.size());
    ((EditText) a.findViewById(R.id.etSearch)).setText("introuvable");
    // A query matching nothing leaves the list empty and shows "Aucun résultat" in the status
    // view.
    assertEquals("Aucun résultat", text(a, R.id.tvStatus));
    clickRow(a, "__all__"); // clears the search, all the channels again
    assertEquals(25, a.videoAdapter.items.size());
  }

  @Test
  public void listCataloguesReadEachChannelFromTheServerFeedYouTubeRssOrTheHandlePage() throws Exception {
    // This catalogue is read from cuisine.json, and each of its channels is then fetched on its
    // own.
    EmissionsActivity cuisine = open("mode", "cuisine");
    assertEquals(List.of("__all__", "sec:🇹🇳 Cuisine tunisienne", "ch:UCCNSdCs5iNaSdV3DOdSNwPg", "ch:PLrmdn7Recettes0Ramadan2024",
        "sec:🌙 Cuisine orientale", "ch:UCU8vqcbu1R04Wt9_sz8Fh3g", "sec:🌍 Maghreb", "ch:UCVXD2kNki3rfLMhF8uNIcBQ", "__channel__"), rows(cuisine));
    assertEquals(17, cuisine.videoAdapter.items.size());
    String seen = StandInServer.requests();
    assertTrue(seen.contains("GET media.example/catalog/cuisine.json"));
    // A channel on the server's feed is read through ytfeed.php, starting at page p=1.
    assertTrue(seen.contains("GET media.example/catalog/ytfeed.php?id=UCCNSdCs5iNaSdV3DOdSNwPg&p=1"));
    // Oum Walid is not on the server's feed: YouTube's RSS is read, the playlist likewise
    assertTrue(seen.contains("GET www.youtube.com/feeds/videos.xml?channel_id=UCVXD2kNki3rfLMhF8uNIcBQ"));
    assertTrue(seen.contains("GET www.youtube.com/feeds/videos.xml?playlist_id=PLrmdn7Recettes0Ramadan2024"));
    assertEquals(4, channelVideos(cuisine, "Oum Walid"));
    // Fetched videos are cached in preferences under "v_" plus the channel id.
    assertTrue(emissionsPrefs().getString("v_UCVXD2kNki3rfLMhF8uNIcBQ", "").contains("Harira pour le ftour"));

    EmissionsActivity music = open("mode", "musique"); // flat queue catalogue: sections are rows, handles resolved
    assertEquals(List.of("__all__", "__shuffle__", "sec:Oum Kalthoum", "sec:Fairouz", "ch:UC9-C8h-OdXexbTEOT1Wsdjo", "__channel__"), rows(music));
    seen = StandInServer.requests();
    // A handle is resolved by requesting its page. The resulting channel id is cached under "h_"
    // plus the handle, so later opens can skip that request.
    assertTrue(seen.contains("GET www.youtube.com/@ummkulthum"));
    assertEquals("UC-0dzC_44pEfefuuhosM0g9", emissionsPrefs().getString("h_@ummkulthum", ""));
    // The p=4 request shows this channel's feed is read page by page up to a fourth page.
    assertTrue(seen.contains("GET media.example/catalog/ytfeed.php?id=UC-0dzC_44pEfefuuhosM0g9&p=4"));
    assertEquals(12, channelVideos(music, "Oum Kalthoum")); // four pages: all twelve
    assertEquals(28, music.videoAdapter.items.size());
  }

  @Test
  public void levelCataloguesOfKidsAcademyAndJilReadTheirLevelAndShowTheirTitle() throws Exception {
    // This catalogue has a shuffle row but no "__channel__" row, so no own channel can be added
    // here.
    EmissionsActivity kids = open("mode", "kids_cartoons");
    assertEquals(List.of("__all__", "__shuffle__", "sec:Spacetoon", "ch:UCuQKih3Ac3NABADQKQdeV6A", "sec:Adam wa Mishmish",
        "ch:UC2mcPN2YDX31oaLnfZScx_g", "sec:Masha et Michka", "ch:UCjd32KVfRCli1d9iqo4YZ5A"), rows(kids));
    assertEquals(10, kids.videoAdapter.items.size());

    // The academy and jil modes take "level" and "title" extras, and a non-blank title replaces
    // the header text.
    EmissionsActivity academy = open("mode", "academy", "level", "9eb", "title", "9ème année de base");
    assertEquals("9ème année de base", text(academy, R.id.tvTitle));
    assertEquals(List.of("__all__", "sec:Mathématiques", "sec:Français"), rows(academy));
    // This mode reads education.json from a different host than the other catalogues.
    assertTrue(StandInServer.requests().contains("GET feeds.example/catalog/education.json"));
    assertEquals(9, academy.videoAdapter.items.size());

    EmissionsActivity jil = open("mode", "jil", "level", "aflam", "title", "أفلام زمان");
    assertEquals(List.of("__all__", "sec:Films"), rows(jil));
    List<String> titles = new ArrayList<>();
    // The kind prefix tells typed entries ("movie", "url") apart. A set is compared because the
    // order is not asserted.
    for (Video v : jil.videoAdapter.items) titles.add(v.kind + ":" + v.title);
    assertEquals(Set.of("movie:Le Dernier Convoi", "movie:Mon voisin le chef", "url:Le Sahara vivant"), new HashSet<>(titles)); // 1002 hidden

    // A level with no content yields only "__all__" and the empty-list status.
    EmissionsActivity unknown = open("mode", "academy", "level", "2s", "title", "");
    assertEquals("Catégories", text(unknown, R.id.tvTitle)); // blank title: the generic one
    assertEquals(List.of("__all__"), rows(unknown));
    assertEquals("Aucun résultat", text(unknown, R.id.tvStatus));
  }

  @Test
  public void shuffleQueuesTheWholeCatalogueAndAudioOpensThePodcastBrowser() throws Exception {
    EmissionsActivity music = open("mode", "musique");
    Set<String> ids = new HashSet<>();
    for (Video v : music.videoAdapter.items) ids.add(v.videoId);
    // "__shuffle__" starts the YouTube player in queue mode at index 0 with every catalogue id.
    // The ids are compared as sets, since shuffling changes their order.
    clickRow(music, "__shuffle__");
    // Run.nextStarted polls for up to 2000 ms until the activity starts another screen.
    Intent player = Run.nextStarted(music, 2000);
    assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
    assertTrue(player.getBooleanExtra("queue", false));
    assertEquals(0, player.getIntExtra("index", -1));
    assertEquals(ids, new HashSet<>(player.getStringArrayListExtra("ids")));

    EmissionsActivity podcasts = open("mode", "podcasts");
    // In the podcasts catalogue the second row is "__audio__". Clicking it opens
    // OnlineBrowseActivity in podcast mode instead of playing anything.
    assertEquals("__audio__", rows(podcasts).get(1));
    clickRow(podcasts, "__audio__");
    Intent browse = Run.nextStarted(podcasts, 1000);
    assertEquals(OnlineBrowseActivity.class.getName(), browse.getComponent().getClassName());
    assertEquals("podcast", browse.getStringExtra("mode"));
  }

  @Test
  public void anOwnChannelIsAddedFromItsYoutubeLinkAndRemovedByALongPress() throws Exception {
    EmissionsActivity a = open("mode", "cuisine");
    // Clicking "__channel__" shows the add dialog, which typeInDialog then fills and confirms.
    clickRow(a, "__channel__");
    typeInDialog("https://www.youtube.com/@cuisinedelili");
    // Resolving the link is asynchronous, so the test waits until the new row exists and loading
    // has ended.
    assertTrue(Run.until(() -> rows(a).contains("ch:" + LILI) && !loading(a), 8000));
    assertEquals("Chaîne ajoutée : Cuisine de Lili", ShadowToast.getTextOfLatestToast());
    // Own channels are stored as a JSON array under "user_" plus the mode, one object with an "id"
    // per channel.
    assertEquals(LILI, new org.json.JSONArray(emissionsPrefs().getString("user_cuisine", "[]")).getJSONObject(0).getString("id"));
    // Adding a channel also creates a "⭐ Mes chaînes" section for it.
    assertTrue(rows(a).contains("sec:⭐ Mes chaînes"));
    assertEquals(3, channelVideos(a, "Cuisine de Lili"));

    // A long press on an own channel shows a confirmation. Its positive button removes the row and
    // empties the stored array to "[]".
    longPressRow(a, "ch:" + LILI);
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm.isShowing());
    ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(Run.until(() -> !rows(a).contains("ch:" + LILI) && !loading(a), 8000));
    assertEquals("[]", emissionsPrefs().getString("user_cuisine", ""));
  }

  @Test
  public void refusedLinksAddNothingAndCatalogueChannelsCannotBeRemoved() throws Exception {
    EmissionsActivity a = open("mode", "emissions");
    clickRow(a, "__channel__");
    // A handle the server cannot resolve: its page is requested, a toast names the handle, and
    // nothing is stored.
    typeInDialog("youtube.com/@inconnu");
    assertTrue(Run.until(() -> ShadowToast.getTextOfLatestToast() != null && !loading(a), 8000));
    assertTrue(StandInServer.requests().contains("GET www.youtube.com/@inconnu"));
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("@inconnu"));
    // For the emissions mode the stored key checked is plain "user", which must stay unset.
    assertNull(emissionsPrefs().getString("user", null));

    // The reset empties the log, so the next check can prove that blank input sends no request at
    // all.
    StandInServer.reset();
    clickRow(a, "__channel__");
    // Whitespace-only input neither starts loading nor sends a request.
    typeInDialog("   ");
    Run.idle(500);
    assertFalse(loading(a));
    assertEquals("", StandInServer.requests());

    Dialog before = ShadowDialog.getLatestDialog();
    longPressRow(a, "ch:UCXzmMkXaHxMVlutDBD8goHA"); // a catalogue channel, not one of the user's
    // Identity comparison: the long press on a catalogue channel opened no new dialog.
    assertTrue(ShadowDialog.getLatestDialog() == before);
  }

  @Test
  public void aVideoStartsTheYouTubePlayerAloneOrWithinItsQueue() throws Exception {
    EmissionsActivity a = open("mode", null);
    // A plain video click plays that one video alone: a single id and title, index 0, queue off,
    // auto off, and the section extra set to the screen title.
    Video third = a.videoAdapter.items.get(2);
    clickVideo(a, 2);
    Intent one = Run.nextStarted(a, 1000);
    assertEquals(YouTubePlayerActivity.class.getName(), one.getComponent().getClassName());
    assertEquals(List.of(third.videoId), one.getStringArrayListExtra("ids"));
    assertEquals(List.of(third.title), one.getStringArrayListExtra("titles"));
    assertEquals(0, one.getIntExtra("index", -1));
    assertFalse(one.getBooleanExtra("queue", true));
    assertEquals("Émissions", one.getStringExtra("section"));
    assertFalse(one.getBooleanExtra("auto", true));

    EmissionsActivity music = open("mode", "musique"); // a queue catalogue plays its list from the video
    // In a queue catalogue the click sends all 28 ids in adapter order, with index set to the
    // clicked position.
    clickVideo(music, 4);
    Intent queue = Run.nextStarted(music, 1000);
    assertEquals(28, queue.getStringArrayListExtra("ids").size());
    assertEquals(4, queue.getIntExtra("index", -1));
    assertEquals(music.videoAdapter.items.get(4).videoId, queue.getStringArrayListExtra("ids").get(4));
    assertTrue(queue.getBooleanExtra("queue", false));
  }

  @Test
  public void typedEntriesOpenTheirDetailPageOrThePlayer() throws Exception {
    // Typed entries look up their details through the signed-in session, so the session must exist
    // before the screen opens.
    TestSession.signIn(RuntimeEnvironment.getApplication(), "123456789012");
    EmissionsActivity films = open("mode", "jil", "level", "aflam", "title", "أفلام زمان");
    // A movie entry opens VodDetailActivity with its entry JSON, while a url entry plays directly
    // in PlayerActivity as non-live.
    Intent movie = clickTyped(films, "Le Dernier Convoi");
    assertEquals(VodDetailActivity.class.getName(), movie.getComponent().getClassName());
    assertEquals("1001", new JSONObject(movie.getStringExtra("entry")).getString("id"));
    Intent url = clickTyped(films, "Le Sahara vivant");
    assertEquals(PlayerActivity.class.getName(), url.getComponent().getClassName());
    assertEquals(List.of("http://stream.example/movie/1201.mp4"), url.getStringArrayListExtra("urls"));
    assertFalse(url.getBooleanExtra("live", true));

    // A series entry opens SeriesActivity with its entry JSON.
    EmissionsActivity series = open("mode", "jil", "level", "tounsi", "title", "Séries");
    Intent nouba = clickTyped(series, "Nouba");
    assertEquals(SeriesActivity.class.getName(), nouba.getComponent().getClassName());
    assertEquals("2001", new JSONObject(nouba.getStringExtra("entry")).getString("id"));

    // A live entry opens PlayerActivity with live set to true.
    EmissionsActivity live = open("mode", "jil", "level", "baramej", "title", "Direct");
    Intent watania = clickTyped(live, "Watania 1");
    assertEquals(PlayerActivity.class.getName(), watania.getComponent().getClassName());
    assertEquals(List.of("http://stream.example/live/101.m3u8"), watania.getStringArrayListExtra("urls"));
    assertTrue(watania.getBooleanExtra("live", false));

    TestSession.signOut(); // without a session the lookup finds nothing: a toast, no screen
    clickVideo(films, 0);
    assertTrue(Run.until(() -> !loading(films), 4000));
    // No screen is started when the lookup fails, only a toast.
    assertNull(shadowOf(films).getNextStartedActivity());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aucune information pour"));
  }

  // ── helpers ─────────────────────────────────────────────────────────────────────────────
  static EmissionsActivity open(String... extras) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmissionsActivity.class);
    // Extras are read as name/value pairs, so open("mode", "academy", "level", "9eb", "title",
    // "…") puts three extras. A null value leaves its extra out, and an odd count throws at
    // extras[i + 1].
    for (int i = 0; i < extras.length; i += 2) if (extras[i + 1] != null) intent.putExtra(extras[i], extras[i + 1]);
    EmissionsActivity a = Robolectric.buildActivity(EmissionsActivity.class, intent).setup().get();
    // The helper waits for both a hidden progress bar and a non-empty sidebar, up to 10 s, before
    // any test reads the screen.
    assertTrue("catalogue not loaded", Run.until(() -> !loading(a) && !a.catAdapter.items.isEmpty(), 10000));
    return a;
  }

  static boolean loading(EmissionsActivity a) {
    // Every wait in these tests relies on the screen showing this progress bar while it works.
    return a.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE;
  }

  static List<String> rows(EmissionsActivity a) {
    List<String> ids = new ArrayList<>();
    // Ids, not display names, are collected, so tests compare stable keys.
    for (Category c : a.catAdapter.items) ids.add(c.id);
    return ids;
  }

  static String text(EmissionsActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static int channelVideos(EmissionsActivity a, String channel) {
    int n = 0;
    // Channel names are matched exactly, with no case folding.
    for (Video v : a.videoAdapter.items) if (v.channel.equals(channel)) n++;
    return n;
  }

  static android.content.SharedPreferences emissionsPrefs() {
    // Mode 0 is MODE_PRIVATE. This is the preference file the tests read the screen's caches and
    // own channels from.
    return RuntimeEnvironment.getApplication().getSharedPreferences("samiptv_emissions", 0);
  }

  static View item(EmissionsActivity a, int list, int pos) {
    RecyclerView rv = a.findViewById(list);
    // Scrolling first lets RecyclerView bind a holder for an off-screen position. If none appears
    // within 1 s, the lookup returns null and itemView throws.
    rv.scrollToPosition(pos);
    Run.until(() -> rv.findViewHolderForAdapterPosition(pos) != null, 1000);
    return rv.findViewHolderForAdapterPosition(pos).itemView;
  }

  static void clickRow(EmissionsActivity a, String id) {
    // An id not in the rows gives index -1, so no holder is found. The assert passes the id as its
    // message and needs a click listener to handle the click.
    assertTrue(id, item(a, R.id.rvCategories, rows(a).indexOf(id)).performClick());
    // The 8 s wait's result is ignored, so callers check their own conditions afterwards.
    Run.until(() -> !loading(a), 8000);
  }

  static void longPressRow(EmissionsActivity a, String id) {
    item(a, R.id.rvCategories, rows(a).indexOf(id)).performLongClick();
    // Idling lets any confirmation dialog show before the caller inspects ShadowDialog.
    Run.idle(200);
  }

  static void clickVideo(EmissionsActivity a, int pos) {
    assertTrue(item(a, R.id.rvVideos, pos).performClick());
  }

  static Intent clickTyped(EmissionsActivity a, String title) {
    int pos = 0;
    while (!a.videoAdapter.items.get(pos).title.equals(title)) pos++;
    clickVideo(a, pos);
    // The helper waits up to 8 s, because typed entries may need a network lookup before a screen
    // starts.
    Intent next = Run.nextStarted(a, 8000);
    assertNotNull(title + " opened nothing", next);
    return next;
  }

  /** Types into the add-channel dialog (DialogAction 2) and presses OK. */
  static void typeInDialog(String link) {
    // The latest dialog must be the add-channel dialog opened by the preceding click.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The EditText is found by walking the decor view, not by an id.
    findEdit(dialog.getWindow().getDecorView()).setText(link);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  static EditText findEdit(View v) {
    // Depth-first search that returns the first EditText found, or null when the tree holds none.
    if (v instanceof EditText) return (EditText) v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        EditText e = findEdit(((ViewGroup) v).getChildAt(i));
        if (e != null) return e;
      }
    return null;
  }
}

/*
 * Robolectric tests that drive the Quran, online radio and podcast screens through their lists,
 * filters and searches. Each test opens an activity through a helper that waits until its first
 * list is filled. It then clicks rows or types text and checks the adapters' contents, the
 * requests StandInServer has logged, and the intent handed to PlayerActivity or PodcastActivity.
 * Player intents are fed into a real PlayerActivity to check its current media item and that the
 * audio URL is then requested. Every controller built is kept in `started` so tearDown can end its
 * lifecycle after the test.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.Category;
import app.iptv.Episode;
import app.iptv.MultiTypeAdapter;
import app.util.Utils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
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

/** Quran, online radio and podcasts (issue 16): jobs 31 and 37 of ../shared/jobs.md. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class QuranRadioPodcastTest {
  /**
   * The same application the activities run in, so the shared preferences and strings read here
   * are the ones the screens wrote and showed.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Every ActivityController a helper builds is added here; tearDown walks it, so a helper that
   * skips the add leaves its activity running into the next test.
   */
  private final List<ActivityController<?>> started = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    // Waits for StandInServer before resetting it, so every screen below can rely on its answers.
    StandInServer.await();
    StandInServer.reset();
  }

  @After
  public void tearDown() {
    // Pause, stop and destroy are applied in lifecycle order to each controller, including the
    // second QuranActivity and every PlayerActivity.
    for (ActivityController<?> c : started) c.pause().stop().destroy(); // releases the players
  }

  // ── job 31: Quran ────────────────────────────────────────────────────────────────────────────
  @Test
  public void quranListsRecitersSortedKeepsTheChoiceFiltersSurahsAndPlaysOne() throws Exception {
    // Returns only once the progress view is gone and a reciter is selected, or fails after 8 s.
    QuranActivity quran = quran();
    assertTrue(seen("GET mp3quran.net/api/v3/reciters?language=ar"));
    // well-known first (in their order), then complete sets, then by name; no recitation: left out
    assertEquals(List.of("مشاري العفاسي", "عبدالباسط عبدالصمد", "ماهر المعيقلي", "أحمد الحواشي", "إبراهيم الأخضر", "ياسين الجزائري"),
        names(quran.readerAdapter.items));
    assertEquals("123", quran.readerAdapter.selectedId);
    assertEquals(114, quran.surahAdapter.getItemCount()); // the fullest recitation of the reciter

    // Row 5 is the sixth and last reciter; clicking it stores its id in the "samiptv" preferences
    // and reloads the surah list for that reciter.
    Views.clickRow(quran.findViewById(R.id.reciters), 5);
    assertEquals("301", context.getSharedPreferences("samiptv", 0).getString("quran_reciter", null));
    // Reciter 301 has only these nine surahs, listed in surah-number order.
    assertEquals(List.of(1, 2, 36, 55, 56, 67, 112, 113, 114), quran.surahAdapter.getParams2());
    type(quran, "2"); // a number matches that surah only
    assertEquals(List.of(2), quran.surahAdapter.getParams2());
    type(quran, "يس"); // a name
    assertEquals(List.of(36), quran.surahAdapter.getParams2());
    // Column 1 is the second TextView of the row in depth-first order (see collect), which holds
    // the surah's name.
    assertEquals("يس", rowText(quran.findViewById(R.id.surahs), 0, 1));

    // The one row left is surah 36; its position in the reciter's full list [1, 2, 36, …] is 2,
    // which becomes the "index" extra.
    Views.clickRow(quran.findViewById(R.id.surahs), 0);
    Intent play = shadowOf(quran).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    assertTrue(play.getBooleanExtra("audio", false));
    assertFalse(play.getBooleanExtra("live", true));
    assertEquals(9, play.getStringArrayListExtra("urls").size()); // the recitation goes on after it
    assertEquals(2, play.getIntExtra("index", -1));
    assertEquals("https://server.mp3quran.net/yasin/036.mp3", play.getStringArrayListExtra("urls").get(2));
    // Titles are built as "number. surah - reciter".
    assertEquals("36. يس - ياسين الجزائري", play.getStringArrayListExtra("titles").get(2));
    // Starts the player from the captured intent, as the system would.
    PlayerActivity player = player(play);
    assertEquals(Uri.parse("https://server.mp3quran.net/yasin/036.mp3"), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    // Run.until polls for up to 4000 ms, because the player fetches the file asynchronously.
    assertTrue(Run.until(() -> seen("GET server.mp3quran.net/yasin/036.mp3"), 4000));

    // the choice is kept: the next opening selects it
    assertEquals("301", quran().readerAdapter.selectedId);
  }

  @Test
  public void aSurahFilterThatMatchesNothingShowsTheMessageUntilItIsCleared() {
    QuranActivity quran = quran();
    TextView status = quran.findViewById(R.id.status);
    // Surah 2 exists, but "02" is not equal to "2" as text, so nothing matches.
    type(quran, "02"); // a number is compared as written
    assertEquals(0, quran.surahAdapter.getItemCount());
    assertEquals(View.VISIBLE, status.getVisibility());
    assertEquals(context.getString(R.string.quran_no_match), status.getText().toString());
    // A single space brings back all 114 surahs, so whitespace-only input counts as no filter.
    type(quran, " ");
    assertEquals(114, quran.surahAdapter.getItemCount());
    assertEquals(View.GONE, status.getVisibility());
  }

  // ── job 37: online radio ─────────────────────────────────────────────────────────────────────
  @Test
  public void radioListsTheStationsOfASectionAndAStationPlaysAsAudio() throws Exception {
    // Waits until the first section has at least one entry.
    OnlineBrowseActivity radio = online("radio"); // the Home radio card's intent
    assertEquals("sec:tn", radio.catAdapter.selectedId); // no favourites yet: the first section
    // The country section asks for TN stations with broken ones hidden, ordered by click count in
    // reverse (most played first), capped at 150.
    assertTrue(seen("GET de1.api.radio-browser.info/json/stations/search?countrycode=TN&hidebroken=true&order=clickcount&reverse=true&limit=150"));
    // the most played first, the broken one left out
    assertEquals(List.of("Mosaique FM", "Jawhara FM", "Radio Zitouna", "IFM", "Radio Nationale Tunisienne"), Views.titles(radio.entryAdapter.items));

    // Row 2 is the third station; its URL is also at index 2 of the "urls" extra, so the player
    // can move on to the rest of the section.
    Views.clickRow(radio.findViewById(R.id.grid), 2);
    Intent play = shadowOf(radio).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    assertTrue(play.getBooleanExtra("audio", false));
    assertFalse(play.getBooleanExtra("live", true));
    assertEquals(2, play.getIntExtra("index", -1));
    assertEquals("http://radio.example/listen/tn-zitouna", play.getStringArrayListExtra("urls").get(2)); // no resolved url
    PlayerActivity player = player(play);
    // In audio mode the player shows its art view.
    assertEquals(View.VISIBLE, player.audioArt.getVisibility());
    assertTrue(Run.until(() -> seen("GET radio.example/listen/tn-zitouna"), 4000));

    // Selecting another section starts a new asynchronous fetch, hence the wait for exactly three
    // entries; a station can appear both here and in its country section.
    clickCategory(radio, "sec:quran"); // a tag section
    assertTrue(Run.until(() -> radio.entryAdapter.items.size() == 3, 4000));
    assertEquals(List.of("إذاعة القرآن الكريم", "إذاعة القرآن الكريم من القاهرة", "Radio Zitouna"), Views.titles(radio.entryAdapter.items));
  }

  // ── job 37: podcasts ─────────────────────────────────────────────────────────────────────────
  @Test
  public void podcastCategoriesListTheirStoreAndASearchAsksBothStores() throws Exception {
    OnlineBrowseActivity podcasts = online("podcast"); // the podcast catalogue's audio row
    List<String> ids = new ArrayList<>();
    for (Category c : podcasts.catAdapter.items) ids.add(c.id);
    // Favourites and search come first, followed by the eleven sections in a fixed order.
    assertEquals(List.of("__favoris__", "__search__", "sec:quran", "sec:islam", "sec:tunisie", "sec:histoire_ar", "sec:self",
        "sec:kids", "sec:news", "sec:histoire", "sec:sport", "sec:humour", "sec:tech"), ids);
    // Opening the screen loads the first section, sec:quran, from the "sa" store with its Arabic
    // term percent-encoded in UTF-8.
    assertTrue(seen("GET itunes.apple.com/search?media=podcast&entity=podcast&limit=60&country=sa&term=%D8%A7%D9%84%D9%82%D8%B1%D8%A2%D9%86"));
    // a result without a feed is left out
    assertEquals(List.of("تلاوات خاشعة من القرآن الكريم", "Quran Stories"), Views.titles(podcasts.entryAdapter.items));
    clickCategory(podcasts, "sec:tunisie");
    assertTrue(Run.until(() -> Views.titles(podcasts.entryAdapter.items).equals(List.of("Tunisie Actualités", "Histoire de la Tunisie")), 4000));
    // The sec:tunisie section asks the "fr" store.
    assertTrue(seen("country=fr&term=tunisie"));

    // Reset so the order checked below reflects the search alone.
    StandInServer.reset();
    search(podcasts, "  quran ");
    assertEquals("__search__", podcasts.catAdapter.selectedId);
    assertTrue(Run.until(() -> podcasts.entryAdapter.items.size() == 2, 4000));
    String seen = StandInServer.requests();
    // The "sa" query must be present and come before the "fr" one in the log; the surrounding
    // spaces of the query were trimmed.
    assertTrue(seen, seen.indexOf("country=sa&term=quran") >= 0 && seen.indexOf("country=sa&term=quran") < seen.indexOf("country=fr&term=quran"));
    // "sa" first; the podcast listed in both stores once
    assertEquals(List.of("تلاوات خاشعة من القرآن الكريم", "Quran Stories"), Views.titles(podcasts.entryAdapter.items));
  }

  @Test
  public void aOneCharacterSearchAsksNothing() throws Exception {
    OnlineBrowseActivity podcasts = online("podcast");
    StandInServer.reset();
    search(podcasts, "q");
    // Gives 500 ms for any request the short query might start, so the absence check below means
    // something.
    Run.idle(500);
    assertEquals("sec:quran", podcasts.catAdapter.selectedId);
    clickCategory(podcasts, "__search__"); // the sidebar's search row asks for more
    // Clicking the search row with a one-character query shows this toast and leaves the selection
    // on the first section.
    assertEquals(context.getString(R.string.online_search_short), ShadowToast.getTextOfLatestToast());
    assertEquals("sec:quran", podcasts.catAdapter.selectedId);
    assertFalse(StandInServer.requests(), StandInServer.requests().contains("itunes.apple.com"));
  }

  @Test
  public void aPodcastOpensWithItsFeedsEpisodesAndAnEpisodePlaysAsAudioWithResume() throws Exception {
    OnlineBrowseActivity podcasts = online("podcast");
    // Row 1 is "Quran Stories"; a podcast row opens its page rather than playing.
    Views.clickRow(podcasts.findViewById(R.id.grid), 1);
    Intent open = shadowOf(podcasts).getNextStartedActivity();
    assertEquals(PodcastActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("https://podcasts.example/feed/1102.xml", new JSONObject(open.getStringExtra("entry")).getString("url"));

    // The page is built from the captured intent so its "entry" JSON, with the feed URL, reaches
    // it as sent.
    ActivityController<PodcastActivity> c = Robolectric.buildActivity(PodcastActivity.class, open);
    started.add(c);
    PodcastActivity page = c.setup().get();
    assertEquals("Quran Stories", ((TextView) page.findViewById(R.id.pc_title)).getText().toString());
    RecyclerView list = page.findViewById(R.id.pc_episodes);
    // The feed is fetched and parsed asynchronously, so the test waits up to 6 s.
    assertTrue(Run.until(() -> list.getAdapter().getItemCount() == 2, 6000));
    assertTrue(seen("GET podcasts.example/feed/1102.xml"));
    assertEquals(View.GONE, page.findViewById(R.id.pc_progress).getVisibility());
    // the item without an audio enclosure is left out; date and duration on a second line
    List<String> shown = new ArrayList<>();
    // Each Episode's title holds the display text: name, then a second line with date and
    // duration.
    for (Object e : (List<?>) ((MultiTypeAdapter) list.getAdapter()).getParams2()) shown.add(((Episode) e).title);
    // Durations are shown as m:ss under an hour (25:10) and h:mm:ss above it (1:02:05).
    assertEquals(List.of("The Story of Prophet Yunus\n04/06/2024 · 25:10", "The People of the Cave\n28/05/2024 · 1:02:05"), shown);

    String url = "https://podcasts.example/audio/1102/1.mp3";
    // 3,725,000 ms is 62 min 5 s, the second episode's 1:02:05; the saved position is 120,000 ms,
    // that is 2:00.
    Utils.savePosition(context, url, 120_000, 3_725_000); // an earlier listen stopped at 2:00
    Views.clickRow(list, 1);
    Intent play = shadowOf(page).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    assertTrue(play.getBooleanExtra("audio", false));
    assertTrue(play.getBooleanExtra("resume", false));
    assertEquals("Podcast", play.getStringExtra("kind"));
    // The episodes are queued in their list order, so the clicked second episode (1.mp3) is at
    // index 1, after 3.mp3.
    assertEquals(List.of("https://podcasts.example/audio/1102/3.mp3", url), play.getStringArrayListExtra("urls"));
    assertEquals(List.of("The Story of Prophet Yunus", "The People of the Cave"), play.getStringArrayListExtra("titles"));
    assertEquals("https://podcasts.example/art/1102-600.png", play.getStringArrayListExtra("images").get(1));
    PlayerActivity player = player(play);
    // The player shows a resume dialog for the saved position; its subtitle carries 120,000 ms
    // formatted by Utils.formatTime.
    Dialog resume = ShadowDialog.getLatestDialog();
    assertNotNull(resume);
    assertTrue(resume.isShowing());
    assertNotNull(Views.findText(resume.getWindow().getDecorView(), context.getString(R.string.resume_subtitle, Utils.formatTime(120_000))));
    // The clicked URL is fetched even while the dialog is open.
    assertTrue(Run.until(() -> seen("GET podcasts.example/audio/1102/1.mp3"), 4000));
    assertEquals(Uri.parse(url), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
  }

  // ── helpers ──────────────────────────────────────────────────────────────────────────────────
  /** The Quran screen as the Home card starts it, once its reciters are in. */
  private QuranActivity quran() {
    // The same intent the Home card sends; setup() runs create, start and resume before the wait.
    ActivityController<QuranActivity> c = Robolectric.buildActivity(QuranActivity.class, new Intent(context, QuranActivity.class));
    started.add(c);
    QuranActivity quran = c.setup().get();
    // The failure message includes the status text, so a failed reciter load shows why.
    assertTrue("no reciters: " + ((TextView) quran.findViewById(R.id.status)).getText(),
        Run.until(() -> quran.findViewById(R.id.progress).getVisibility() == View.GONE && quran.selectedReciter != null, 8000));
    return quran;
  }

  /** The online browser with its "mode" extra, once the first section is listed. */
  private OnlineBrowseActivity online(String mode) {
    // The "mode" extra selects the catalogue: "radio" or "podcast" in these tests.
    ActivityController<OnlineBrowseActivity> c = Robolectric.buildActivity(OnlineBrowseActivity.class,
        new Intent(context, OnlineBrowseActivity.class).putExtra("mode", mode));
    started.add(c);
    OnlineBrowseActivity a = c.setup().get();
    // Ready means the progress view is gone and at least one entry is listed, within 8 s.
    assertTrue("nothing listed: " + a.status.getText(),
        Run.until(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE && a.entryAdapter.getItemCount() > 0, 8000));
    return a;
  }

  private PlayerActivity player(Intent play) {
    ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, play);
    started.add(c);
    PlayerActivity player = c.setup().get();
    // 300 ms lets the player prepare its first item before the test inspects it.
    Run.idle(300);
    return player;
  }

  private static void type(QuranActivity quran, String text) {
    // Setting the text fires the filter; the 100 ms idle lets any work it posted run.
    quran.searchInput.setText(text);
    Run.idle(100);
  }

  /** Types the query and presses the keyboard's search key. */
  private static void search(OnlineBrowseActivity a, String query) {
    a.search.setText(query);
    // Calling onEditorAction with IME_ACTION_SEARCH sends the action to the field's editor
    // listener, as the keyboard's search key would.
    a.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Run.idle(100);
  }

  private static void clickCategory(OnlineBrowseActivity a, String id) {
    // Clicks every row whose id matches; an unknown id clicks nothing, and the test's next
    // assertion is what catches that.
    for (int i = 0; i < a.catAdapter.items.size(); i++)
      if (a.catAdapter.items.get(i).id.equals(id)) Views.clickRow(a.findViewById(R.id.cats), i);
  }

  private static boolean seen(String request) {
    try {
      // An exception counts as "not seen", so Run.until keeps polling instead of failing.
      return StandInServer.requests().contains(request);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Collects the display names of the reciter items in list order.
   */
  private static List<String> names(List<Category> cats) {
    List<String> out = new ArrayList<>();
    for (Category c : cats) out.add(c.name);
    return out;
  }

  /** The n-th text (0-based) of a row. */
  private static String rowText(RecyclerView list, int pos, int n) {
    // Gathers the row's texts depth-first; an n past their count throws IndexOutOfBoundsException.
    List<String> texts = new ArrayList<>();
    collect(Views.row(list, pos), texts);
    return texts.get(n);
  }

  private static void collect(View v, List<String> into) {
    // A TextView is recorded before any children are visited, so texts come out in layout-tree
    // pre-order.
    if (v instanceof TextView) into.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
  }
}

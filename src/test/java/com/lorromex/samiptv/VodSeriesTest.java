package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.CardViewHolder;
import app.iptv.ChannelEntry;
import app.iptv.Episode;
import app.iptv.HistoryEntry;
import app.iptv.IptvApi;
import app.iptv.SeasonTitleKt;
import app.iptv.WatchHistory;
import app.util.Utils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.json.JSONTokener;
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

/**
 * Issue 12: VOD and series (browse modes, VOD page, series page), resume and watch history, behind
 * the licence check (TestSession), against the catalogue stand-in (stubs/Catalog.java).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VodSeriesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() throws Exception {
    StandInServer.await();
    // The reset comes after the sign-in so its login request does not show up in the log checks.
    TestSession.signIn(context, "123456789012");
    StandInServer.reset();
    // Saved positions and durations live in this preferences file, so clearing it starts every
    // test with nothing to resume.
    context.getSharedPreferences(Utils.PREFS_NAME, 0).edit().clear().commit();
  }

  @After
  public void signOut() {
    TestSession.signOut();
  }

  // Job 1: VOD / series categories and items, the search over both types, favourites, and the pages they open.
  @Test
  public void vodModeListsCategoriesAndFilmsSearchesSeriesTooAndOpensBothPages() throws Exception {
    BrowseActivity browse = Run.start(BrowseActivity.class, new Intent(context, BrowseActivity.class).putExtra("mode", "vod"));
    // Loading is asynchronous; two items mean the first real category's films have arrived.
    assertTrue(Run.until(() -> browse.entryAdapter.getItemCount() == 2, 8000));
    // The favourites pseudo-category comes first, then the three server categories; the first
    // server category, id 10, is selected automatically.
    assertEquals(List.of("__favoris__", "10", "11", "12"), ids(browse.catAdapter.items));
    assertEquals("10", browse.catAdapter.selectedId);
    assertEquals(List.of("Le Dernier Convoi", "Tempête sur Carthage"), Views.titles(browse.entryAdapter.items));
    String seen = StandInServer.requests();
    // Each catalogue call is a POST whose body begins with the session token.
    assertTrue(seen, seen.contains("POST api.tvservice.example/catalog/vod_categories.php body=token="));
    // The (?s) flag lets .* cross the newlines between logged requests.
    assertTrue(seen, seen.matches("(?s).*vod_streams\\.php body=.*catid=10.*"));
    assertTrue("series categories prefetched for the search", seen.contains("series_categories.php"));

    // Position 2 is the second server category, since favourites sit at position 0.
    row(browse.findViewById(R.id.cats), 2).performClick(); // Comédies
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).contains("Vacances à Djerba"), 8000));
    ((CardViewHolder) holder(browse.grid, 1)).card.performLongClick();
    // A long press on a card stores that film in the fav_vod preference as JSON holding its id.
    assertTrue(stored("samiptv", "fav_vod").contains("\"id\":\"1102\""));
    ((CardViewHolder) holder(browse.grid, 0)).card.performClick();
    // A short press on a film card starts the VOD page, passing the entry as a JSON string extra.
    Intent detail = Run.nextStarted(browse, 1000);
    assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
    JSONObject entry = new JSONObject(detail.getStringExtra("entry"));
    assertEquals("vod", entry.getString("type"));
    assertEquals("1101", entry.getString("id"));
    assertEquals("http://stream.example/movie/1101.mp4", entry.getString("url"));

    // typing filters the loaded films at once; from two characters both catalogues are searched
    browse.search.setText("sultan");
    // Typing filters the already loaded films locally at once, and none match.
    assertEquals(0, browse.entryAdapter.getItemCount());
    // The search result arrives from the series side: the request names series category 21, and
    // opening it starts the series page.
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).equals(List.of("Le Sultan")), 8000));
    assertTrue(StandInServer.requests().matches("(?s).*series\\.php body=.*catid=21.*"));
    ((CardViewHolder) holder(browse.grid, 0)).card.performClick();
    Intent series = Run.nextStarted(browse, 1000);
    assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
    assertEquals("2101", new JSONObject(series.getStringExtra("entry")).getString("id"));

    row(browse.findViewById(R.id.cats), 0).performClick(); // Favoris
    // The favourites category lists only the film long-pressed earlier.
    assertTrue(Run.until(() -> Views.titles(browse.entryAdapter.items).equals(List.of("Vacances à Djerba")), 2000));
  }

  // Job 2: the VOD page from the entry extra and vodInfoLink; Play; My list; a saved position offers resume.
  @Test
  public void vodPageShowsTheInfoPlaysTheFilmAndASavedPositionOffersResume() throws Exception {
    String url = "http://stream.example/movie/1001.mp4";
    // The entry extra is built with ChannelEntry.toJson, the same form the browse screen passes.
    String entry = new ChannelEntry("vod", "1001", "Le Dernier Convoi", "https://media.example/posters/1001.jpg", url, "").toJson().toString();
    VodDetailActivity page = Run.start(VodDetailActivity.class, new Intent(context, VodDetailActivity.class).putExtra("entry", entry));
    TextView meta = page.findViewById(R.id.tv_meta);
    // The meta text stays empty until the vod_info answer arrives, so its length is polled.
    assertTrue(Run.until(() -> meta.length() > 0, 8000));
    assertEquals("Genre : Action\nDurée : 118 min\nSortie : 2021-05-04\nNote : ★ 7.1\nRéalisateur : Réalisateur 1\nAvec : Acteur A, Actrice B",
        meta.getText().toString());
    assertEquals("Résumé de « Le Dernier Convoi ».", text(page, R.id.tv_plot));
    assertEquals("Le Dernier Convoi", text(page, R.id.tv_name));
    // The loading indicator is hidden once the info is shown.
    assertEquals(View.GONE, page.findViewById(R.id.pb_loading).getVisibility());
    assertTrue(StandInServer.requests().matches("(?s).*POST api.tvservice.example/catalog/vod_info\\.php body=.*vodid=1001.*"));

    TextView fav = page.findViewById(R.id.btn_favorite);
    assertEquals("+ Ma liste", fav.getText().toString());
    fav.performClick();
    // The button toggles its label and writes the film into the same fav_vod preference the browse
    // screen uses.
    assertEquals("✓ Dans ma liste", fav.getText().toString());
    assertTrue(stored("samiptv", "fav_vod").contains("\"id\":\"1001\""));

    page.findViewById(R.id.btn_play).performClick();
    Intent play = Run.nextStarted(page, 1000);
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    // A film plays as a one-item list with its title, tagged "Films" and not live.
    assertEquals(List.of(url), play.getStringArrayListExtra("urls"));
    assertEquals(List.of("Le Dernier Convoi"), play.getStringArrayListExtra("titles"));
    assertEquals("Films", play.getStringExtra("kind"));
    assertFalse(play.getBooleanExtra("live", true));

    // a position saved by an earlier viewing: the player pauses behind the resume question
    Utils.savePosition(context, url, 90_000, 7_080_000);
    // The controller is only created and started, which is where the player sets up the resume
    // question.
    ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).create().start();
    ExoPlayer exo = player.get().getPlayer();
    Dialog ask = resumeDialog();
    assertNotNull("no resume dialog", ask);
    assertFalse(exo.getPlayWhenReady());
    assertEquals("Reprendre à 1:30", ((TextView) ask.findViewById(R.id.dialogPrimary)).getText().toString());
    ask.findViewById(R.id.dialogPrimary).performClick();
    // Choosing resume seeks to the saved 90_000 ms and only then sets playWhenReady, and the
    // playback is recorded in the history.
    assertEquals(90_000, exo.getCurrentPosition());
    assertTrue(exo.getPlayWhenReady());
    assertEquals("Films", WatchHistory.load(context).get(0).kind);
    // Stopping and destroying releases the player before the next test.
    player.stop().destroy();
  }

  // Job 3: seasons without numbers, inferred from the titles ("Saison 1", "S02E01"); an episode plays with its list.
  @Test
  public void seriesWithoutSeasonNumbersGetsTabsFromTheTitlesAndAnEpisodeStartsThePlayer() throws Exception {
    // The series entry carries no address; the page fetches episodes by id.
    String entry = new ChannelEntry("series", "2002", "Choufli Hal", "https://media.example/series/2002.jpg", "", "").toJson().toString();
    SeriesActivity page = Run.start(SeriesActivity.class, new Intent(context, SeriesActivity.class).putExtra("entry", entry));
    ViewGroup tabs = page.findViewById(R.id.seasons);
    RecyclerView episodes = page.findViewById(R.id.episodes);
    // Two season tabs with two episodes each; the count in parentheses on each tab is its episode
    // total.
    assertTrue(Run.until(() -> tabs.getChildCount() == 2 && episodes.getChildCount() == 2, 8000));
    assertTrue(StandInServer.requests().matches("(?s).*POST api.tvservice.example/catalog/series_info\\.php body=.*serieid=2002.*"));
    assertEquals(View.VISIBLE, page.findViewById(R.id.series_season_panel).getVisibility());
    assertEquals("Saison 1 (2)", ((TextView) tabs.getChildAt(0)).getText().toString());
    assertEquals("Saison 2 (2)", ((TextView) tabs.getChildAt(1)).getText().toString());
    // The first season tab is selected by default and its episodes are listed.
    assertTrue(tabs.getChildAt(0).isSelected());
    assertEquals("Épisode 1 – Saison 1 : Le mariage", episodeTitle(episodes, 0));

    tabs.getChildAt(1).performClick();
    assertTrue(tabs.getChildAt(1).isSelected());
    // Selecting the second tab rebinds the episode list, so the new first title is polled.
    assertTrue(Run.until(() -> "Choufli Hal S02E01".equals(episodeTitle(episodes, 0)), 2000));
    assertEquals("Choufli Hal S02E02", episodeTitle(episodes, 1));
    row(episodes, 1).performClick();
    Intent play = Run.nextStarted(page, 1000);
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    ArrayList<String> urls = play.getStringArrayListExtra("urls");
    int index = play.getIntExtra("index", -1);
    assertEquals("http://stream.example/series/2002/s02e02.mp4", urls.get(index));
    // The urls and titles extras hold the whole season, with index pointing at the clicked
    // episode; each title is prefixed with the series name and "S2".
    assertEquals("Choufli Hal - S2 Choufli Hal S02E02", play.getStringArrayListExtra("titles").get(index));
    assertEquals("Séries", play.getStringExtra("kind"));

    TextView fav = page.findViewById(R.id.btnFav);
    assertEquals("☆ Ajouter aux favoris", fav.getText().toString());
    fav.performClick();
    // The favourite button toggles its label and stores the series in fav_series.
    assertEquals("★ Retirer des favoris", fav.getText().toString());
    assertTrue(stored("samiptv", "fav_series").contains("\"id\":\"2002\""));
  }

  // Job 3 (season / play_ep extras) and job 4, the try of the issue: the episode plays, positions are
  // kept on switch and stop, and the home's continue-watching row lists what was played.
  @Test
  public void seasonAndPlayEpOpenThatEpisodeWhosePositionAndHistoryFeedTheHomeRow() throws Exception {
    String entry = new ChannelEntry("series", "2101", "Le Sultan", "https://media.example/series/2101.jpg", "", "").toJson().toString();
    // Season 2 and episode 3 extras make the page select that tab and start the episode without a
    // click.
    SeriesActivity page = Run.start(SeriesActivity.class, new Intent(context, SeriesActivity.class)
        .putExtra("entry", entry).putExtra("season", 2).putExtra("play_ep", 3));
    Intent play = Run.nextStarted(page, 8000);
    assertNotNull("play_ep started nothing", play);
    ViewGroup tabs = page.findViewById(R.id.seasons);
    // Tab index 1 is season 2.
    assertTrue(tabs.getChildAt(1).isSelected());
    int index = play.getIntExtra("index", -1);
    String url = play.getStringArrayListExtra("urls").get(index);
    assertEquals("http://stream.example/series/2101/s02e03.mp4", url);
    assertEquals("Le Sultan - S2 Épisode 3 – La victoire", play.getStringArrayListExtra("titles").get(index));

    ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).create().start();
    // With no saved position the player starts without the question.
    assertNull("nothing saved yet, nothing to ask", resumeDialog());
    ExoPlayer exo = player.get().getPlayer();
    exo.seekTo(754_000);
    player.get().getPlayerView().getPlayer().seekToNext(); // the controller's next: the last episode wraps to the first
    // Switching episodes saves the outgoing one's position, 754_000 ms, under its own address.
    assertEquals(754_000, Utils.getSavedPosition(context, url));
    // After the wrap the current episode is the first in the list, whose address is taken here.
    String next = player.get().getUrls().get(0);
    exo.seekTo(300_000);
    player.stop();
    // Stopping saves the position of the episode then playing.
    assertEquals(300_000, Utils.getSavedPosition(context, next));
    player.destroy();
    List<HistoryEntry> history = WatchHistory.load(context);
    // The history is newest first: the wrapped-to episode, then the one started from the page.
    assertEquals(List.of(next, url), List.of(history.get(0).url, history.get(1).url));
    assertEquals("Séries", history.get(1).kind);

    HomeActivity home = Run.start(HomeActivity.class, new Intent(context, HomeActivity.class));
    RecyclerView row = home.findViewById(R.id.continueList);
    assertTrue(Run.until(() -> row.getChildCount() > 0, 4000));
    assertTrue(home.findViewById(R.id.continueRow).isShown());
    // The home row follows the history order, so the episode played last comes first.
    assertEquals("Le Sultan - S1 Épisode 1 – Le palais", ((TextView) row(row, 0).findViewById(R.id.title)).getText().toString());
    assertEquals("Le Sultan - S2 Épisode 3 – La victoire", ((TextView) row(row, 1).findViewById(R.id.title)).getText().toString());
    assertEquals("Séries", ((TextView) row(row, 1).findViewById(R.id.menu_icon)).getText().toString());
  }

  // Job 4 rules: what the store keeps, the time left on the home row, the row's click resuming without asking.
  @Test
  public void theStoreKeepsOnlyResumablePositionsAndTheHomeRowResumesWithoutAsking() throws Exception {
    // Three addresses, one per rule of the position store.
    String half = "http://stream.example/movie/1001.mp4", early = "http://stream.example/movie/1002.mp4",
        done = "http://stream.example/movie/1201.mp4";
    // 1_200_000 of 2_700_000 ms is kept in full.
    Utils.savePosition(context, half, 1_200_000, 2_700_000);
    Utils.savePosition(context, early, 3_000, 6_240_000);   // under 5 s: only the duration stays
    Utils.savePosition(context, done, 2_990_000, 3_120_000); // past 95 %: watched, forgotten
    assertEquals(0, Utils.getSavedPosition(context, early));
    assertEquals(0, Utils.getSavedPosition(context, done));
    // The d-prefixed entry for the finished film is removed too, so nothing of it remains in the
    // store.
    assertFalse(context.getSharedPreferences(Utils.PREFS_NAME, 0).contains("d" + Utils.urlKey(done)));
    for (String u : List.of(done, early, half))
      WatchHistory.add(context, new HistoryEntry(u, u.substring(u.lastIndexOf('/') + 1), "", "Films", "", false, 0L));
    // Adding the same address again replaces its earlier entry instead of adding one, so the
    // history still holds three.
    WatchHistory.add(context, new HistoryEntry(half, "Le Dernier Convoi", "", "Films", "", false, 0L));
    assertEquals(3, WatchHistory.load(context).size());

    HomeActivity home = Run.start(HomeActivity.class, new Intent(context, HomeActivity.class));
    RecyclerView row = home.findViewById(R.id.continueList);
    // The row is polled until its adapter exists and lists all three entries.
    assertTrue(Run.until(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == 3, 4000));
    assertEquals("Le Dernier Convoi", ((TextView) row(row, 0).findViewById(R.id.title)).getText().toString());
    // Time left is duration minus position: 2_700_000 − 1_200_000 = 1_500_000 ms, shown as 25 min.
    assertEquals("Reste 25 min", ((TextView) row(row, 0).findViewById(R.id.live_badge)).getText().toString());
    // The early film keeps no position, so the whole 6_240_000 ms, 104 min, is left: "1 h 44".
    assertEquals("Reste 1 h 44", ((TextView) row(row, 1).findViewById(R.id.live_badge)).getText().toString());
    // The finished film has neither position nor duration, so its badge is empty.
    assertEquals("", ((TextView) row(row, 2).findViewById(R.id.live_badge)).getText().toString());

    // The caption view inside the row carries the click.
    row(row, 0).findViewById(R.id.caption).performClick();
    Intent play = Run.nextStarted(home, 1000);
    assertEquals(List.of(half), play.getStringArrayListExtra("urls"));
    // A click from the row starts the player with both resume and auto set.
    assertTrue(play.getBooleanExtra("resume", false) && play.getBooleanExtra("auto", false));
    ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).create().start();
    assertNull("auto resumes without asking", resumeDialog());
    // With auto set, the player seeks straight to the saved position without showing the question.
    assertEquals(1_200_000, player.get().getPlayer().getCurrentPosition());
    player.stop().destroy();
  }

  // Start over forgets the position; a position is kept under the address without its header suffix; a series the server has no episodes for says so.
  @Test
  public void startOverForgetsThePositionAndASeriesWithoutEpisodesSaysSo() throws Exception {
    String url = "http://stream.example/movie/1201.mp4";
    // 600_000 of 3_120_000 ms is saved, so opening the player asks.
    Utils.savePosition(context, url, 600_000, 3_120_000);
    Intent play = new Intent(context, PlayerActivity.class).putStringArrayListExtra("urls", new ArrayList<>(List.of(url)))
        .putStringArrayListExtra("titles", new ArrayList<>(List.of("Le Sahara vivant")));
    ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).create().start();
    Dialog ask = resumeDialog();
    assertEquals("Depuis le début", ((TextView) ask.findViewById(R.id.dialogSecondary)).getText().toString());
    ask.findViewById(R.id.dialogSecondary).performClick();
    // Starting over clears the saved position and plays from zero.
    assertEquals(0, Utils.getSavedPosition(context, url));
    assertEquals(0, player.get().getPlayer().getCurrentPosition());
    player.stop().destroy();
    // a stream with its own user agent, watched, stopped and opened again, offers its position
    play.putStringArrayListExtra("urls", new ArrayList<>(List.of(url + "#samua=Lecteur")));
    player = Robolectric.buildActivity(PlayerActivity.class, play).create().start();
    player.get().getPlayer().seekTo(600_000);
    // Stopping before destroying is what saves the 600_000 ms position.
    player.stop().destroy();
    Robolectric.buildActivity(PlayerActivity.class, play).create().start();
    // The third opening finds the position saved without the suffix and asks again.
    assertNotNull("no resume dialog", resumeDialog());

    String entry = new ChannelEntry("series", "9999", "Inconnue", "", "", "").toJson().toString();
    SeriesActivity page = Run.start(SeriesActivity.class, new Intent(context, SeriesActivity.class).putExtra("entry", entry));
    TextView status = page.findViewById(R.id.status);
    assertTrue(Run.until(status::isShown, 8000));
    assertEquals("Aucun épisode disponible", status.getText().toString());
    // The page shows the empty status message and builds no season tabs.
    assertEquals(0, ((ViewGroup) page.findViewById(R.id.seasons)).getChildCount());
  }

  // The reading rules: episodes at any depth; season from a leaf field, a container field, a numeric key, else the title.
  @Test
  public void episodesAreFoundAtAnyDepthWithTheirSeasonFromFieldsKeysOrTitles() throws Exception {
    ArrayList<Episode> found = new ArrayList<>();
    // The JSON mixes episode lists under a numeric key, under a container with its own season
    // field, and at the top level.
    IptvApi.INSTANCE.collectEpisodes(found, new JSONTokener("{\"info\":{\"name\":\"X\"},"
        + "\"episodes\":{\"3\":[{\"title\":\"A\",\"url\":\"u1\",\"more\":[{\"url\":\"hidden\"}]}],"
        + "\"x\":{\"saison\":\"Saison 04\",\"list\":[{\"epUrl\":\"u2\",\"epNum\":\"7\",\"name\":\"B\"},"
        + "{\"streamUrl\":\"u3\",\"season_num\":\"5\",\"epName\":\"C\"}]}},"
        + "\"extra\":[{\"url\":\"u4\",\"title\":\"Le Sultan S02E03\"}]}").nextValue(), 0);
    // Only four are found: the address nested inside an episode's own array is not collected as a
    // further episode.
    assertEquals(4, found.size());
    // Expected {season, number} per episode: u1 takes 3 from its key; u2 takes 4 from the
    // container's "Saison 04" and 7 from epNum; u3 takes 5 from its own field; u4 stays 0 here,
    // since its season only appears in its title.
    int[][] seasonAndNumber = {{3, 0}, {4, 7}, {5, 0}, {0, 0}};
    for (int i = 0; i < 4; i++) {
      assertEquals("u" + (i + 1), found.get(i).url);
      assertEquals(found.get(i).url, seasonAndNumber[i][0], found.get(i).season);
      assertEquals(seasonAndNumber[i][1], found.get(i).number);
    }
    // Titles give a season through an SxxEyy form, a "saison" word in any case, or the Arabic
    // word.
    assertEquals(Integer.valueOf(2), SeasonTitleKt.parseSeasonFromTitle("Le Sultan S02E03"));
    assertEquals(Integer.valueOf(3), SeasonTitleKt.parseSeasonFromTitle("saison 03 - épisode 1"));
    assertEquals(Integer.valueOf(6), SeasonTitleKt.parseSeasonFromTitle("الموسم 6 الحلقة 2"));
    assertNull(SeasonTitleKt.parseSeasonFromTitle("Épisode 4"));
    // A title with only an episode number, or with season 0, yields null, so zero never counts as
    // a season.
    assertNull(SeasonTitleKt.parseSeasonFromTitle("Saison 0"));
  }

  // ── helpers ──
  private static List<String> ids(List<app.iptv.Category> cats) {
    List<String> out = new ArrayList<>();
    for (app.iptv.Category c : cats) out.add(c.id);
    return out;
  }

  private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
    // Polls up to 1000 ms for the position to be bound; after that the result may be null.
    Run.until(() -> list.findViewHolderForAdapterPosition(position) != null, 1000);
    return list.findViewHolderForAdapterPosition(position);
  }

  private static View row(RecyclerView list, int position) {
    // The row's item view, with the same binding wait as holder.
    return holder(list, position).itemView;
  }

  private static String episodeTitle(RecyclerView list, int position) {
    return ((TextView) row(list, position).findViewById(R.id.card_title)).getText().toString();
  }

  /** The player's resume question when it is showing (its secondary button starts over). */
  private static Dialog resumeDialog() {
    // The latest dialog may be an older one or closed, so it is accepted only while showing and
    // when its secondary button reads "Depuis le début".
    Dialog d = ShadowDialog.getLatestDialog();
    if (d == null || !d.isShowing()) return null;
    View over = d.findViewById(R.id.dialogSecondary);
    return over instanceof TextView && ((TextView) over).getText().toString().equals("Depuis le début") ? d : null;
  }

  private static String text(android.app.Activity a, int id) {
    // Reads the text of a TextView in the given activity by id.
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private String stored(String file, String key) {
    // Returns "" when the key is absent, so contains checks need no null test.
    return context.getSharedPreferences(file, 0).getString(key, "");
  }
}

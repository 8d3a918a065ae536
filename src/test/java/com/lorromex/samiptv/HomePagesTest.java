/*
 * Robolectric tests, run in a landscape TV configuration, cover the two pages the home opens: the
 * event page and the rubrique page. Before each test the server is awaited and reset, and
 * HomeTest.begin signs in and fills the config and events caches. Each test starts a page with an
 * "id" extra and polls with Run.until for rows that fill asynchronously. It clicks items by their
 * shown text through HomeTest's view helpers, then checks the intent the page started. Some tests
 * edit the "samiptv_events" or "samiptv_rubriques" caches first, so a page is shown from the cache
 * and later closed or rebound by its refresh.
 */
package com.lorromex.samiptv;

import static com.lorromex.samiptv.HomeTest.clickText;
import static com.lorromex.samiptv.HomeTest.find;
import static com.lorromex.samiptv.HomeTest.text;
import static com.lorromex.samiptv.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.RubriquesCacheLoader;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pages the home opens (issue 10): an event's page and a rubrique's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomePagesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() throws Exception {
    // The reset comes before begin, so the sign-in and the config and events fetches that fill the
    // cache these pages read all happen after it.
    StandInServer.await();
    StandInServer.reset();
    HomeTest.begin(HomeTest.CODE);
  }

  @After
  public void signOut() {
    TestSession.signOut();
  }

  @Test
  public void eventPageShowsALiveGridFromTheSubscribersChannelsAndPlaysOne() {
    // "derby" has to be among the events that begin cached, or the page finishes at once, as the
    // third test shows.
    EventActivity page = Run.start(EventActivity.class, new Intent().putExtra("id", "derby"));
    assertEquals("Derby de la capitale", text(page, R.id.ev_name));
    assertEquals("Ce soir en direct", text(page, R.id.ev_subtitle));
    ViewGroup rows = page.findViewById(R.id.ev_rows);
    // Channel rows arrive asynchronously, so the test waits up to 8000 ms for one of them before
    // it reads the whole list.
    assertTrue(Run.until(() -> texts(rows).contains("Goal TV"), 8000));
    List<String> shown = texts(rows);
    assertTrue(shown.containsAll(List.of("●  Chaînes du match", "Sport Arena HD", "EST - CA · 20:00")));
    clickText(rows, "Goal TV");
    Intent play = shadowOf(page).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    // The player gets a list of URLs and a position in it. The clicked channel is the element at
    // "index", and the -1 default would make get throw if the extra were missing.
    assertEquals("http://stream.example/live/204.m3u8", play.getStringArrayListExtra("urls").get(play.getIntExtra("index", -1)));
    assertTrue(play.getBooleanExtra("live", false));
    // the youtube block: the latest videos of its channels, played in the YouTube player
    RecyclerView videos = (RecyclerView) rows.getChildAt(rows.indexOfChild(find(rows, "Les résumés")) + 1);
    assertTrue(Run.until(() -> videos.getChildCount() > 0, 8000));
    videos.getChildAt(0).performClick();
    assertEquals(YouTubePlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void eventPageSeriesAndMovieRowsOpenTheirDetailScreens() throws Exception {
    EventActivity page = Run.start(EventActivity.class, new Intent().putExtra("id", "ramadan"));
    ViewGroup rows = page.findViewById(R.id.ev_rows);
    assertTrue(Run.until(() -> texts(rows).containsAll(List.of("Nouba", "Choufli Hal", "Mon voisin le chef")), 8000));
    assertTrue(texts(rows).containsAll(List.of("Séries", "Films")));
    clickText(rows, "Choufli Hal");
    Intent series = shadowOf(page).getNextStartedActivity();
    assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
    // Detail screens receive the item as a string "entry" extra. A fragment of the expected entry
    // being present shows that the clicked row passed its own item.
    assertTrue(series.getStringExtra("entry").contains("2002"));
    clickText(rows, "Mon voisin le chef");
    Intent movie = shadowOf(page).getNextStartedActivity();
    assertEquals(VodDetailActivity.class.getName(), movie.getComponent().getClassName());
    assertTrue(movie.getStringExtra("entry").contains("1101"));
  }

  @Test
  public void anEventThatIsNotInTheCacheOrLeavesTheFeedClosesThePage() throws Exception {
    // "finale" is not in the events cache, so setup already leaves the activity finishing. The
    // next line shows the same result for an intent with no id at all.
    assertTrue(Robolectric.buildActivity(EventActivity.class, new Intent().putExtra("id", "finale")).setup().get().isFinishing());
    assertTrue(Robolectric.buildActivity(EventActivity.class).setup().get().isFinishing()); // no id
    // cached but gone from the feed: the page's refresh closes it
    JSONObject cached = new JSONObject(app.getSharedPreferences("samiptv_events", 0).getString("json", "{}"));
    // The first cached event is renamed to "finale", so the page can open it from the cache even
    // though the refreshed feed has no such id.
    cached.getJSONArray("events").getJSONObject(0).put("id", "finale");
    // commit writes synchronously, so the edited cache is in place before the page starts.
    app.getSharedPreferences("samiptv_events", 0).edit().putString("json", cached.toString()).commit();
    EventActivity page = Run.start(EventActivity.class, new Intent().putExtra("id", "finale"));
    assertEquals("Derby de la capitale", text(page, R.id.ev_name)); // shown from the cache first
    assertTrue(Run.until(page::isFinishing, 8000));
  }

  @Test
  public void rubriquePageShowsItsStreamsResolvedInTheSubscribersListsAndPlaysOne() throws Exception {
    // the cache the home's rubrique check fills, through the same loader
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (sc, c) -> new RubriquesCacheLoader(app, 8000L).load(c));
    RubriqueActivity page = Run.start(RubriqueActivity.class, new Intent().putExtra("id", "infos"));
    assertEquals("Infos 24/24", text(page, R.id.rubrique_title));
    assertEquals("En continu  ·  Reportages", text(page, R.id.keys));
    assertEquals("INFO", text(page, R.id.badge));
    ViewGroup rows = page.findViewById(R.id.rows);
    // A direct link is listed as soon as the page opens, with no wait.
    assertTrue(texts(rows).contains("Radio Info")); // a direct link, at once
    // A stream that has to be looked up appears only after the asynchronous lookup, hence the
    // wait.
    assertTrue(Run.until(() -> texts(rows).contains("Monde Direct"), 8000)); // looked up in category 3
    clickText(rows, "Monde Direct");
    Intent play = shadowOf(page).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    assertTrue(play.getStringArrayListExtra("urls").contains("http://stream.example/live/302.m3u8"));
    // a block's panel: its channels' videos as a grid of cards
    ViewGroup panel = (ViewGroup) rows.getChildAt(rows.indexOfChild(find(rows, "Reportages")) + 1);
    assertTrue(Run.until(() -> panel.getChildCount() > 0, 8000));
    ((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
    assertEquals(YouTubePlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void aRubriqueNotInTheCacheClosesThePageAndAChangedOneIsRebound() {
    // No rubriques cache has been loaded in this test, so "sport" is unknown and the page finishes
    // during setup.
    assertTrue(Robolectric.buildActivity(RubriqueActivity.class, new Intent().putExtra("id", "sport")).setup().get().isFinishing());
    // The cached "sport" has an old title. The page opens from it, and its refresh rebinds the
    // page to the server's "Sport en direct".
    app.getSharedPreferences("samiptv_rubriques", 0).edit().putString("json",
        "{\"rubriques\":[{\"id\":\"sport\",\"title\":\"Ancien sport\",\"blocks\":[]},{\"id\":\"gone\",\"title\":\"Retirée\"}]}").commit();
    RubriqueActivity sport = Run.start(RubriqueActivity.class, new Intent().putExtra("id", "sport"));
    assertTrue(Run.until(() -> text(sport, R.id.rubrique_title).equals("Sport en direct"), 8000));
    // Now only "gone" is cached. It is shown from the cache, then the refresh finds it missing and
    // closes the page.
    app.getSharedPreferences("samiptv_rubriques", 0).edit().putString("json",
        "{\"rubriques\":[{\"id\":\"gone\",\"title\":\"Retirée\"}]}").commit();
    RubriqueActivity gone = Run.start(RubriqueActivity.class, new Intent().putExtra("id", "gone"));
    assertEquals("Retirée", text(gone, R.id.rubrique_title)); // shown from the cache first
    assertTrue(Run.until(gone::isFinishing, 8000));
  }
}

/*
 * Robolectric tests of HomeActivity in a landscape TV configuration, together with static view and
 * input helpers that HomePagesTest also uses. begin signs in with a code and then blocks on the
 * config and events refreshes, so every test starts with those caches filled. Tests write
 * preferences first (profiles, config, the rubriques cache, watch history, weather city), start
 * the home with Run.start, and poll asynchronous content with Run.until. Shown text is read
 * through texts, which walks visible TextViews depth-first. Navigation is checked by taking the
 * next started intent from the activity's shadow.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.iptv.AppUtils;
import app.iptv.HistoryEntry;
import app.iptv.ProfileStore;
import app.iptv.WatchHistory;
import app.util.Utils;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (issue 10): cards, events banner, messages, rubrique rows, continue row, header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomeTest {
  /**
   * This twelve-digit code is sent to the code-specific messages feed. The five-digit code in the
   * short-code test gets only the shared messages.
   */
  static final String CODE = "123456789012";
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() throws Exception {
    StandInServer.await();
    StandInServer.reset();
    begin(CODE);
  }

  /** Signs in with the code, then fetches the config and events as the splash does on every start. */
  static void begin(String code) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    TestSession.signIn(app, code);
    // The config is refreshed before the events, and each call blocks until it completes, so both
    // caches are filled before any activity starts.
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> AppUtils.defaultInstance.refreshConfig(app, c));
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> AppUtils.defaultInstance.refreshEvents(app, 4000L, c));
  }

  @After
  public void signOut() {
    TestSession.signOut();
  }

  @Test
  public void themeCardsOpenTheirScreensHiddenOnesGoAndNewOnesCarryTheBadge() {
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    // The card flags come from the config fetched in begin: "hidden" removes a card and "new" adds
    // the "NOUVEAU" label.
    assertEquals(View.GONE, home.findViewById(R.id.cardCuisine).getVisibility()); // config "hidden"
    assertTrue(texts(home.findViewById(R.id.cardPodcasts)).contains("NOUVEAU")); // config "new"
    assertTrue(texts(home.findViewById(R.id.cardRadio)).contains("NOUVEAU"));
    assertFalse(texts(home.findViewById(R.id.cardLive)).contains("NOUVEAU"));
    // Each row holds a card id, the activity it must open, and its "mode" extra. A null expects no
    // extra, because getStringExtra returns null when the key is absent.
    Object[][] cards = {
      {R.id.cardLive, BrowseActivity.class, "live"}, {R.id.cardVod, BrowseActivity.class, "vod"},
      {R.id.cardSeries, BrowseActivity.class, "series"}, {R.id.cardQuran, QuranActivity.class, null},
      {R.id.cardEmissions, EmissionsActivity.class, null}, {R.id.cardMusique, EmissionsActivity.class, "musique"},
      {R.id.cardCuisine, EmissionsActivity.class, "cuisine"}, {R.id.cardAcademy, AcademyActivity.class, null},
      {R.id.cardRadio, OnlineBrowseActivity.class, "radio"}, {R.id.cardScore, ScoreActivity.class, null},
      {R.id.cardPodcasts, EmissionsActivity.class, "podcasts"}};
    for (Object[] card : cards) {
      // The hidden cuisine card is clicked too, since performClick runs the listener whatever the
      // visibility. Taking each intent right after its click keeps one card's intent from being
      // read for another.
      home.findViewById((Integer) card[0]).performClick();
      Intent next = shadowOf(home).getNextStartedActivity();
      assertEquals(((Class<?>) card[1]).getName(), next.getComponent().getClassName());
      assertEquals(card[2], next.getStringExtra("mode"));
    }
  }

  @Test
  public void aProfileLimitedToSomeSectionsSeesOnlyThoseCardsAndOneAllowingNoneSeesAll() {
    // The profile's "s" list limits the cards to those sections. Cuisine is also hidden by the
    // config, so only vod and quran remain: 2.
    profiles("[{\"id\":\"main\",\"n\":\"Moi\",\"c\":-12814081,\"s\":[\"vod\",\"quran\",\"cuisine\"]}]");
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    assertEquals(2, home.getVisibleThemes().size()); // cuisine stays hidden by the config
    assertEquals(View.VISIBLE, home.findViewById(R.id.cardVod).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.cardLive).getVisibility());
    // Cuisine is the only allowed section and the config hides it, so the profile ends up like one
    // with no limit. Of the 11 cards, all but cuisine show: 10.
    profiles("[{\"id\":\"main\",\"n\":\"Moi\",\"c\":-12814081,\"s\":[\"cuisine\"]}]");
    home = Run.start(HomeActivity.class, new Intent());
    assertEquals(10, home.getVisibleThemes().size());
    assertEquals(View.GONE, home.findViewById(R.id.cardCuisine).getVisibility());
  }

  @Test
  public void bannerShowsTheActiveEventsRotatesMovesByKeysAndSwipesAndOpensThem() {
    // Out of touch mode, focus and D-pad keys drive the banner as a remote would.
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV remote
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    View banner = home.findViewById(R.id.eventBanner);
    TextView title = home.findViewById(R.id.eventTitle);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals("Derby de la capitale", title.getText().toString());
    // "1/3" is the current position among the three active events.
    assertEquals("Ce soir en direct   ·   1/3", text(home, R.id.eventMeta)); // the past "auto" event is left out
    // The banner rotates on a timer, so the test waits slightly longer than one period for the
    // second event.
    assertTrue(Run.until(() -> title.getText().toString().equals("Séries du Ramadan"), 11_000)); // every 10 s
    assertTrue(banner.requestFocus());
    key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("Coin des enfants", title.getText().toString());
    assertEquals("Ouvrir l’espace enfants ▶", text(home, R.id.eventCta));
    // A second right press from the third event wraps back to the first.
    key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("Derby de la capitale", title.getText().toString()); // wraps around
    // A negative dx moves the finger left and shows the next event. A positive dx shows the
    // previous one. A zero dx counts as a tap and clicks the banner.
    swipe(banner, -200); // to the left: the next event
    assertEquals("Séries du Ramadan", title.getText().toString());
    swipe(banner, 200);
    assertEquals("Derby de la capitale", title.getText().toString());
    swipe(banner, 0); // a tap clicks
    Intent event = shadowOf(home).getNextStartedActivity();
    assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
    assertEquals("derby", event.getStringExtra("id"));
    // From the first event, left wraps to the third, "Coin des enfants", whose action is run with
    // the center key.
    key(home, KeyEvent.KEYCODE_DPAD_LEFT);
    key(home, KeyEvent.KEYCODE_DPAD_CENTER); // "kids" action: switches to the kids profile
    // The kids screen starts later than the key press, so Run.nextStarted polls for it for up to
    // 1000 ms.
    Intent kids = Run.nextStarted(home, 1000);
    assertEquals(KidsActivity.class.getName(), kids.getComponent().getClassName());
    assertEquals("kids", ProfileStore.currentProfileId(app));
    // kids profiles never see the banner
    HomeActivity kidsHome = Run.start(HomeActivity.class, new Intent());
    assertEquals(View.GONE, kidsHome.findViewById(R.id.eventBanner).getVisibility());
  }

  @Test
  public void messagesFromBothFeedsCountUnseenAndTheButtonShowsThemAndMarksThemSeen() throws Exception {
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    TextView badge = home.findViewById(R.id.messagesBadge);
    // The badge shows only after both feeds have loaded, and it counts the unseen messages from
    // both: 5.
    assertTrue(Run.until(() -> badge.getVisibility() == View.VISIBLE, 5000));
    assertEquals("5", badge.getText().toString());
    assertTrue(StandInServer.requests().contains("GET api.example/feed/messages.json"));
    assertTrue(StandInServer.requests().contains("GET api.example/feed/app.php?code=" + CODE));
    home.findViewById(R.id.messagesBtn).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    List<String> shown = texts(dialog.getWindow().getDecorView());
    for (String t : List.of("Votre abonnement expire bientôt", "Maintenance cette nuit", "Bienvenue sur SamIPTV", "Guide TV"))
      assertTrue(t, shown.contains(t));
    // These messages come from the feeds but must not be shown in the dialog.
    for (String t : List.of("Promo d'été", "Annonce à venir", "Offre VIP", "Un mois offert"))
      assertFalse(t, shown.contains(t));
    dialog.dismiss();
    // The seen set is written after the dialog closes, so the loop is idled before reading it. All
    // 5 ids shown are then stored, and the badge hides.
    Run.idle(200);
    Set<String> seen = app.getSharedPreferences("samiptv_messages", 0).getStringSet("seen", Set.of());
    assertEquals(5, seen.size());
    assertTrue(seen.contains("expire-123"));
    assertEquals(View.GONE, badge.getVisibility());
  }

  @Test
  public void aShortCodeGetsOnlyTheSharedMessagesAndTheFlagsOffHideMessagesReferralAndContinue() throws Exception {
    // Both "code" and "last_code" are set to a five-digit code. With it, only the shared feed's 3
    // messages are counted.
    app.getSharedPreferences("samiptv", 0).edit().putString("code", "12345").putString("last_code", "12345").commit();
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    TextView badge = home.findViewById(R.id.messagesBadge);
    assertTrue(Run.until(() -> "3".contentEquals(badge.getText()), 5000));
    assertFalse(StandInServer.requests().contains("app.php"));
    // A history entry is added so that the continue row would have content. Its hiding then comes
    // from the "continue" flag, not from an empty history.
    WatchHistory.add(app, new HistoryEntry("http://stream.example/movie/1001.mp4", "Le Dernier Convoi", "", "Film", "", false, 0L));
    app.getSharedPreferences("samiptv_config", 0).edit()
        .putString("json", "{\"messages\":false,\"parrainage\":false,\"continue\":false}").commit();
    home = Run.start(HomeActivity.class, new Intent());
    // For messages, the whole container holding the button is hidden, not just the button.
    assertEquals(View.GONE, ((View) home.findViewById(R.id.messagesBtn).getParent()).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.parrainageRow).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.continueRow).getVisibility());
  }

  @Test
  public void rubriqueRowsComeFromTheCatalogueAndTheCodesGroupsAndAChangedCacheReloadsThem() throws Exception {
    // An outdated cache is seeded. The home first shows it, then reloads its rows once the fetched
    // catalogue turns out to differ.
    app.getSharedPreferences("samiptv_rubriques", 0).edit()
        .putString("json", "{\"rubriques\":[{\"id\":\"old\",\"title\":\"Ancienne rubrique\",\"group\":\"Archives\"}]}").commit();
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    ViewGroup rows = home.findViewById(R.id.rubList);
    boolean loaded = Run.until(() -> texts(rows).contains("Sport en direct"), 10_000); // reloaded when it changed
    assertTrue(texts(rows).toString(), loaded);
    assertTrue(StandInServer.requests().contains("GET content.example/catalog/rubriques.json"));
    assertTrue(StandInServer.requests().contains("GET content.example/catalog/groups.json?code=" + CODE));
    List<String> shown = texts(rows);
    List<String> order = List.of("À la une", "Sport en direct", "Infos 24/24", "Découverte", "Cuisine tunisienne",
        "Jeunesse", "Nuit", "Mon abonnement", "Mon club : EST", "Films du pack");
    // Each title must come after the previous one. For example, "Infos 24/24" must have a larger
    // index than "Sport en direct".
    for (int i = 1; i < order.size(); i++) assertTrue(order.get(i), shown.indexOf(order.get(i - 1)) < shown.indexOf(order.get(i)));
    // clickable climbs to the row's clickable container, so the "NOUVEAU" label inside it is
    // included in the texts.
    assertTrue(texts(clickable(find(rows, "Sport en direct"))).contains("NOUVEAU")); // "new"
    assertFalse(texts(clickable(find(rows, "Infos 24/24"))).contains("NOUVEAU"));
    assertFalse(shown.contains("Espace VIP")); // another code's
    assertFalse(shown.contains("Ancienne rubrique"));
    clickText(rows, "Infos 24/24");
    Intent page = shadowOf(home).getNextStartedActivity();
    assertEquals(RubriqueActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("infos", page.getStringExtra("id"));
  }

  @Test
  public void anotherCodeSeesItsOwnRubriquesKidsSkipKidsHiddenOnesAndSectionsWithoutRubriquesNone() throws Exception {
    // Signing in again with another code replaces the session, and the rubriques then load for
    // that code.
    begin("987654321098");
    // The current profile is set to kids, so rubriques hidden from kids must not appear.
    app.getSharedPreferences("samiptv_profiles", 0).edit().putString("current", "kids").commit();
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    ViewGroup rows = home.findViewById(R.id.rubList);
    boolean loaded = Run.until(() -> texts(rows).contains("Espace VIP"), 10_000);
    assertTrue(texts(rows).toString(), loaded);
    List<String> shown = texts(rows);
    assertTrue(shown.contains("Infos (pack Pro)")); // the code's group replaces the catalogue's "infos"
    assertFalse(shown.contains("Infos 24/24"));
    assertFalse(shown.contains("Nuit"));
    assertFalse(shown.contains("Mon club : EST"));
    // Once the profile allows only live and vod, no section with rubriques remains, and the whole
    // list is hidden.
    profiles("[{\"id\":\"main\",\"n\":\"Moi\",\"c\":-12814081,\"s\":[\"live\",\"vod\"]}]");
    app.getSharedPreferences("samiptv_profiles", 0).edit().putString("current", "main").commit();
    home = Run.start(HomeActivity.class, new Intent());
    assertEquals(View.GONE, home.findViewById(R.id.rubList).getVisibility());
  }

  @Test
  public void continueRowListsTheHistoryWithTimeLeftPlaysAndRemovesAnEntry() {
    String film = "http://stream.example/movie/1001.mp4", episode = "http://stream.example/series/2001/1/2.mp4";
    WatchHistory.add(app, new HistoryEntry(film, "Le Dernier Convoi", "https://media.example/posters/1001.jpg", "Film", "", false, 0L));
    // A position and a duration are saved. The film's 30 of 90 minutes leaves 60, shown as "Reste
    // 1 h 00". The episode's 10 of 55 leaves 45, shown as "Reste 45 min".
    Utils.savePosition(app, film, 30 * 60_000L, 90 * 60_000L);
    WatchHistory.add(app, new HistoryEntry(episode, "Nouba S01E02", "", "Épisode", "", false, 0L));
    Utils.savePosition(app, episode, 10 * 60_000L, 55 * 60_000L);
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    ViewGroup row = home.findViewById(R.id.continueRow);
    assertEquals(View.VISIBLE, row.getVisibility());
    Run.until(() -> texts(row).contains("Le Dernier Convoi"), 1000);
    List<String> shown = texts(row);
    assertTrue(shown.toString(), shown.containsAll(List.of("Épisode", "Reste 45 min", "Film", "Reste 1 h 00")));
    // The episode was added after the film, so it is listed first.
    assertTrue(shown.indexOf("Nouba S01E02") < shown.indexOf("Le Dernier Convoi")); // newest first
    ((View) find(row, "Le Dernier Convoi").getParent()).findViewById(R.id.caption).performClick();
    Intent play = shadowOf(home).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    // Only the chosen entry's URL is passed, with "resume" set so playback continues from the
    // saved position.
    assertEquals(List.of(film), play.getStringArrayListExtra("urls"));
    assertTrue(play.getBooleanExtra("resume", false));
    ((View) find(row, "Nouba S01E02").getParent()).findViewById(R.id.caption).performLongClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialogPrimary).performClick();
    Run.until(() -> !texts(row).contains("Nouba S01E02"), 1000);
    assertEquals(1, WatchHistory.load(app).size());
    assertTrue(texts(row).containsAll(List.of("Le Dernier Convoi", "Reste 1 h 00")));
  }

  @Test
  public void weatherOfTheChosenCityLiveCountAndNoveltiesBadgeFillTheHeader() throws Exception {
    // The controller is kept so that the same activity can later be paused and resumed.
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    TextView weather = home.findViewById(R.id.countLabel);
    // With no city chosen, the header shows the default city, fetched by the coordinates in the
    // request checked below.
    assertTrue(Run.until(() -> weather.getText().toString().equals("⛅ 18°C  Tunis"), 5000));
    assertTrue(StandInServer.requests().contains("GET api.open-meteo.com/v1/forecast?latitude=36.8065&longitude=10.1815&current_weather=true"));
    TextView live = home.findViewById(R.id.banner_dot);
    assertTrue(Run.until(() -> live.getVisibility() == View.VISIBLE, 5000));
    // The count covers only matches in play in the scores; finished matches are left out.
    assertEquals("● 3 LIVE", live.getText().toString()); // matches in play in the scores, not the finished ones
    // a city chosen in the settings is fetched on the next resume
    app.getSharedPreferences("samiptv", 0).edit().putString("weather_city", "Sousse").commit();
    // The city is read again on resume, so pause and resume fetch the weather for the newly chosen
    // one.
    controller.pause().resume();
    assertTrue(Run.until(() -> weather.getText().toString().equals("☀️ 19°C  Sousse"), 5000));
    // a failed fetch leaves the city name alone
    app.getSharedPreferences("samiptv", 0).edit().putString("weather_city", "Tataouine").commit();
    TextView other = Run.start(HomeActivity.class, new Intent()).findViewById(R.id.countLabel);
    // The wait ends once the request for this city has been made. The idle that follows lets the
    // failed response be handled, after which the label still shows just the name.
    assertTrue(Run.until(() -> seen("latitude=32.9297"), 5000));
    Run.idle(300);
    assertEquals("Tataouine", other.getText().toString());
  }

  @Test
  public void profileBadgeAndTheTopButtonsOpenWhatTheCodeNames() {
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    assertEquals("M", text(home, R.id.profileName));
    Object[][] buttons = {{R.id.favRecent, SettingsActivity.class}, {R.id.parrainageBtn, ParrainageActivity.class},
      {R.id.aproposBtn, NouveautesActivity.class}};
    for (Object[] b : buttons) {
      home.findViewById((Integer) b[0]).performClick();
      assertEquals(((Class<?>) b[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
    // The switcher lists every profile. Clicking the avatar of "Enfants" makes kids the current
    // profile and opens the kids screen.
    home.findViewById(R.id.switchProfileBtn).performClick();
    Dialog switcher = ShadowDialog.getLatestDialog();
    assertTrue(texts(switcher.getWindow().getDecorView()).containsAll(List.of("Moi", "Enfants")));
    ((View) find(switcher.getWindow().getDecorView(), "Enfants").getParent()).findViewById(R.id.avatarCircle).performClick();
    Intent next = Run.nextStarted(home, 1000);
    assertEquals(KidsActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("kids", ProfileStore.currentProfileId(app));
  }

  // ── helpers ──
  static boolean seen(String request) {
    try {
      return StandInServer.requests().contains(request);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  void profiles(String list) {
    // The profile list is read when the home starts, so this must be called before Run.start.
    app.getSharedPreferences("samiptv_profiles", 0).edit().putString("list", list).commit();
  }

  static void key(Activity a, int code) {
    // A key press is sent as a down event and then an up event to the activity, since handlers may
    // act on either.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
  }

  static String text(Activity a, int id) {
    // The id must name a TextView, or the cast throws.
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** The texts shown under the view, in order. */
  static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    collect(v, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    // Any view that is not VISIBLE, whether GONE or INVISIBLE, is skipped along with its whole
    // subtree, so hidden rows add no text.
    if (v.getVisibility() != View.VISIBLE) return;
    // Empty texts are skipped, and each view is read before its children, in child order.
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
  }

  static View find(View v, String text) {
    // Unlike texts, find ignores visibility and returns the first exact match found depth-first,
    // or null. contentEquals compares a styled CharSequence by its characters.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View f = find(((ViewGroup) v).getChildAt(i), text);
        if (f != null) return f;
      }
    return null;
  }

  static View clickable(View v) {
    while (!v.hasOnClickListeners() && !v.isLongClickable()) v = (View) v.getParent();
    return v;
  }

  static void clickText(View root, String text) {
    View v = find(root, text);
    // The searched text is the assertion message, so a failure names the missing item.
    assertNotNull(text, v);
    clickable(v).performClick();
  }

  static void swipe(View v, float dx) {
    long t = SystemClock.uptimeMillis();
    // Finger down at (400, 100), a move by dx after 50 ms, and a lift at 100 ms. The vertical
    // drift of 5 px keeps the gesture mostly horizontal, and a dx of 0 amounts to a tap.
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400 + dx, 105, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400 + dx, 105, 0));
  }
}

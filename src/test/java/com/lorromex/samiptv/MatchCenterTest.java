/*
 * Drives the match center (ScoreHomeActivity, and once ScoreActivity) under Robolectric against
 * StandInServer, judging it only by the texts, view tags, toasts, dialogs and started intents it
 * produces. Every test starts from the state the @Before method builds: server ready, a signed-in
 * session, the static score and replay caches emptied, score preferences cleared and the server's
 * request log emptied; @After signs out again. Screens are steered through tagged views (rail
 * entries "L:", days "D:", modes "MO:", standings teams "T::"), and every click idles the main
 * looper so posted work has run before the body is read. The helpers walk view trees depth first
 * to collect texts or to reach the clickable card around a label.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.iptv.AppUtils;
import app.iptv.ReplayApi;
import app.iptv.ScoreRepository;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The match center (ScoreHomeActivity, issue 9) against the scores, replay and sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MatchCenterTest {
  /**
   * Account code used for sign-in; the replay test also builds the expected player_api credentials
   * and movie URLs from it by prefixing "u" and "p".
   */
  private static final String CODE = "123456789012";
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * The ScoreRepository and ReplayApi fields are static and outlive one test in the same process,
   * so each is put back to empty or zero here before any activity loads.
   */
  @Before
  public void signedInWithEmptyCaches() throws Exception {
    StandInServer.await();
    TestSession.signIn(context, CODE);
    ScoreRepository.cache = null;
    ScoreRepository.cacheTime = 0;
    ScoreRepository.extraJson = null;
    ScoreRepository.extraTime = 0;
    ScoreRepository.entries = SetsKt.emptySet();
    ReplayApi.cache = MapsKt.emptyMap();
    ReplayApi.cacheTime = 0;
    // commit() writes synchronously, so the cleared favourite is already gone when the activity
    // first reads these preferences.
    context.getSharedPreferences("samiptv_score", 0).edit().clear().commit();
    // Reset comes after signIn, so the sign-in traffic never shows up in a test's request
    // assertions.
    StandInServer.reset();
  }

  @After
  public void signOut() {
    TestSession.signOut();
  }

  // ── Job 1: scores, rail, chips and filters from data.json / extra.json, cached, refreshed ────
  @Test
  public void scoresFromTheStandInFillRailChipsAndDaysAndRefreshEveryMinute() throws Exception {
    ScoreHomeActivity a = loaded();
    String seen = StandInServer.requests();
    // (?s) lets . cross line breaks, so the whole multi-line log is searched; \d+ requires a
    // numeric t parameter after the file name.
    assertTrue(seen, seen.matches("(?s).*GET scores\\.example/score/extra\\.json\\?t=\\d+.*"));
    assertTrue(seen, seen.matches("(?s).*GET scores\\.example/score/data\\.json\\?t=\\d+.*"));
    // rail: logo, all (3 live), the four leagues, my team
    assertEquals(7, a.rail.getChildCount());
    // Tags used below: L:-2 is the "all" entry with the live count, L:-1 "my team", L:0 to L:3 the
    // leagues.
    assertTrue(texts(tag(a, "L:-2")).contains("● 3"));
    assertEquals(Arrays.asList("Ligue 1 Pro", "● 2"), texts(tag(a, "L:0")));
    assertEquals(Arrays.asList("CAF Champions League"), texts(tag(a, "L:3")));
    // The chip's replay count arrives after a background load, so it is polled for up to 5 s; the
    // 3 matches the three ReplayApi entries the replay test waits for.
    assertTrue(Run.until(() -> a.replayChip.getText().toString().equals("🎬 Replays 3"), 5000));
    assertEquals("● En direct 3", a.liveChip.getText().toString());
    // today: live strip and tonight's matches, not yesterday's
    List<String> today = texts(a.body);
    // Day offset 0 is today; yesterday's finished match must not leak into it.
    assertTrue(today.toString(), today.containsAll(Arrays.asList("● EN DIRECT", "55'", "MT", "CE SOIR · À VENIR", "Canal Foot")));
    assertFalse(today.contains("Real Madrid"));
    click(a, "D:-1");
    List<String> yesterday = texts(a.body);
    assertTrue(yesterday.toString(), yesterday.containsAll(Arrays.asList("TERMINÉS", "FIN", "Real Madrid", "▶ Revoir")));
    assertFalse(yesterday.contains("● EN DIRECT"));
    click(a, "D:1");
    assertTrue(texts(a.body).containsAll(Arrays.asList("À VENIR", "Reporté", "Lille")));
    // the live filter goes back to today; the replay filter lists the three replays
    click(a.liveChip);
    // Choosing the live filter after moving to D:1 brings the day offset back to 0.
    assertEquals(0, a.dayOffset);
    List<String> live = texts(a.body);
    assertTrue(live.toString(), live.containsAll(Arrays.asList("● EN DIRECT", "55'", "MT", "18'")));
    assertFalse(live.contains("CE SOIR · À VENIR"));
    click(a.replayChip);
    List<String> replays = texts(a.body);
    assertEquals(3, count(replays, "▶ Revoir"));
    // Turning on the replay filter leaves the live filter off, so the two filters never apply
    // together.
    assertFalse(a.liveOnly);
    // one league; the empty league has no match on any day
    click(a, "D:-1");
    click(a, "L:2");
    assertTrue(texts(a.body).containsAll(Arrays.asList("Real Madrid", "Bayern Munich")));
    assertFalse(texts(a.body).contains("CA Bizertin"));
    click(a, "L:3");
    // For the empty league the body holds nothing but the no-match string.
    assertEquals(Arrays.asList(a.getString(R.string.score_no_match)), texts(a.body));
    // the 45 s cache: another start reads no data; the minute tick forces a download
    StandInServer.reset();
    Robolectric.buildActivity(ScoreHomeActivity.class).setup();
    Run.idle(500);
    assertFalse(StandInServer.requests().contains("score/data.json"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    // Uses the helper rather than StandInServer.requests() directly, since any read failure while
    // polling should count as "not yet".
    assertTrue(Run.until(() -> requests().contains("score/data.json"), 5000));
  }

  @Test
  public void standingsAndScorersFollowTheRailAndShowWhatALeagueLacks() throws Exception {
    ScoreHomeActivity a = loaded();
    // MO:1 shows the standings: league name first, goal difference, points, qualification and
    // relegation legends, then the scorers block; the day strip is hidden in this mode.
    click(a, "MO:1");
    List<String> table = texts(a.body);
    assertEquals("Ligue 1 Pro", table.get(0));
    assertTrue(table.toString(), table.containsAll(Arrays.asList("Espérance de Tunis", "+24", "47", "Ligue des champions", "Relégation", "⚽ Meilleurs buteurs", "Rodrigo Rodrigues")));
    assertEquals(View.GONE, a.topDays.getVisibility());
    // a cup: one title per group with rows, qualifier legend
    click(a, "L:2");
    table = texts(a.body);
    assertTrue(table.toString(), table.containsAll(Arrays.asList("Groupe A", "Groupe B", "Qualifié", "Barrages")));
    assertFalse(table.contains("Groupe C"));
    assertFalse(table.contains("Relégation"));
    click(a, "MO:2");
    assertTrue(texts(a.body).containsAll(Arrays.asList("UEFA Champions League", "Kylian Mbappé", "7")));
    // the empty league: no table, no scorers
    click(a, "L:3");
    assertTrue(texts(a.body).contains(a.getString(R.string.score_no_scorers)));
    click(a, "MO:1");
    assertTrue(texts(a.body).containsAll(Arrays.asList(a.getString(R.string.score_no_standings), a.getString(R.string.score_no_scorers))));
  }

  // ── Job 2: favourite team ─────────────────────────────────────────────────────────────────
  @Test
  public void aStandingsRowSetsTheFavouriteTeamShownUnderMyTeam() throws Exception {
    ScoreHomeActivity a = loaded();
    // With no favourite stored, "my team" shows only the prompt to pick one.
    click(a, "L:-1");
    assertEquals(Arrays.asList(a.getString(R.string.score_pick_team)), texts(a.body));
    click(a, "L:0");
    click(a, "MO:1");
    // Clicking a standings row tagged "T::" plus a team name stores that name under "fav" and adds
    // it with its live count to the rail.
    click(a, "T::Club Africain");
    assertEquals("Club Africain", context.getSharedPreferences("samiptv_score", 0).getString("fav", null));
    assertEquals("★ Club Africain : mon équipe", ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("★", "Club Africain", "● 1"), texts(tag(a, "L:-1")));
    click(a, "L:-1");
    click(a, "MO:0");
    // In "my team" mode only matches involving the favourite remain: other live matches and other
    // teams' fixtures are dropped on today and on D:1.
    List<String> mine = texts(a.body);
    assertTrue(mine.toString(), mine.containsAll(Arrays.asList("● EN DIRECT", "Espérance de Tunis", "Club Africain")));
    assertFalse(mine.contains("Paris SG"));
    assertFalse(mine.contains("US Monastir"));
    click(a, "D:1");
    assertTrue(texts(a.body).containsAll(Arrays.asList("Club Africain", "US Monastir")));
    assertFalse(texts(a.body).contains("Lille"));
    // the same row again clears it
    click(a, "MO:1");
    click(a, "T::Club Africain");
    // Clearing stores an empty string rather than removing the key, which is why the default null
    // is not returned.
    assertEquals("", context.getSharedPreferences("samiptv_score", 0).getString("fav", null));
    assertEquals("Équipe retirée", ShadowToast.getTextOfLatestToast());
  }

  // ── Job 3: a live match's channel ─────────────────────────────────────────────────────────
  @Test
  public void aLiveMatchFindsItsChannelPicksTheQualityAndStartsThePlayer() throws Exception {
    ScoreHomeActivity a = loaded();
    // Clicking a live card first toasts the channel name, then fetches the catalogue; the quality
    // picker dialog can take up to 8 s to show.
    matchCard(a, "Espérance de Tunis").performClick();
    assertEquals("▶ Sport Arena HD", ShadowToast.getTextOfLatestToast());
    assertTrue(Run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
    Dialog picker = ShadowDialog.getLatestDialog();
    List<String> options = texts(picker.getWindow().getDecorView());
    assertTrue(options.toString(), options.containsAll(Arrays.asList("SD", "HD", "FHD", "Espérance de Tunis – Club Africain")));
    // Choosing FHD must start the player with that variant's single stream URL, title, logo key
    // and EPG id, marked live.
    clickable(withText(picker.getWindow().getDecorView(), "FHD")).performClick();
    Intent player = Run.nextStarted(a, 2000);
    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    assertEquals(Arrays.asList("http://stream.example/live/202.m3u8"), player.getStringArrayListExtra("urls"));
    assertEquals(Arrays.asList("Sport Arena FHD"), player.getStringArrayListExtra("titles"));
    assertTrue(player.getBooleanExtra("live", false));
    assertEquals("Sport Arena FHD", player.getStringExtra("score_logo"));
    assertEquals(Arrays.asList("sportarena.fhd"), player.getStringArrayListExtra("epg"));
    String seen = StandInServer.requests();
    // The channel search posts live_categories first, then live_streams with the matching category
    // id in the body.
    assertTrue(seen, seen.contains("POST api.tvservice.example/catalog/live_categories.php"));
    assertTrue(seen, seen.matches("(?s).*POST api\\.tvservice\\.example/catalog/live_streams\\.php body=.*catid=2.*"));
    // a channel without twins plays at once
    matchCard(a, "Étoile du Sahel").performClick();
    Intent goal = Run.nextStarted(a, 8000);
    assertNotNull(goal);
    assertEquals(Arrays.asList("http://stream.example/live/204.m3u8"), goal.getStringArrayListExtra("urls"));
    assertEquals("Goal TV", goal.getStringExtra("score_logo"));
  }

  @Test
  public void aChannelOutsideTheSubscriptionOrNotYetKnownStartsNothing() throws Exception {
    ScoreHomeActivity a = loaded();
    // First card: a channel absent from the subscription; second card: a match with no channel
    // given yet. Neither starts anything, and getNextStartedActivity consumes the queue so each
    // null check is independent.
    matchCard(a, "US Monastir").performClick();
    assertTrue(Run.until(() -> "Chaîne introuvable dans votre abonnement".equals(ShadowToast.getTextOfLatestToast()), 8000));
    assertNull(shadowOf(a).getNextStartedActivity());
    matchCard(a, "CA Bizertin").performClick();
    assertEquals("La chaîne de ce match n'est pas encore indiquée", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  // ── Job 4: a finished match's replay ──────────────────────────────────────────────────────
  @Test
  public void aFinishedMatchPlaysItsReplayFromThePlayerApi() throws Exception {
    ScoreHomeActivity a = loaded();
    // Waiting for three cached replays ensures both player_api requests have been made before the
    // log is inspected.
    assertTrue(Run.until(() -> ((java.util.Map<?, ?>) ReplayApi.cache).size() == 3, 5000));
    String seen = StandInServer.requests();
    assertTrue(seen, seen.contains("GET api.tvservice.example/player_api.php?username=u" + CODE + "&password=p" + CODE + "&action=get_vod_categories"));
    assertTrue(seen, seen.contains("&action=get_vod_streams&category_id=77"));
    click(a, "D:-1");
    Run.idle(200);
    matchCard(a, "CA Bizertin").performClick();
    Intent replay = Run.nextStarted(a, 2000);
    assertEquals(PlayerActivity.class.getName(), replay.getComponent().getClassName());
    // Replay URL is movie/username/password/id plus the stream's extension; a blank extension
    // falls back to mp4, as the next card shows.
    assertEquals(Arrays.asList("http://stream.example/movie/u" + CODE + "/p" + CODE + "/9001.mkv"), replay.getStringArrayListExtra("urls"));
    assertEquals(Arrays.asList("CA Bizertin – Espérance de Tunis  1-2"), replay.getStringArrayListExtra("titles"));
    assertEquals(Arrays.asList("https://media.example/teams/cab.png"), replay.getStringArrayListExtra("images"));
    assertEquals("Replay", replay.getStringExtra("kind"));
    assertEquals("Sport Arena HD", replay.getStringExtra("score_logo"));
    assertFalse(replay.getBooleanExtra("live", true));
    // a blank container extension plays as mp4
    matchCard(a, "Stade Tunisien").performClick();
    assertEquals(Arrays.asList("http://stream.example/movie/u" + CODE + "/p" + CODE + "/9002.mp4"), Run.nextStarted(a, 2000).getStringArrayListExtra("urls"));
    // no replay for that match
    matchCard(a, "Real Madrid").performClick();
    assertEquals("Match terminé · pas de replay pour ce match", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(a).getNextStartedActivity());
    // without the account's username/password: the code's message, no player
    AppUtils.currentUser = null;
    matchCard(a, "CA Bizertin").performClick();
    assertEquals("Session expirée, relancez l'application", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void withoutAnAccountThePlayerApiIsNotAskedAndNoReplayIsOffered() throws Exception {
    // With no user before loading, player_api is never called, the replay chip shows no count and
    // no replay buttons are offered.
    AppUtils.currentUser = null;
    ScoreHomeActivity a = loaded();
    Run.idle(1000);
    assertFalse(StandInServer.requests().contains("player_api.php"));
    assertEquals("🎬 Replays", a.replayChip.getText().toString());
    click(a, "D:-1");
    assertFalse(texts(a.body).contains("▶ Revoir"));
  }

  // ── Job 5: account panel, change of code ──────────────────────────────────────────────────
  @Test
  public void theAccountPanelAsksTheLicenceServerAndChangeOfCodeReturnsToActivation() throws Exception {
    ScoreHomeActivity a = loaded();
    View gear = withText(a.getWindow().getDecorView(), "⚙");
    gear.performClick();
    Dialog panel = ShadowDialog.getLatestDialog();
    assertTrue(panel.isShowing());
    // Opening the account panel posts the sign-in code to the licence server; the 500 ms idle lets
    // its answer be handled before the panel is read.
    assertTrue(Run.until(() -> requests().contains("POST service.example/api/register_score.php"), 5000));
    String seen = StandInServer.requests();
    assertTrue(seen, seen.contains("code=" + CODE));
    Run.idle(500);
    // the licence server refused: the panel keeps the signed-in account, as the code does
    List<String> shown = texts(panel.getWindow().getDecorView());
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("MON ABONNEMENT", "1234 5678 9012", "Pack Nova IPTV + Sport", "Jours restants", "MON APPAREIL")));
    assertNotNull(AppUtils.currentUser);
    withText(panel.getWindow().getDecorView(), "🔄  Renouveler").performClick();
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Renouveler mon abonnement"));
    ShadowDialog.getLatestDialog().dismiss();
    withText(panel.getWindow().getDecorView(), "Changer de code").performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    // Confirming the change of code restarts activation in a fresh task, removes the stored code
    // but keeps it as last_code, and clears the session and user.
    clickable(withText(confirm.getWindow().getDecorView(), "Changer")).performClick();
    Intent next = Run.nextStarted(a, 1000);
    assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    // Masking with the two flags ignores any other flag the intent carries.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    assertNull(context.getSharedPreferences("samiptv", 0).getString("code", null));
    assertEquals(CODE, context.getSharedPreferences("samiptv", 0).getString("last_code", null));
    assertNull(AppUtils.session);
    assertNull(AppUtils.currentUser);
    assertTrue(a.isFinishing());
  }

  // ── Job 6: back and the clock ─────────────────────────────────────────────────────────────
  @Test
  public void backResetsTheFiltersThenAsksToQuitAndTheClockLongPressReloads() throws Exception {
    ScoreHomeActivity a = loaded();
    // Back unwinds one state per press: first the mode returns to 0, then the replay filter is
    // cleared, and only then the exit dialog appears.
    click(a, "MO:2");
    back(a);
    assertEquals(0, a.mode);
    assertTrue(texts(a.body).contains("● EN DIRECT"));
    click(a.replayChip);
    back(a);
    assertFalse(a.replayMode);
    assertNull(ShadowDialog.getLatestDialog());
    back(a);
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(texts(exit.getWindow().getDecorView()).contains("Quitter Nova Sport ?"));
    StandInServer.reset();
    // Long-pressing the clock reloads scores even while the exit dialog is open; the log was reset
    // so the data.json request is the reload's.
    assertTrue(a.clock.performLongClick());
    assertEquals("Actualisation des scores…", ShadowToast.getTextOfLatestToast());
    assertTrue(Run.until(() -> requests().contains("score/data.json"), 5000));
    clickable(withText(exit.getWindow().getDecorView(), "Oui, quitter")).performClick();
    assertTrue(a.isFinishing());
  }

  // ── the screen of the home's score card ───────────────────────────────────────────────────
  @Test
  public void theScoreScreenShowsTheSameDataAndSetsTheFavourite() throws Exception {
    // ScoreActivity reads the same score data; TAB:1 opens the tab whose rows are tagged "S::"
    // plus a team, and clicking one stores that team as favourite.
    ScoreActivity s = Robolectric.buildActivity(ScoreActivity.class).setup().get();
    assertTrue(Run.until(() -> s.scoreData != null, 8000));
    assertTrue(texts(s.root).containsAll(Arrays.asList("Ligue 1 Pro", "CAF Champions League", "Tous")));
    s.root.findViewWithTag("TAB:1").performClick();
    View row = s.root.findViewWithTag("S::Club Africain");
    assertNotNull(texts(s.matchesBox).toString(), row);
    row.performClick();
    assertEquals("Club Africain", ScoreRepository.getFavoriteTeam(context));
  }

  // ── helpers ───────────────────────────────────────────────────────────────────────────────
  private ScoreHomeActivity loaded() {
    ScoreHomeActivity a = Robolectric.buildActivity(ScoreHomeActivity.class).setup().get();
    // Loaded means the schedule is set and the body has children; up to 10 s is allowed for the
    // first download.
    assertTrue("no scores shown", Run.until(() -> a.schedule != null && a.body.getChildCount() > 0, 10000));
    return a;
  }

  private static void back(ScoreHomeActivity a) {
    // A full press, down then up, is sent so the activity reacts whichever phase it handles, then
    // the looper runs what it posted.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String requests() {
    try {
      return StandInServer.requests();
    } catch (Exception e) {
      return "";
    }
  }

  private static View tag(ScoreHomeActivity a, String tag) {
    View v = a.getWindow().getDecorView().findViewWithTag(tag);
    // Fails with the tag's name instead of a later NullPointerException.
    assertNotNull("no view tagged " + tag, v);
    return v;
  }

  private static void click(ScoreHomeActivity a, String tag) {
    click(tag(a, tag));
  }

  private static void click(View v) {
    // performClick returns true only when a click listener ran, so clicking a view with no handler
    // fails the test.
    assertTrue(v.performClick());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The card (the clickable ancestor) that shows the team's name. */
  private static View matchCard(ScoreHomeActivity a, String team) {
    // withText finds the first TextView with exactly this text in body order, so with repeated
    // names the first card wins.
    return clickable(withText(a.body, team));
  }

  private static View clickable(View v) {
    while (v != null && !v.isClickable()) v = (View) v.getParent();
    assertNotNull(v);
    return v;
  }

  private static View withText(View root, String text) {
    // Depth first, children in index order; the first exact match is returned and null means none.
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = withText(((ViewGroup) root).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    // Parent text comes before its children's, so the list follows layout order; visibility is not
    // checked, so hidden views' texts are included.
    if (root instanceof TextView) out.add(((TextView) root).getText().toString());
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
    }
    return out;
  }

  private static int count(List<String> texts, String text) {
    // Counts exact repeats, e.g. three "▶ Revoir" buttons give 3.
    return Collections.frequency(texts, text);
  }
}

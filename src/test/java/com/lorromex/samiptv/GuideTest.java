/*
 * Checks the live EPG guide screen: opening it from live browsing, moving its time window,
 * choosing a bouquet, and what a programme click starts. It also checks the now/next title
 * PlayerActivity builds from the same guide data. Each test signs in and then resets the
 * StandInServer log, so request counts cover only the test itself. Every programme block carries
 * its start and end in milliseconds as a Pair tag, which span reads to check that blocks tile the
 * window and sit in proportion. Two tests replace AppUtils.accountInfo with LoginLinks pointing to
 * other URLs to drive the failure messages.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.AppUtils;
import app.iptv.GuideRowViewHolder;
import app.iptv.LoginLinks;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 26, the EPG guide (issue 13), and the player's now/next title of job 25. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GuideTest {
  /**
   * HALF is 90 minutes in ms (90 × 60 × 1000 = 5,400,000), the step one previous or next click
   * moves the window.
   */
  private static final long HALF = 5_400_000L;
  /**
   * The log line of a guide download, counted by count to prove it happens only once.
   */
  private static final String EPG = "POST api.tvservice.example/catalog/epg.php";
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Built with the same 24-hour HH:mm pattern as the screen's labels and toasts, so texts compare
   * exactly.
   */
  private final SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.FRANCE);
  /**
   * links keeps the session's token for body checks and its URLs for building altered LoginLinks.
   */
  private LoginLinks links;

  @Before
  public void signIn() throws Exception {
    StandInServer.await();
    // The sign-in happens before the reset, so login requests are not counted.
    links = TestSession.signIn(context, "123456789012");
    StandInServer.reset();
  }

  @After
  public void signOut() {
    TestSession.signOut();
  }

  @Test
  public void guideOpensFromLiveBrowseWithTheSelectedCategoryAndItsProgrammesOnTheTimeline() throws Exception {
    BrowseActivity browse = Run.start(BrowseActivity.class, new Intent(context, BrowseActivity.class).putExtra("mode", "live"));
    // Waits until category "1" is selected and the "Guide TV" entry exists in the sidebar.
    assertTrue(Run.until(() -> "1".equals(browse.catAdapter.selectedId) && textView(browse.findViewById(R.id.cats), "Guide TV") != null, 8000));
    textView(browse.findViewById(R.id.cats), "Guide TV").performClick();
    // The click starts GuideActivity with the selected category as its "cat" extra.
    Intent open = shadowOf(browse).getNextStartedActivity();
    assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("1", open.getStringExtra("cat"));

    GuideActivity guide = openGuide(open, 3);
    assertEquals("Bouquet : Nationales", ((TextView) guide.findViewById(R.id.gd_channel)).getText().toString());
    assertEquals(Arrays.asList("Watania 1", "Watania 2", "Hannibal TV"), rowNames(guide));
    // the time scale: six half hours from the window start
    ViewGroup scale = guide.findViewById(R.id.gd_timeline);
    // Six half-hour labels, the first showing the window start.
    assertEquals(6, scale.getChildCount());
    assertEquals(hhmm.format(guide.windowStart), ((TextView) scale.getChildAt(0)).getText().toString());
    // Watania 1: its programmes follow each other over the whole window, the one airing is lit
    ViewGroup watania = row(guide, 0).timeline;
    assertTrue(watania.getChildCount() >= 2);
    long now = System.currentTimeMillis();
    View airing = null;
    // Blocks must tile the row: each starts where the previous one ends, the first may begin
    // before the window, and the activated block is the one airing now.
    for (int i = 0; i < watania.getChildCount(); i++) {
      long[] span = span(watania.getChildAt(i));
      if (i == 0) assertTrue(span[0] <= guide.windowStart);
      else assertEquals(span(watania.getChildAt(i - 1))[1], span[0]);
      if (watania.getChildAt(i).isActivated()) airing = watania.getChildAt(i);
    }
    // The last block reaches or passes the window's end.
    assertTrue(span(watania.getChildAt(watania.getChildCount() - 1))[1] >= guide.windowStart + guide.windowLength);
    assertNotNull("no programme airing now", airing);
    assertTrue(span(airing)[0] <= now && now < span(airing)[1]);
    // placed on the row in proportion to its time
    long[] s = span(airing);
    // The left edge is the clamped start offset scaled by row width over window length. For a
    // 10,800,000 ms window 1800 px wide, a start 2,700,000 ms in gives 450 px. The 2 px tolerance
    // absorbs integer rounding.
    int expectedLeft = (int) ((Math.max(s[0], guide.windowStart) - guide.windowStart) * watania.getWidth() / guide.windowLength);
    assertTrue(watania.getWidth() > 0);
    assertTrue(Math.abs(airing.getLeft() - expectedLeft) <= 2);
    // the airing programme has the focus and fills the detail panel
    assertTrue(airing.isFocused());
    assertEquals(((TextView) airing).getText().toString(), ((TextView) guide.findViewById(R.id.gd_title)).getText().toString());
    assertEquals(View.VISIBLE, guide.findViewById(R.id.gd_live).getVisibility());
    // Hannibal TV has no programme: one placeholder over the whole row
    ViewGroup hannibal = row(guide, 2).timeline;
    // A row with no programmes gets exactly one placeholder block.
    assertEquals(1, hannibal.getChildCount());
    assertEquals("Pas de programme", ((TextView) hannibal.getChildAt(0)).getText().toString());
    assertEquals(View.GONE, guide.findViewById(R.id.gd_message).getVisibility());
    // one guide download, with the session's token, for all the rows
    assertEquals(1, count(StandInServer.requests(), EPG));
    assertTrue(StandInServer.requests().contains(EPG + " body=token=" + links.token));
  }

  @Test
  public void previousAndNextMoveTheWindowByAnHourAndAHalfAndTheChooserChangesTheBouquet() throws Exception {
    // Bouquet "2" opens with four rows, and the chooser later shows it as the checked "Sport".
    GuideActivity guide = openGuide(guideIntent("2"), 4);
    long start = guide.windowStart;
    // A next click advances windowStart by HALF. The idle lets the rows redraw.
    guide.findViewById(R.id.gd_next).performClick();
    Run.idle(200);
    assertEquals(start + HALF, guide.windowStart);
    assertEquals(hhmm.format(start + HALF), ((TextView) ((ViewGroup) guide.findViewById(R.id.gd_timeline)).getChildAt(0)).getText().toString());
    ViewGroup first = row(guide, 0).timeline;
    // After the move every block ends after the new start, so programmes that ended earlier are
    // dropped.
    for (int i = 0; i < first.getChildCount(); i++) assertTrue(span(first.getChildAt(i))[1] > start + HALF);
    assertTrue(span(first.getChildAt(first.getChildCount() - 1))[1] >= start + HALF + guide.windowLength);
    guide.findViewById(R.id.gd_prev).performClick();
    // Two previous clicks from start + HALF give start − HALF.
    guide.findViewById(R.id.gd_prev).performClick();
    Run.idle(200);
    assertEquals(start - HALF, guide.windowStart);
    assertEquals(hhmm.format(start - HALF), ((TextView) ((ViewGroup) guide.findViewById(R.id.gd_timeline)).getChildAt(0)).getText().toString());

    // the bouquet chooser lists the categories, the current one checked
    guide.findViewById(R.id.gd_channel).performClick();
    Dialog chooser = ShadowDialog.getLatestDialog();
    View root = chooser.getWindow().getDecorView();
    // The current bouquet is marked by a check mark and two spaces before its name.
    assertNotNull(textView(root, "\u2713  Sport"));
    textView(root, "Infos").performClick();
    // Choosing "Infos" reloads the rows with that bouquet's channels.
    assertTrue(Run.until(() -> rowNames(guide).equals(Arrays.asList("Info 24", "Monde Direct")), 8000));
    assertEquals("Bouquet : Infos", ((TextView) guide.findViewById(R.id.gd_channel)).getText().toString());
    // Info 24 is "Info24" in the guide source: matched all the same
    assertFalse("Pas de programme".equals(((TextView) row(guide, 0).timeline.getChildAt(0)).getText().toString()));
    // the download is shared: the second bouquet sent no new guide request
    assertEquals(1, count(StandInServer.requests(), EPG));
    // The new bouquet's channels are requested with catid=3.
    assertTrue(StandInServer.requests().contains("catid=3"));
  }

  @Test
  public void startedProgrammePlaysItsChannelWithTheRowsAndAFutureOneShowsItsStart() throws Exception {
    GuideActivity guide = openGuide(guideIntent("1"), 3);
    long now = System.currentTimeMillis();
    ViewGroup watania2 = row(guide, 1).timeline;
    View airing = null, future = null;
    for (int i = 0; i < watania2.getChildCount(); i++) {
      View block = watania2.getChildAt(i);
      if (block.isActivated()) airing = block;
      // Keeps the first block starting after now and the activated one, so both click cases can be
      // tried.
      if (future == null && span(block)[0] > now) future = block;
    }
    assertNotNull(airing);
    assertNotNull("no future programme in the window", future);

    future.performClick();
    // A future programme only shows a toast with its start time and starts nothing.
    assertEquals("Ce programme commence à " + hhmm.format(span(future)[0]), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(guide).getNextStartedActivity());

    airing.performClick();
    // A started programme plays its channel with every row of the bouquet: urls, titles and guide
    // ids in row order, index of the clicked row, live on, and the same "cat".
    Intent play = shadowOf(guide).getNextStartedActivity();
    assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
    assertEquals(Arrays.asList("http://stream.example/live/101.m3u8", "http://stream.example/live/102.m3u8",
        "http://stream.example/live/103.m3u8"), play.getStringArrayListExtra("urls"));
    assertEquals(Arrays.asList("Watania 1", "Watania 2", "Hannibal TV"), play.getStringArrayListExtra("titles"));
    assertEquals(Arrays.asList("watania1.tn", "watania2.tn", "hannibal.tn"), play.getStringArrayListExtra("epg"));
    assertEquals(1, play.getIntExtra("index", -1));
    assertTrue(play.getBooleanExtra("live", false));
    assertEquals("1", play.getStringExtra("cat"));

    // the placeholder of a channel without programmes plays that channel
    row(guide, 2).timeline.getChildAt(0).performClick();
    // The placeholder plays its own channel, index 2.
    assertEquals(2, shadowOf(guide).getNextStartedActivity().getIntExtra("index", -1));
  }

  @Test
  public void playerTitleShowsNowAndNextFromTheGuide() throws Exception {
    // The intent is built as the guide would build it, for bouquet "3" starting at channel 0.
    ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, playerIntent("3", 0,
        "http://stream.example/live/301.m3u8", "Info 24", "info24", "http://stream.example/live/302.m3u8", "Monde Direct", "mondedirect"));
    PlayerActivity player = c.setup().get();
    // Waits until the title gains the "▶" line filled from the guide.
    boolean shown = Run.until(() -> player.titleView.getText().toString().contains("▶"), 8000);
    String title = player.titleView.getText().toString();
    c.pause().stop().destroy(); // releases the player
    assertTrue(title, shown);
    // Expected title: "1. " plus the channel (index + 1), then the current programme's times and
    // title, then "Ensuite :" with the next start.
    Matcher m = Pattern.compile("1\\. Info 24\n▶ (\\d\\d:\\d\\d) – (\\d\\d:\\d\\d)  .+\nEnsuite : (\\d\\d:\\d\\d)  .+").matcher(title);
    assertTrue(title, m.matches());
    String now = hhmm.format(System.currentTimeMillis());
    // The current start is at or before now, or crosses midnight as in 23:30 – 00:30, where the
    // start sorts after the end.
    assertTrue(title, m.group(1).compareTo(now) <= 0 || m.group(1).compareTo(m.group(2)) > 0);
    // the next programme starts where the current one ends
    assertEquals(m.group(2), m.group(3));
    // The player fetched the guide exactly once.
    assertEquals(1, count(StandInServer.requests(), EPG));

    // a channel with no programmes keeps its plain title
    ActivityController<PlayerActivity> c2 = Robolectric.buildActivity(PlayerActivity.class, playerIntent("1", 2,
        "http://stream.example/live/101.m3u8", "Watania 1", "watania1.tn", "http://stream.example/live/102.m3u8", "Watania 2", "watania2.tn",
        "http://stream.example/live/103.m3u8", "Hannibal TV", "hannibal.tn"));
    PlayerActivity plain = c2.setup().get();
    // The program job's completion marks the lookup as finished, so the unchanged title is final:
    // "3. " comes from index 2 + 1.
    boolean done = Run.until(() -> plain.getProgramJob() != null && plain.getProgramJob().isCompleted(), 8000);
    String plainTitle = plain.titleView.getText().toString();
    c2.pause().stop().destroy();
    assertTrue(done);
    assertEquals("3. Hannibal TV", plainTitle);
  }

  @Test
  public void whenTheGuideCannotBeFetchedTheRowsStayAndTheReasonIsShown() throws Exception {
    // Only the guide URL is replaced. The server's 404 for it appears in the message, while the
    // rows stay with placeholders.
    AppUtils.accountInfo = new LoginLinks(links.token, links.catLink, links.channelsLink,
        "https://api.tvservice.example/catalog/epg_v2.php", links.catVodLink, links.vodsLink, links.vodInfoLink,
        links.catSeriesLink, links.seriesLink, links.serieInfoLink);
    GuideActivity guide = openGuide(guideIntent("1"), 3);
    TextView message = guide.findViewById(R.id.gd_message);
    assertEquals(View.VISIBLE, message.getVisibility());
    assertEquals("Aucun programme disponible pour ce bouquet\n\n(EPG : erreur 404)", message.getText().toString());
    for (int i = 0; i < 3; i++)
      assertEquals("Pas de programme", ((TextView) row(guide, i).timeline.getChildAt(0)).getText().toString());
    // one failing request for the whole guide, not one per channel
    assertEquals(1, count(StandInServer.requests(), "POST api.tvservice.example/catalog/epg_v2.php"));
  }

  @Test
  public void withoutAnyBouquetTheGuideSaysSo() throws Exception {
    // The categories URL is replaced by one that yields no bouquets. Run.start is used because
    // openGuide would wait for rows that never come.
    AppUtils.accountInfo = new LoginLinks(links.token, "https://api.tvservice.example/catalog/live_groups.php",
        links.channelsLink, links.epgLink, links.catVodLink, links.vodsLink, links.vodInfoLink,
        links.catSeriesLink, links.seriesLink, links.serieInfoLink);
    GuideActivity guide = Run.start(GuideActivity.class, guideIntent("1"));
    TextView message = guide.findViewById(R.id.gd_message);
    assertTrue(Run.until(() -> message.getVisibility() == View.VISIBLE, 8000));
    assertEquals("Aucun bouquet disponible", message.getText().toString());
    assertEquals("Bouquet : —", ((TextView) guide.findViewById(R.id.gd_channel)).getText().toString());
    assertEquals(0, guide.adapter.getItemCount());
  }

  // ── helpers ──────────────────────────────────────────────────────────────────────────────

  private Intent guideIntent(String cat) {
    return new Intent(context, GuideActivity.class).putExtra("cat", cat);
  }

  /** The player as the guide starts it (AppUtils.startPlayer) for the channels of a bouquet. */
  private Intent playerIntent(String cat, int index, String... channels) {
    ArrayList<String> urls = new ArrayList<>(), titles = new ArrayList<>(), epg = new ArrayList<>();
    // Channels are given as triples of url, title and guide id, so six values make two channels.
    for (int i = 0; i < channels.length; i += 3) {
      urls.add(channels[i]);
      titles.add(channels[i + 1]);
      epg.add(channels[i + 2]);
    }
    // The intent comes from AppUtils.startPlayer called on a throwaway Activity and is captured
    // rather than run, so the player gets the guide's exact extras.
    android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    AppUtils.startPlayer(from, urls, titles, index, true, false, new ArrayList<>(), cat, false, "", false, epg, false, null);
    return shadowOf(from).getNextStartedActivity();
  }

  /** Starts the guide and waits until its rows are bound and laid out. */
  private GuideActivity openGuide(Intent intent, int rows) {
    GuideActivity guide = Run.start(GuideActivity.class, intent);
    RecyclerView list = guide.findViewById(R.id.gd_list);
    // Waits for the item count, bound children and a non-zero timeline width, since block
    // positions need layout. The extra idle then lets focus settle.
    assertTrue("guide rows", Run.until(() -> guide.items.size() == rows && list.getChildCount() == rows
        && row(guide, 0).timeline.getWidth() > 0, 10000));
    Run.idle(300);
    return guide;
  }

  private static GuideRowViewHolder row(GuideActivity guide, int position) {
    // Returns null for a position that is not bound, so callers use only visible rows.
    return (GuideRowViewHolder) ((RecyclerView) guide.findViewById(R.id.gd_list)).findViewHolderForAdapterPosition(position);
  }

  private static List<String> rowNames(GuideActivity guide) {
    List<String> names = new ArrayList<>();
    RecyclerView list = guide.findViewById(R.id.gd_list);
    for (int i = 0; i < guide.items.size(); i++) {
      RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
      // "?" stands for a row whose holder is not bound.
      names.add(h == null ? "?" : ((GuideRowViewHolder) h).titleView.getText().toString());
    }
    return names;
  }

  private static long[] span(View block) {
    // The tag must be a Pair of Long start and end times, or the casts throw.
    Pair<?, ?> p = (Pair<?, ?>) block.getTag();
    return new long[] {(Long) p.getFirst(), (Long) p.getSecond()};
  }

  private static TextView textView(View v, String text) {
    // Depth-first search for the first TextView whose text matches exactly, or null.
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        TextView t = textView(((ViewGroup) v).getChildAt(i), text);
        if (t != null) return t;
      }
    return null;
  }

  private static int count(String haystack, String needle) {
    int n = 0;
    // The next search starts at i + 1, so overlapping occurrences are counted too.
    for (int i = haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + 1)) n++;
    return n;
  }
}

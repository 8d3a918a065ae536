/*
 * Robolectric tests for the referral screens, the novelties list with its Home badge, and the app
 * update download and install. Each test starts signed in through TestSession with CODE and with
 * AppUpdater.updating cleared. Afterwards it signs out and nulls AppUpdater's static pendingFile
 * and installObserver, since static fields outlive a test. The tests drive the screens and check
 * their texts, StandInServer's request log, started intents, shared preferences and files under
 * the cache directory. Referral statuses are also fed directly through ReferralStatusLoader, and a
 * downloaded APK is checked against APK_SHA.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.ActionTask;
import app.iptv.AppUpdater;
import app.iptv.ContentItem;
import app.iptv.IptvRepository;
import app.iptv.ParrainInfo;
import app.iptv.ProfileStore;
import app.iptv.ReferralStatusLoaderKt;
import app.iptv.UpdateInfo;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 17: referral (job 34), novelties (job 18) and the app update (job 11). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ReferralUpdateTest {
  /**
   * Sign-in code; it also appears in the referral status request, whose token is "t" followed by
   * this code.
   */
  static final String CODE = "123456789012";
  /**
   * Lowercase hex SHA-256 of the APK the update serves, compared against the file on disk and the
   * bytes read back through the provider.
   */
  static final String APK_SHA = "3d0068313497036c5a3470ce0cc30387ac24f0e351909059759c1c6a806b4343";
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() throws Exception {
    StandInServer.await();
    StandInServer.reset();
    TestSession.signIn(app, CODE);
    // A static flag; clearing it keeps one test's update from blocking the next test's check.
    AppUpdater.updating = false;
  }

  @After
  public void signOut() {
    TestSession.signOut();
    AppUpdater.pendingFile = null;
    AppUpdater.installObserver = null;
  }

  // ── Job 34: referral ──────────────────────────────────────────────────────────────────────
  @Test
  public void referralScreenAsksTheLicenceServerAndShowsItsRefusal() throws Exception {
    ParrainageActivity p = referral();
    assertEquals("Parrainage refusé par le serveur de licence.", text(p, R.id.referral_status));
    assertEquals(View.GONE, p.findViewById(R.id.referral_actions).getVisibility());
    assertEquals(View.GONE, p.findViewById(R.id.referral_code).getVisibility());
    // The status check is a form POST carrying the code and its token.
    assertTrue(StandInServer.requests().contains("POST service.example/api/parrain.php body=code=" + CODE + "&token=t" + CODE));
  }

  @Test
  public void anEligibleStatusSharesByWhatsAppOrTheChooserOrCopiesAndUseOpensReferral() throws Exception {
    // Waits for the real status answer first, so the statuses shown below are not overwritten by
    // it.
    ParrainageActivity p = referral();
    // behind the check: the status as checkReferral returns it from a successful answer
    show(p, new ParrainInfo(true, "", 1, 0, "")); // eligible without a code: nothing to share
    assertEquals("Le parrainage n’est pas encore disponible pour votre compte", text(p, R.id.referral_status));
    assertEquals(View.GONE, p.findViewById(R.id.referral_actions).getVisibility());
    // A status with a code shows the code, the actions and the three stats: referred count, months
    // granted, expiry.
    show(p, new ParrainInfo(true, "SAM-204817", 3, 6, "31/12/2026"));
    assertEquals("SAM-204817", text(p, R.id.referral_code));
    assertEquals(View.VISIBLE, p.findViewById(R.id.referral_actions).getVisibility());
    assertEquals("3", text(p, R.id.referral_stat_count));
    assertEquals("6 mois offerts", text(p, R.id.referral_stat_months));
    assertEquals("31/12/2026", text(p, R.id.referral_stat_expire));
    String message = "Rejoins-moi sur Sam IPTV avec mon code parrain SAM-204817 !";

    shadowOf(app).checkActivities(true); // an intent no app takes fails as on a device
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    Intent whatsapp = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp");
    // Registering a resolver makes the share intent aimed at this package resolvable; once it is
    // removed, the screen falls back to the chooser.
    pm.addResolveInfoForIntent(whatsapp, resolver("com.whatsapp"));
    Dialog share = share(p);
    assertEquals("SAM-204817", ((TextView) share.findViewById(R.id.dialogTitle)).getText().toString());
    // The dialog message joins the count, the months and the expiry with " · ".
    assertEquals("3 filleul(s) · 6 mois offerts · jusqu’au 31/12/2026",
        ((TextView) share.findViewById(R.id.dialogMessage)).getText().toString());
    share.findViewById(R.id.dialogPrimary).performClick();
    Intent sent = shadowOf(p).getNextStartedActivity();
    assertEquals("com.whatsapp", sent.getPackage());
    assertEquals(message, sent.getStringExtra(Intent.EXTRA_TEXT));

    pm.removeResolveInfosForIntent(whatsapp, "com.whatsapp"); // no WhatsApp: the chooser
    pm.addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), resolver("android"));
    share(p).findViewById(R.id.dialogPrimary).performClick();
    Intent chooser = shadowOf(p).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertNull(target.getPackage());
    assertEquals(message, target.getStringExtra(Intent.EXTRA_TEXT));

    pm.removeResolveInfosForIntent(new Intent(Intent.ACTION_CHOOSER), "android"); // nothing: copied
    // Neither the package-targeted intent nor the chooser resolves, so nothing is started and the
    // code is copied instead.
    share(p).findViewById(R.id.dialogPrimary).performClick();
    assertNull(shadowOf(p).getNextStartedActivity());
    assertEquals("SAM-204817", clip());
    assertEquals("Code copié : SAM-204817", ShadowToast.getTextOfLatestToast());
    // Overwrites the clipboard so the next check proves the secondary button copies the code
    // again.
    clipboard().setPrimaryClip(ClipData.newPlainText("x", "x"));
    share(p).findViewById(R.id.dialogSecondary).performClick(); // "Copier le code"
    assertEquals("SAM-204817", clip());

    // The "use" button opens the screen for entering someone else's code.
    p.findViewById(R.id.referral_use).performClick();
    assertEquals(ReferralActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void useACodeChecksItsDigitsAndShowsTheLicenceServersRefusal() throws Exception {
    ReferralActivity r = Run.start(ReferralActivity.class, new Intent());
    EditText input = r.findViewById(R.id.referral_input);
    // Two digits is under the 4-to-6 range, so the code is refused on the device and
    // register_score.php is never called.
    input.setText("12");
    r.findViewById(R.id.referral_submit).performClick();
    assertEquals("Le code parrain doit compter 4 à 6 chiffres", text(r, R.id.referral_message));
    assertFalse(StandInServer.requests().contains("register_score.php"));
    // Six digits passes the local check; the code is sent prefixed with "SAM-", and the wait
    // allows 20 s for the answer.
    input.setText("990412");
    r.findViewById(R.id.referral_submit).performClick();
    assertTrue(Run.until(() -> r.findViewById(R.id.referral_use_progress).getVisibility() == View.GONE
        && r.findViewById(R.id.referral_message).getVisibility() == View.VISIBLE, 20000));
    assertEquals("Code refusé par le serveur de licence.", text(r, R.id.referral_message));
    assertTrue(StandInServer.requests().contains("parrain=SAM-990412"));
    // After a refusal the screen stays open so another code can be tried.
    assertFalse(r.isFinishing());
  }

  // ── Job 18: novelties ─────────────────────────────────────────────────────────────────────
  @Test
  public void noveltiesNewestFirstAreMarkedSeenOpenTheirScreensAndTheHomeBadgeCountsUnseen() throws Exception {
    // runBlocking drives the Kotlin suspend function from Java; the lambda forwards its
    // continuation c, and the call stores a "last" value in the samiptv_nouveautes preferences.
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> IptvRepository.INSTANCE.loadNewItems(app, true, c));
    assertTrue(StandInServer.requests().contains("GET updates.example/app/nouveautes.json"));
    assertNotNull(app.getSharedPreferences("samiptv_nouveautes", 0).getString("last", null));
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    TextView badge = home.findViewById(R.id.tvNewBadge);
    assertTrue(Run.until(() -> badge.getVisibility() == View.VISIBLE, 8000));
    assertEquals("4", badge.getText().toString()); // the 72 last hours; 120 h and 200 h are older
    assertEquals(View.VISIBLE, home.findViewById(R.id.continueSub).getVisibility());
    // aproposBtn is the Home control that opens the novelties screen.
    home.findViewById(R.id.aproposBtn).performClick();
    Intent open = shadowOf(home).getNextStartedActivity();
    assertEquals(NouveautesActivity.class.getName(), open.getComponent().getClassName());

    // Taken in seconds, because the "seen" timestamp checked below is compared in seconds.
    long before = System.currentTimeMillis() / 1000;
    NouveautesActivity nv = Run.start(NouveautesActivity.class, open);
    assertTrue(Run.until(() -> nv.findViewById(R.id.progress).getVisibility() == View.GONE, 8000));
    List<String> names = new ArrayList<>();
    for (ContentItem item : nv.getItems()) names.add(item.name);
    // Newest first; the withdrawn film is still listed and only fails when opened.
    assertEquals(List.of("Mon voisin le chef", "Nouba", "Le Sultan", "Tempête sur Carthage", "Le Sahara vivant",
        "Le Film retiré"), names);
    // Chip labels are the kind, two spaces, then its count.
    assertEquals("Films  4", text(nv, R.id.nv_chip_film));
    assertEquals("Épisodes  1", text(nv, R.id.nv_chip_episode));
    // The seen timestamp is stored per profile, under "seen" plus the profile suffix.
    String seenKey = "seen" + ProfileStore.profileSuffix(app);
    assertTrue(app.getSharedPreferences("samiptv_nouveautes", 0).getLong(seenKey, 0) >= before);

    Intent film = openCard(nv, "Mon voisin le chef");
    assertEquals(VodDetailActivity.class.getName(), film.getComponent().getClassName());
    assertEquals("1101", new JSONObject(film.getStringExtra("entry")).getString("id"));
    Intent episode = openCard(nv, "Nouba");
    assertEquals(SeriesActivity.class.getName(), episode.getComponent().getClassName());
    assertEquals("2001", new JSONObject(episode.getStringExtra("entry")).getString("id"));
    // The episode card opens its series at season 2 with episode 2 to play.
    assertEquals(2, episode.getIntExtra("season", 0));
    assertEquals(2, episode.getIntExtra("play_ep", 0));
    Intent series = openCard(nv, "Le Sultan");
    assertEquals(0, series.getIntExtra("play_ep", -1)); // a series opens at its season, no episode
    Intent anyCategory = openCard(nv, "Tempête sur Carthage"); // no category given: all are searched
    assertEquals("1002", new JSONObject(anyCategory.getStringExtra("entry")).getString("id"));
    // An entry that no longer exists opens nothing and shows this toast.
    assertNull(openCard(nv, "Le Film retiré"));
    assertEquals("Ce contenu n’est plus disponible", ShadowToast.getTextOfLatestToast());

    // The series chip filters the list down to series rows plus their day headers.
    nv.findViewById(R.id.nv_chip_serie).performClick();
    assertEquals(2, ((List<?>) nv.adapter.getItems()).size()); // its day header and "Le Sultan"

    HomeActivity back = Run.start(HomeActivity.class, new Intent());
    TextView seenBadge = back.findViewById(R.id.tvNewBadge);
    // Opening the novelties screen marked everything seen, so a new Home counts 0 and hides the
    // badge.
    assertTrue(Run.until(() -> "0".equals(seenBadge.getText().toString()), 8000));
    assertEquals(View.GONE, seenBadge.getVisibility());
  }

  // ── Job 11: update ────────────────────────────────────────────────────────────────────────
  @Test
  public void settingsUpdateCheckDownloadsTheApkChecksItAndReachesTheInstallIntent() throws Exception {
    ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
    SettingsActivity s = c.get();
    s.findViewById(R.id.rowUpdate).performClick();
    // The update check runs asynchronously and answers with a dialog, so the test waits up to 8 s.
    assertTrue(Run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
    Dialog offer = ShadowDialog.getLatestDialog();
    assertEquals("Version 1.1 disponible", ((TextView) offer.findViewById(R.id.dialogTitle)).getText().toString());
    assertEquals("Nouvelle grille TV et recherche plus rapide.", ((TextView) offer.findViewById(R.id.dialogMessage)).getText().toString());
    assertEquals(View.VISIBLE, offer.findViewById(R.id.dialogSecondary).getVisibility()); // not forced: "Plus tard"
    offer.findViewById(R.id.dialogPrimary).performClick(); // "Installer"

    // no permission to install yet: kept pending, the unknown-sources settings open
    Intent settings = Run.nextStarted(s, 20000);
    assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
    assertEquals(Uri.parse("package:com.lorromex.samiptv"), settings.getData());
    // The file is named from the update's version code (2) and stored under updates/ in the cache
    // directory; it is 614 bytes.
    File apk = new File(s.getCacheDir(), "updates/SamIPTV-2.apk");
    SharedPreferences update = s.getSharedPreferences("samiptv_update", 0);
    // The path is saved as pending_apk, so a later check can install without downloading again.
    assertEquals(apk.getAbsolutePath(), update.getString("pending_apk", null));
    assertEquals(614, apk.length());
    assertEquals(APK_SHA, sha256(Files.readAllBytes(apk.toPath())));
    assertTrue(StandInServer.requests().contains("GET downloads.example/tv/SamIPTV-2.apk"));
    assertEquals("Autorisez l’installation d’applications pour Sam IPTV, puis revenez dans l’application.",
        ShadowToast.getTextOfLatestToast());

    // allowed, the next check installs the pending file through the FileProvider
    shadowOf(s.getPackageManager()).setCanRequestPackageInstalls(true);
    s.findViewById(R.id.rowUpdate).performClick();
    Intent install = shadowOf(s).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(Uri.parse("content://com.lorromex.samiptv.fileprovider/updates/SamIPTV-2.apk"), install.getData());
    // 0x10000001 is FLAG_ACTIVITY_NEW_TASK (0x10000000) combined with
    // FLAG_GRANT_READ_URI_PERMISSION (0x1), letting the installer read the provider URI.
    assertEquals(0x10000001, install.getFlags());
    // The pending preference is cleared once the install intent is sent.
    assertNull(update.getString("pending_apk", null));
    // the installer reads the file through the provider (left open: closing a provider's descriptor
    // needs java.io opened to Robolectric under JDK 17)
    InputStream in = s.getContentResolver().openInputStream(install.getData());
    assertEquals(APK_SHA, sha256(in.readAllBytes()));
  }

  @Test
  public void aWrongHashIsRefusedAStaleApkIsDroppedAndSilentChecksSkipAPopuplessRelease() throws Exception {
    ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
    SettingsActivity s = c.get();
    // Replacing every '3' with '4' gives a hash that cannot match the served file.
    UpdateInfo tampered = new UpdateInfo(2, "1.1", "https://downloads.example/tv/SamIPTV-2.apk", "", false,
        APK_SHA.replace('3', '4'), true);
    new ActionTask(s, LifecycleOwnerKt.getLifecycleScope(s), tampered, 8).invoke(); // the offer's "Installer"
    // The download runs in the activity's lifecycle scope; the toast marks its end, within 20 s.
    assertTrue(Run.until(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
    assertEquals("Échec de l’installation : fichier modifié (empreinte)", ShadowToast.getTextOfLatestToast());
    // A file with the wrong hash is deleted, and no install intent is started.
    assertFalse(new File(s.getCacheDir(), "updates/SamIPTV-2.apk").exists());
    assertNull(shadowOf(s).getNextStartedActivity());

    // a pending file of the installed version (1) is stale: deleted with its preference
    File stale = new File(s.getCacheDir(), "updates/SamIPTV-1.apk");
    stale.getParentFile().mkdirs();
    Files.write(stale.toPath(), new byte[] {1});
    s.getSharedPreferences("samiptv_update", 0).edit().putString("pending_apk", stale.getAbsolutePath()).commit();
    StandInServer.reset();
    // The count before Home starts lets the test prove that its silent check adds no toast.
    int toasts = ShadowToast.shownToastCount();
    Run.start(HomeActivity.class, new Intent()); // its silent check
    // Polls through requests(), which returns "" on failure so the wait keeps going.
    assertTrue(Run.until(() -> requests().contains("GET updates.example/tv/update.json"), 8000));
    assertFalse(stale.exists());
    assertNull(s.getSharedPreferences("samiptv_update", 0).getString("pending_apk", null));
    // Gives the main looper one second so a dialog the check might post would show up.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); // popup false
    assertEquals(toasts, ShadowToast.shownToastCount()); // and no toast: silent
  }

  // ── helpers ───────────────────────────────────────────────────────────────────────────────

  /** The referral screen once its status request has been answered. */
  private static ParrainageActivity referral() {
    ParrainageActivity p = Run.start(ParrainageActivity.class, new Intent());
    // Waits for the status request to end (progress gone), allowing 20 s.
    assertTrue(Run.until(() -> p.findViewById(R.id.referral_progress).getVisibility() == View.GONE, 20000));
    return p;
  }

  private static void show(ParrainageActivity p, ParrainInfo status) {
    // Feeds a status straight to the loader that fills these views, as it would after a successful
    // answer.
    ReferralStatusLoaderKt.ReferralStatusLoader(p, status, p.findViewById(R.id.referral_status),
        p.findViewById(R.id.referral_code), (ProgressBar) p.findViewById(R.id.referral_progress));
  }

  private static Dialog share(ParrainageActivity p) {
    // Each click opens a new dialog; the latest one is the dialog just shown.
    p.findViewById(R.id.referral_share).performClick();
    return ShadowDialog.getLatestDialog();
  }

  private static ResolveInfo resolver(String pkg) {
    // The smallest ResolveInfo the package manager needs to resolve an intent: a package name and
    // an activity name.
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = pkg;
    info.activityInfo.name = pkg + ".Main";
    return info;
  }

  private ClipboardManager clipboard() {
    return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  private String clip() {
    // Reads the text of the first clip item; it assumes the clipboard holds a clip.
    return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
  }

  /** Clicks the card of the named novelty and returns the screen it opens (null if none). */
  private static Intent openCard(NouveautesActivity nv, String name) {
    List<?> rows = (List<?>) nv.adapter.getItems();
    int pos = -1;
    for (int i = 0; i < rows.size(); i++)
      if (rows.get(i) instanceof ContentItem && ((ContentItem) rows.get(i)).name.equals(name)) pos = i;
    RecyclerView list = nv.findViewById(R.id.list);
    list.scrollToPosition(pos);
    // Scrolling only posts layout; idling 200 ms binds the target's view holder so it can be
    // clicked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    list.findViewHolderForAdapterPosition(pos).itemView.performClick(); // a cached entry opens at once
    // The screen sets opening while it resolves the card; waiting for it to clear means any
    // activity start has already happened.
    assertTrue(Run.until(() -> !nv.opening, 8000));
    return shadowOf(nv).getNextStartedActivity();
  }

  private static String requests() {
    try {
      return StandInServer.requests();
    } catch (Exception e) {
      // An empty log makes contains() false, so polling continues.
      return "";
    }
  }

  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static String sha256(byte[] b) throws Exception {
    StringBuilder sb = new StringBuilder();
    // Each of the 32 digest bytes becomes two lowercase hex digits, giving the 64-character form
    // of APK_SHA.
    for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
    return sb.toString();
  }
}

package com.lorromex.samiptv;

import static com.lorromex.samiptv.ProfilesTest.byText;
import static com.lorromex.samiptv.ProfilesTest.dialogRoot;
import static com.lorromex.samiptv.ProfilesTest.text;
import static com.lorromex.samiptv.ProfilesTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.iptv.AppUtils;
import app.iptv.ProfileStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: the settings rows, and the profile editor they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  /**
   * The app's own preferences file is read directly, so the assertions check what was saved and
   * not only what the screen displays.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = context.getSharedPreferences("samiptv", 0);
  private SettingsActivity settings;

  @Before
  public void open() throws Exception {
    StandInServer.await();
    TestSession.signIn(context, "987654321098");
    settings = Run.start(SettingsActivity.class, new Intent());
  }

  @After
  public void signOut() {
    // The session lives in static fields, so clearing them keeps it from reaching tests of other
    // classes run in the same process.
    TestSession.signOut();
  }

  @Test
  public void parentalModeAndKidsPinChangeOnlyBehindThePin() {
    // The code given at sign-in is displayed as three groups of four digits separated by two
    // spaces.
    assertEquals("9876  5432  1098", text(settings, R.id.codeValue));
    assertEquals("18/12/2026", text(settings, R.id.sessionDate));
    assertEquals("v 1.0", text(settings, R.id.appVersion));
    assertEquals("Contrôle parental activé", text(settings, R.id.parentalStatus));
    click(R.id.rowParental);
    // While no kids PIN is stored, "1234" is refused and the parental flag stays on; the following
    // "0000" is accepted, so that is the PIN in force until one is set.
    typePin("1234");
    assertTrue(byText(dialogRoot(), "Code incorrect, réessayez").isShown());
    assertTrue(prefs.getBoolean("parental", true));
    typePin("0000");
    assertFalse(prefs.getBoolean("parental", true));
    assertEquals("Contrôle parental désactivé", text(settings, R.id.parentalStatus));
    assertEquals("Contrôle parental désactivé", ShadowToast.getTextOfLatestToast());

    // a new kids PIN, typed twice (a different second entry saves nothing), then guards the rows
    click(R.id.rowKidsPin);
    // The current PIN unlocks the change, then "4321" is the new entry and "4322" a mismatched
    // repeat that stores nothing; one more "4321" then saves it.
    typePin("0000");
    typePin("4321");
    typePin("4322");
    assertNull(prefs.getString("pin", null));
    typePin("4321");
    assertEquals("4321", prefs.getString("pin", null));
    // Once a kids PIN exists, "0000" no longer unlocks the row and the flag stays off; only the
    // new "4321" turns parental mode back on.
    click(R.id.rowParental);
    typePin("0000");
    assertFalse(prefs.getBoolean("parental", true));
    typePin("4321");
    assertTrue(prefs.getBoolean("parental", false));
  }

  @Test
  public void cityPlaybackModeAndExternalPlayerRowsStoreTheChoice() {
    click(R.id.rowMeteo);
    byText(dialogRoot(), "Sousse").performClick();
    assertEquals("Sousse", prefs.getString("weather_city", null));
    assertEquals("Sousse", text(settings, R.id.cityValue));

    // Player choices live in a separate preferences file; choosing the external player stores mode
    // 2, read here with a default of 1.
    SharedPreferences player = context.getSharedPreferences("samiptv_player", 0);
    click(R.id.rowPlayback);
    byText(dialogRoot(), "Lecteur externe").performClick();
    assertEquals(2, player.getInt("mode", 1));
    assertEquals("Lecteur externe", text(settings, R.id.playerModeValue));
    // No player is installed yet at this point, so choosing external mode also opens a notice
    // saying none was found.
    assertTrue(((TextView) dialogRoot().findViewById(R.id.dialogMessage)).getText().toString().startsWith("Aucun lecteur vidéo externe"));

    // Each call registers a fake activity for the view intent the app queries, so the player
    // picker lists both by their labels.
    install("org.videolan.vlc", "VLC");
    install("com.mxtech.videoplayer.ad", "MX Player");
    click(R.id.rowPlayer);
    byText(dialogRoot(), "MX Player").performClick();
    // The package of the chosen player is stored, not its label.
    assertEquals("com.mxtech.videoplayer.ad", player.getString("pkg", null));
    // the label is read back from where the choice was saved
    assertEquals("MX Player", text(settings, R.id.playerExternalValue));
    // Recreating the activity drops its views, so the label surviving it must come from the stored
    // package.
    settings.recreate();
    assertEquals("MX Player", text(settings, R.id.playerExternalValue));
  }

  @Test
  public void aboutDeviceUpdateProfilesAndSignOutRows() throws Exception {
    click(R.id.rowAbout);
    assertTrue(((TextView) dialogRoot().findViewById(R.id.dialogMessage)).getText().toString().contains("version 1.0"));
    click(R.id.rowDevice);
    assertTrue(((TextView) dialogRoot().findViewById(R.id.dialogMessage)).getText().toString().contains("HEVC (H.265) :"));
    StandInServer.reset();
    click(R.id.rowUpdate);
    // The update check runs in the background, so the log is polled for up to 4000 simulated ms;
    // requests() returns an empty string on failure, which keeps the polling going.
    assertTrue(Run.until(() -> requests().contains("updates.example/tv/update.json"), 4000));

    click(R.id.rowProfiles);
    assertEquals(ProfilesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    // Opening the profiles screen finishes settings, which is why a new instance is started for
    // the sign-out part.
    assertTrue(settings.isFinishing());

    SettingsActivity again = Run.start(SettingsActivity.class, new Intent());
    again.findViewById(R.id.rowLogout).performClick();
    byText(dialogRoot(), "Se déconnecter").performClick();
    Intent next = shadowOf(again).getNextStartedActivity();
    assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    // Both flags together make the activation screen replace the whole back stack, so back cannot
    // return to a signed-out settings screen.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    assertNull(prefs.getString("code", null));
    assertNull(AppUtils.session);
  }

  @Test
  public void theProfileEditorIsBehindThePinAndSavesSectionsAndPinOfCreatedProfiles() {
    // The profile is created through the store directly; its id is used to reread it after each
    // editor action.
    String sami = ProfileStore.createProfile(context, "Sami", false, null).id;
    click(R.id.rowProfilesEdit);
    // The editor opens only after the PIN; here no kids PIN was set, so "0000" is the one
    // accepted.
    typePin("0000");
    Intent edit = shadowOf(settings).getNextStartedActivity();
    assertEquals(ProfileSettingsActivity.class.getName(), edit.getComponent().getClassName());
    ProfileSettingsActivity editor = Run.start(ProfileSettingsActivity.class, edit);
    LinearLayout list = editor.findViewById(R.id.profile_list_panel);
    LinearLayout detail = editor.findViewById(R.id.profile_detail_panel);
    // the current built-in profile is shown without editors: the store keeps it as it is
    assertEquals(2, detail.getChildCount());
    row(list, "Sami").performClick();
    // Clicking a section row toggles that section, so live TV is removed while VOD stays.
    row(detail, "TV en direct").performClick();
    assertFalse(ProfileStore.findProfile(context, sami).sections.contains("live"));
    assertTrue(ProfileStore.findProfile(context, sami).sections.contains("vod"));
    row(detail, "Définir un code PIN").performClick();
    // The new profile PIN is entered and confirmed with the same four digits before it is saved.
    typePin("2468");
    typePin("2468");
    assertEquals("2468", ProfileStore.findProfile(context, sami).pin);
    assertEquals("Code PIN enregistré", ShadowToast.getTextOfLatestToast());
    row(detail, "Supprimer ce profil").performClick();
    // The primary button of the confirmation dialog performs the deletion; the store then returns
    // null for the id.
    dialogRoot().findViewById(R.id.dialogPrimary).performClick();
    assertNull(ProfileStore.findProfile(context, sami));
  }

  /** The clickable row holding the label [text]. */
  private static View row(View panel, String text) {
    // The label is found first, then the idle lets pending work settle; its parent is the row that
    // carries the click listener.
    View label = byText(panel, text);
    Run.idle(100);
    return (View) label.getParent();
  }

  private void click(int row) {
    settings.findViewById(row).performClick();
    // Each click is followed by 100 simulated ms so that the dialog or started activity it causes
    // is in place before the next step.
    Run.idle(100);
  }

  private void install(String pkg, String label) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = pkg;
    info.activityInfo.name = pkg + ".Player";
    info.nonLocalizedLabel = label;
    Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://example.com/live.m3u8"), "video/*");
    shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, info);
  }

  private static String requests() {
    try {
      return StandInServer.requests();
    } catch (Exception e) {
      // An empty log on failure lets callers treat a failed read as "not seen yet" instead of
      // throwing.
      return "";
    }
  }
}

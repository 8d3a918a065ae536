/*
 * Walks the profile flow under Robolectric: welcome countdown, the profile screen's avatars and
 * creation form, PIN keypads, the kids menu, the Jil space driven by rules fetched from
 * StandInServer, the academy levels, the goodbye screen and the exit dialog. Each test signs in
 * with the same code first and signs out after. State lives in ProfileStore (saved profiles and
 * the current id) and in shared preferences, which tests set directly before starting a screen and
 * read back after clicks. Dialogs are reached through ShadowDialog.getLatestDialog, so typePin and
 * the other dialog helpers always act on the most recently shown dialog, and a step that opens a
 * new dialog must come before the next typePin.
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
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.iptv.Profile;
import app.iptv.ProfileStore;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: welcome, profiles (switch, create, PINs, delete), kids menu, Jil screen, academy, goodbye. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void signIn() throws Exception {
    StandInServer.await();
    TestSession.signIn(context, "123456789012"); // a code the Jil rules list under "test"
  }

  @After
  public void signOut() {
    TestSession.signOut();
  }

  @Test
  public void welcomeCountsDownToProfilesAndTheKidsProfileOpensTheKidsMenu() {
    Intent intent = new Intent(context, WelcomeActivity.class).putExtra("msg", "Bienvenue Sami").putExtra("code", "123456789012");
    // The welcome intent carries a message and the code; the code is shown grouped by four with
    // double spaces.
    WelcomeActivity welcome = Run.start(WelcomeActivity.class, intent);
    assertEquals("Bienvenue Sami", text(welcome, R.id.welcomeMessage));
    assertEquals("Votre code : 1234  5678  9012", text(welcome, R.id.welcomeCode));
    assertEquals("Suite automatique dans 5 s", text(welcome, R.id.timer));
    // After 3.5 s of the 5 s countdown the screen is still open; waiting up to 2.5 s more crosses
    // 5 s and must start the profiles screen and finish.
    Run.idle(3500);
    assertFalse(welcome.isFinishing());
    Intent next = Run.nextStarted(welcome, 2500);
    assertEquals(ProfilesActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(welcome.isFinishing());
    // OK does not wait for the countdown
    WelcomeActivity again = Run.start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
    assertEquals(View.GONE, again.findViewById(R.id.welcomeCode).getVisibility());
    again.findViewById(R.id.welcomeOk).performClick();
    assertEquals(ProfilesActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

    ProfilesActivity profiles = Run.start(ProfilesActivity.class, next);
    // Choosing the kids avatar stores "kids" as the current profile and opens the kids menu in a
    // fresh task.
    avatar(profiles, "Enfants").performClick();
    Intent kidsIntent = Run.nextStarted(profiles, 500);
    assertEquals(KidsActivity.class.getName(), kidsIntent.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, kidsIntent.getFlags() & 0x10008000);
    assertEquals("kids", ProfileStore.currentProfileId(context));
    KidsActivity kids = Run.start(KidsActivity.class, kidsIntent);
    kids.findViewById(R.id.kids_cartoons).performClick();
    assertEquals("kids_cartoons", shadowOf(kids).getNextStartedActivity().getStringExtra("mode"));
  }

  @Test
  public void createdProfilesKeepSixteenCharactersAndTheirPinGuardsTheSwitch() {
    ProfilesActivity profiles = Run.start(ProfilesActivity.class, new Intent());
    avatar(profiles, "Ajouter").performClick();
    View form = dialogRoot();
    EditText name = find(form, EditText.class, null);
    // 21 characters typed; the stored name keeps the first 16, "Une famille nomb".
    name.setText("Une famille nombreuse");
    // The tick is clicked on the label's parent row, not on the label itself.
    parent(form, "Protéger par un code PIN").performClick();
    byText(form, "Créer").performClick();
    Run.idle(200);
    typePin("1234"); // chosen
    typePin("1234"); // confirmed
    Profile created = byName("Une famille nomb");
    assertNotNull("the name is cut to 16 characters", created);
    assertEquals("1234", created.pin);
    assertNotNull(avatar(profiles, "Une famille nomb"));

    // a kids profile gets no PIN even with the PIN row ticked first
    avatar(profiles, "Ajouter").performClick();
    form = dialogRoot();
    find(form, EditText.class, null).setText("Petit");
    parent(form, "Protéger par un code PIN").performClick();
    parent(form, "Profil enfant").performClick();
    assertFalse(byText(form, "Protéger par un code PIN").isShown());
    byText(form, "Créer").performClick();
    assertTrue(byName("Petit").kids);
    assertNull(byName("Petit").pin);

    // switching to the protected profile: a wrong PIN keeps the screen, its own PIN opens the home
    avatar(profiles, "Une famille nomb").performClick();
    Run.idle(100);
    // The PIN dialog's title names the profile being opened; a wrong code shows the error text and
    // starts nothing.
    assertEquals("Code PIN de Une famille nomb", ((TextView) dialogRoot().findViewById(R.id.dialogTitle)).getText().toString());
    typePin("0000");
    assertTrue(byText(dialogRoot(), "Code incorrect, réessayez").isShown());
    assertNull(shadowOf(profiles).getNextStartedActivity());
    typePin("1234");
    Intent home = Run.nextStarted(profiles, 500);
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    assertEquals(created.id, ProfileStore.currentProfileId(context));
  }

  @Test
  public void theHomeSwitcherAsksForThePinOfTheProfileBeingLeft() {
    // The guest profile gets PIN 4321 and is made current before the home screen opens.
    Profile guest = ProfileStore.createProfile(context, "Invité", false, "4321");
    ProfileStore.setCurrentProfile(context, guest.id);
    HomeActivity home = Run.start(HomeActivity.class, new Intent());
    home.findViewById(R.id.switchProfileBtn).performClick();
    // The target avatar lives inside the switcher dialog; its circle is clicked, yet the PIN asked
    // for is the guest's, the profile being left.
    parent(dialogRoot(), "Enfants").findViewById(R.id.avatarCircle).performClick();
    Run.idle(100);
    assertEquals("Code PIN de Invité", ((TextView) dialogRoot().findViewById(R.id.dialogTitle)).getText().toString());
    typePin("0000");
    assertNull(shadowOf(home).getNextStartedActivity());
    assertEquals(guest.id, ProfileStore.currentProfileId(context));
    typePin("4321");
    assertEquals(KidsActivity.class.getName(), Run.nextStarted(home, 500).getComponent().getClassName());
    assertEquals("kids", ProfileStore.currentProfileId(context));
  }

  @Test
  public void onlyCreatedProfilesAreDeletedAndOnlyBehindTheParentalPin() {
    ProfileStore.createProfile(context, "Invité", false, null);
    ProfilesActivity profiles = Run.start(ProfilesActivity.class, new Intent());
    // Clearing dialogs first means a null latest dialog proves the long press on the built-in
    // profile opened none.
    ShadowDialog.reset();
    avatar(profiles, "Enfants").performLongClick();
    assertNull("no deletion offered for a built-in profile", ShadowDialog.getLatestDialog());
    avatar(profiles, "Invité").performLongClick();
    byText(dialogRoot(), "Supprimer").performClick();
    Run.idle(100);
    // Deletion needs the parental PIN: 1111 is refused and the profile stays, 0000 removes it from
    // the store and from the row.
    typePin("1111");
    assertNotNull(byName("Invité"));
    typePin("0000");
    assertNull(byName("Invité"));
    assertNull(avatar(profiles, "Invité"));
    // Even a direct store call leaves the built-in kids profile in place.
    ProfileStore.deleteProfile(context, "kids");
    assertNotNull(byName("Enfants"));
  }

  @Test
  public void theKidsMenuOpensItsModesAndLeavesOnlyWithTheParentalPin() {
    ProfileStore.setCurrentProfile(context, "kids");
    // commit() stores the config before the kids menu reads it; listing "quran" as hidden removes
    // that button.
    context.getSharedPreferences("samiptv_config", 0).edit().putString("json", "{\"hidden\":[\"quran\"]}").commit();
    KidsActivity kids = Run.start(KidsActivity.class, new Intent(context, KidsActivity.class));
    assertEquals(View.GONE, kids.findViewById(R.id.kids_quran).getVisibility());
    // getNextStartedActivity takes intents off the queue, so each check sees the one started by
    // the click just before it.
    kids.findViewById(R.id.kids_live).performClick();
    Intent live = shadowOf(kids).getNextStartedActivity();
    assertEquals(BrowseActivity.class.getName(), live.getComponent().getClassName());
    assertEquals("live", live.getStringExtra("mode"));
    assertTrue(live.getBooleanExtra("kids", false));
    kids.findViewById(R.id.kids_songs).performClick();
    assertEquals("kids_songs", shadowOf(kids).getNextStartedActivity().getStringExtra("mode"));
    kids.findViewById(R.id.kids_academy).performClick();
    assertEquals(AcademyActivity.class.getName(), shadowOf(kids).getNextStartedActivity().getComponent().getClassName());
    kids.findViewById(R.id.kids_profiles).performClick();
    // Leaving the kids menu for profiles needs the parental PIN: 9999 starts nothing, 0000 opens
    // profiles and finishes the menu.
    typePin("9999");
    assertNull(shadowOf(kids).getNextStartedActivity());
    typePin("0000");
    assertEquals(ProfilesActivity.class.getName(), shadowOf(kids).getNextStartedActivity().getComponent().getClassName());
    assertTrue(kids.isFinishing());
  }

  @Test
  public void theJilSpaceFollowsItsRulesBannerAndLevels() throws Exception {
    // Emptying the log first proves the jil.json request comes from this screen; the Jil avatar
    // appears only once the rules are read, polled for up to 4 s.
    StandInServer.reset();
    ProfilesActivity profiles = Run.start(ProfilesActivity.class, new Intent());
    // the stored code is under "test" in the rules: the "jil" avatar comes once they are read
    assertTrue(Run.until(() -> avatar(profiles, "الجيل الذهبي") != null, 4000));
    assertTrue(StandInServer.requests().contains("GET config.example/jil.json"));
    avatar(profiles, "الجيل الذهبي").performClick();
    Intent jilIntent = Run.nextStarted(profiles, 500);
    assertEquals(JilActivity.class.getName(), jilIntent.getComponent().getClassName());
    JilActivity jil = Run.start(JilActivity.class, jilIntent);
    assertEquals("ليالي رمضان كيف زمان", text(jil, R.id.jil_banner_title));
    assertEquals("REWIND · 1990", text(jil, R.id.jil_banner_tag));
    assertTrue(text(jil, R.id.jil_clock).matches("\\d\\d:\\d\\d"));
    // six levels offered, "masrah" hidden
    ViewGroup levels = jil.findViewById(R.id.jil_levels);
    // Six level views are built and the hidden level's title is absent; the banner starts its own
    // level with mode, level and title extras.
    assertEquals(6, levels.getChildCount());
    assertNull(byText(levels, "مسرحيات زمان"));
    jil.findViewById(R.id.jil_banner).performClick();
    Intent level = shadowOf(jil).getNextStartedActivity();
    assertEquals("jil", level.getStringExtra("mode"));
    assertEquals("masri", level.getStringExtra("level"));
    assertEquals("مسلسلات زمان مصرية", level.getStringExtra("title"));
    // the banner's level opens on entries of the masri catalogue, not on "Aucun résultat"
    EmissionsActivity masri = Run.start(EmissionsActivity.class, level);
    // The level screen loads its catalogue in the background; non-empty items mean it did not land
    // on an empty result.
    assertTrue(Run.until(() -> !masri.videoAdapter.items.isEmpty(), 4000));
    assertTrue(Run.until(() -> text(jil, R.id.jil_weather).contains("Tunis"), 4000));
  }

  @Test
  public void jilRulesSwitchTheSpaceOffForCodesTheyDoNotList() throws Exception {
    // Signs in again with a code the rules do not list, while the space is forced on and Jil is
    // the current profile; once the rules are read the avatar goes and the current profile falls
    // back to "main".
    TestSession.signIn(context, "111122223333");
    context.getSharedPreferences("samiptv_jil", 0).edit().putBoolean("on", true).commit();
    ProfileStore.setCurrentProfile(context, "jil");
    assertNotNull(ProfileStore.findProfile(context, "jil"));
    ProfilesActivity profiles = Run.start(ProfilesActivity.class, new Intent());
    assertTrue(Run.until(() -> avatar(profiles, "الجيل الذهبي") == null, 4000));
    assertEquals("main", ProfileStore.currentProfileId(context));
  }

  @Test
  public void academyOpensTheOfferedYearsAndLockedYearsOnlyToast() {
    AcademyActivity academy = Run.start(AcademyActivity.class, new Intent());
    // A locked level is drawn translucent once the offered levels load; clicking it only toasts,
    // an offered one starts EmissionsActivity in academy mode.
    assertTrue(Run.until(() -> academy.getLevelViews().get("7eb").getAlpha() < 1f, 4000));
    assertEquals(1f, academy.getLevelViews().get("bac").getAlpha(), 0f);
    academy.getLevelViews().get("7eb").performClick();
    assertNull(shadowOf(academy).getNextStartedActivity());
    assertEquals("Le niveau « 7ème de base » n’est pas disponible pour ce profil", ShadowToast.getTextOfLatestToast());
    academy.getLevelViews().get("bac").performClick();
    Intent year = shadowOf(academy).getNextStartedActivity();
    assertEquals(EmissionsActivity.class.getName(), year.getComponent().getClassName());
    assertEquals("academy", year.getStringExtra("mode"));
    assertEquals("bac", year.getStringExtra("level"));
    assertEquals("Baccalauréat", year.getStringExtra("title"));
  }

  @Test
  public void goodbyeAndTheExitDialogEndTheApp() {
    long start = SystemClock.uptimeMillis();
    GoodbyeActivity goodbye = Run.start(GoodbyeActivity.class, new Intent());
    assertTrue(Run.until(goodbye::isFinishing, 2500));
    // The screen must close on its own about 1600 ms after start, within 60 ms, on the uptime
    // clock Robolectric advances; pressing OK closes it at once.
    assertEquals(1600, SystemClock.uptimeMillis() - start, 60);
    GoodbyeActivity pressed = Run.start(GoodbyeActivity.class, new Intent());
    pressed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    assertTrue(pressed.isFinishing());

    ScoreHomeActivity score = Run.start(ScoreHomeActivity.class, new Intent());
    // Back opens the exit dialog; "Non" keeps the activity, a second back and "Oui, quitter"
    // finishes it.
    score.onBackPressed();
    Dialog exit = ShadowDialog.getLatestDialog();
    byText(exit.getWindow().getDecorView(), "Non").performClick();
    assertFalse(score.isFinishing());
    score.onBackPressed();
    byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Oui, quitter").performClick();
    assertTrue(score.isFinishing());
  }

  // ── helpers ─────────────────────────────────────────────────────────────────────────────────

  private Profile byName(String name) {
    // Exact name match over the stored list; null when no profile has that name.
    for (Object p : (List<?>) ProfileStore.loadProfiles(context)) if (((Profile) p).name.equals(name)) return (Profile) p;
    return null;
  }

  /** The focusable circle of the profile avatar named [name] (null when absent). */
  static View avatar(Activity activity, String name) {
    LinearLayout row = activity.findViewById(R.id.profiles_row);
    for (int i = 0; i < row.getChildCount(); i++) {
      View circle = row.getChildAt(i).findViewById(R.id.avatarCircle);
      // Matched on the circle's content description, not on a visible label.
      if (circle != null && name.contentEquals(circle.getContentDescription())) return circle;
    }
    return null;
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static View dialogRoot() {
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  /** Types the digits on the latest PIN dialog's keypad, then lets its check (150 ms) and what it posts run. */
  static void typePin(String pin) {
    View root = dialogRoot();
    // Each digit key is found by its exact single-character text in the latest dialog.
    for (char c : pin.toCharArray()) byText(root, String.valueOf(c)).performClick();
    Run.idle(400);
  }

  /** The row holding the label [text]. */
  static View parent(View root, String text) {
    // Parent of the first view whose text equals the label.
    return (View) byText(root, text).getParent();
  }

  static View byText(View root, String text) {
    return find(root, TextView.class, text);
  }

  /** The first view of [type] under [root] (with exactly [text] when given), depth first. */
  static <T extends View> T find(View root, Class<T> type, String text) {
    // When text is given the match is cast to TextView, so type must then be TextView or a
    // subclass; with null text the first view of that type wins.
    if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type, text);
        if (found != null) return found;
      }
    }
    return null;
  }
}

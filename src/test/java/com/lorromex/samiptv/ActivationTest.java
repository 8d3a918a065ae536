/*
 * Drives ActivationActivity under Robolectric through code entry from keypad, remote and keyboard,
 * sponsor-code mode, submission, device restore, and then the sign-in that opens the session read
 * by GuideActivity and the IptvApi loaders. setUp signs out, wipes the "samiptv" and
 * "samiptv_config" preferences and resets StandInServer, so the requests() log and the stored
 * values each test asserts on come from that test alone. Screens are built with start(), and the
 * helpers read the twelve boxes, find keypad buttons by their label and send digits or key events.
 * Network-bound actions are awaited by polling the activity's loading flag with Run.until, up to
 * 10000 ms.
 */
package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import app.iptv.AppUtils;
import app.iptv.IptvApi;
import app.iptv.LoginLinks;
import app.iptv.PreferenceStore;
import app.iptv.RegisterResult;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8: the activation screen (code entry, sponsor code, submission refused by the licence
 * stand-in, restore) and the login behind the check, driven through the real activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
  /**
   * The application context is shared by the raw preference files and by PreferenceStore, so
   * values written here are what the activity and the session code read.
   */
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Reopened in each setUp; tests write code, last_code or stbid into it before start() so the
   * screen finds them when it is built.
   */
  private SharedPreferences prefs;

  @Before
  public void setUp() throws Exception {
    StandInServer.await();
    TestSession.signOut();
    prefs = context.getSharedPreferences("samiptv", 0);
    // commit() writes synchronously, so the cleared file is on disk before any activity of the
    // test reads it; apply() would leave that order open.
    prefs.edit().clear().commit();
    // With this file empty there is no config, which is the case where the sponsor row is shown.
    context.getSharedPreferences("samiptv_config", 0).edit().clear().commit();
    // Reset comes after the sign-out so the log read by StandInServer.requests() holds only this
    // test's traffic.
    StandInServer.reset();
  }

  @After
  public void tearDown() {
    TestSession.signOut();
  }

  // ── job 1: code entry ─────────────────────────────────────────────────────────────────────

  @Test
  public void keypadRemoteAndKeyboardFillTheTwelveBoxesAndTheStoredCodePreFills() {
    // The stored dash is not a digit, so "1234-56" fills the boxes as "123456".
    prefs.edit().putString("code", "1234-56").commit();
    ActivationActivity a = start();
    assertEquals("123456", boxes(a));
    String stbId = new PreferenceStore(context).getStbId();
    assertEquals("ID : " + stbId + " · " + PreferenceStore.deviceName(), text(a, R.id.info_line));
    assertTrue(a.activateBtn.isEnabled());

    key(a, "7").performClick();                       // on-screen keypad
    press(a, KeyEvent.KEYCODE_8);                      // remote digit key
    press(a, KeyEvent.KEYCODE_NUMPAD_9);               // keyboard numpad
    // Each of the three input paths adds one digit after the pre-filled six: 123456 then 7, 8, 9.
    assertEquals("123456789", boxes(a));
    press(a, KeyEvent.KEYCODE_DEL);                    // keyboard erase
    key(a, "⌫").performClick();                        // keypad erase
    // Two erasures from 123456789 leave 1234567.
    assertEquals("1234567", boxes(a));
    for (String d : new String[] {"1", "2", "3", "4", "5", "6"}) key(a, d).performClick();
    // Seven digits plus six clicks would be thirteen; the boxes stop at twelve, so the final "6"
    // never lands.
    assertEquals("123456712345", boxes(a));            // a 13th digit is dropped
    assertFalse(key(a, "5").performLongClick());       // only ⌫ has a long press
    assertTrue(key(a, "⌫").performLongClick());        // long press on ⌫ clears the code
    assertEquals("", boxes(a));
    // With no digits left the activate button turns off again.
    assertFalse(a.activateBtn.isEnabled());
    key(a, "⌫").performClick();                        // erasing nothing stays empty
    assertEquals("", boxes(a));
  }

  // ── job 2: sponsor code ───────────────────────────────────────────────────────────────────

  @Test
  public void sponsorModeTakesSixDigitsAndSendsThemWithTheSamPrefix() throws Exception {
    ActivationActivity a = start();
    View row = a.findViewById(R.id.parrain_row);
    assertEquals(View.VISIBLE, row.getVisibility());  // no config: parrainage allowed
    type(a, "123456789012");
    assertTrue(row.requestFocus());                    // moving onto the row selects sponsor mode
    assertTrue(a.parrainMode);
    assertTrue(row.isSelected());
    // The underscore marks the next free slot of the six sponsor digits.
    assertEquals("SAM-_", text(a, R.id.parrain_name));
    assertEquals(View.VISIBLE, a.parrainHint.getVisibility());
    type(a, "1234567");                                // the 7th digit is dropped
    assertEquals("SAM-123456", text(a, R.id.parrain_name));
    // While sponsor mode is on, typed digits go only to the sponsor code.
    assertEquals("123456789012", boxes(a));           // the code boxes are untouched
    key(a, "⌫").performClick();
    assertEquals("SAM-12345_", text(a, R.id.parrain_name));
    // Clicking the code boxes ends sponsor mode, and the hint text switches to say so.
    a.findViewById(R.id.digits).performClick();        // back to the code
    assertFalse(a.parrainMode);
    assertEquals("✍ Le clavier écrit maintenant dans le code", a.parrainHint.getText().toString());
    row.performClick();
    assertTrue(a.parrainMode);
    assertTrue(a.findViewById(R.id.digits).requestFocus());   // moving onto the code leaves it
    assertFalse(a.parrainMode);
    row.performClick();
    // In sponsor mode the long press empties only the sponsor digits, which is why the twelve code
    // digits survive.
    key(a, "⌫").performLongClick();                    // clears the sponsor code only
    assertEquals("123456789012", boxes(a));
    key(a, "⌫").performClick();                        // erasing an empty sponsor code leaves the mode
    assertFalse(a.parrainMode);

    row.performClick();
    type(a, "123456");
    a.activateBtn.performClick();
    // The request runs in the background; the test waits until loading drops or ten seconds pass.
    assertTrue(Run.until(() -> !a.loading, 10000));
    String seen = StandInServer.requests();
    // The sponsor digits are sent after the code and stbid with the "SAM-" prefix added; seen is
    // the failure message so a mismatch prints the whole log.
    assertTrue(seen, seen.contains("code=123456789012&stbid=" + a.prefs.getStbId() + "&parrain=SAM-123456"));
    // The server answers with a message naming the unknown sponsor code, and the screen shows it
    // as is.
    assertEquals("Code parrain SAM-123456 inconnu.", shownMessage(a));
  }

  @Test
  public void sponsorRowHiddenWhenTheConfigDisablesParrainage() {
    context.getSharedPreferences("samiptv_config", 0).edit().putString("json", "{\"parrainage\":false}").commit();
    ActivationActivity a = start();
    assertEquals(View.GONE, a.findViewById(R.id.parrain_row).getVisibility());
    assertEquals(View.GONE, a.parrainHint.getVisibility());
  }

  // ── job 3: submit ─────────────────────────────────────────────────────────────────────────

  @Test
  public void submitPostsRegistrationAndShowsTheLicenceRefusal() throws Exception {
    ActivationActivity a = start();
    type(a, "123456789012");
    a.activateBtn.performClick();
    // The loading state, spinner and disabled button are all set at the click, before any answer
    // arrives.
    assertTrue(a.loading);
    assertEquals(View.VISIBLE, a.progress.getVisibility());
    assertFalse(a.activateBtn.isEnabled());
    key(a, "1").performClick();                        // input is ignored while loading
    assertEquals("123456789012", boxes(a));

    assertTrue(Run.until(() -> !a.loading, 10000));
    assertEquals(View.GONE, a.progress.getVisibility());
    assertEquals("Code refusé par le serveur de licence.", shownMessage(a));
    String seen = StandInServer.requests();
    assertTrue(seen, seen.contains("POST service.example/api/register_score.php body=model="));
    // The body starts with model= and carries the twelve digits and the device id further on.
    assertTrue(seen, seen.contains("&code=123456789012&stbid=" + a.prefs.getStbId()));
    assertFalse(seen, seen.contains("parrain"));       // an empty sponsor code is not sent
    assertFalse(seen, seen.contains("signin.example")); // no login after a refusal
    // A refusal leaves no session, no stored code and no started activity.
    assertNull(AppUtils.session);                      // the check stays closed
    assertNull(a.prefs.getCode());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void codeUnderFourDigitsIsRefusedOnScreenWithNoRequest() throws Exception {
    ActivationActivity a = start();
    type(a, "123");
    assertFalse(a.activateBtn.isEnabled());
    // The activate button is off under four digits, but the keypad's ✓ key still runs the check
    // and shows the local error.
    key(a, "✓").performClick();
    assertFalse(a.loading);
    assertEquals(a.getString(R.string.err_invalid_code), shownMessage(a));
    // Half a second of idling gives any wrongly sent request time to reach the log before the test
    // checks it is absent.
    Run.idle(500);
    assertFalse(StandInServer.requests().contains("register_score"));
  }

  @Test
  public void refusalWithoutMessageShowsTheDefaultText() throws Exception {
    ActivationActivity a = start();
    type(a, "1234");                                   // accepted by the screen, not a licence code
    key(a, "✓").performClick();
    assertTrue(a.loading);
    assertTrue(Run.until(() -> !a.loading, 10000));
    // Four digits pass the screen's check and are sent.
    assertTrue(StandInServer.requests().contains("&code=1234&stbid="));
    // The server refuses without a text, so the screen falls back to its own default.
    assertEquals("Code invalide ou expiré", shownMessage(a));
    key(a, "5").performClick();                        // typing again hides the message
    assertEquals(View.GONE, a.message.getVisibility());
  }

  // ── job 4: restore my code ────────────────────────────────────────────────────────────────

  @Test
  public void restorePostsTheDeviceAndShowsTheServerMessageOrTheDefault() throws Exception {
    // A fixed stbid is stored before start() so the restore request carries a known device id.
    prefs.edit().putString("stbid", "A1B2C3D4E5F60718").commit();
    ActivationActivity a = start();
    restore(a);
    String seen = StandInServer.requests();
    // Restore goes to a different host than registration and sends stbid first, then model and
    // mac.
    assertTrue(seen, seen.contains("POST backend.example/app/restore_score.php body=stbid=A1B2C3D4E5F60718&model="));
    assertTrue(seen, seen.contains("&mac="));
    assertEquals("Cet appareil n’a plus de code actif : son abonnement a été résilié.", shownMessage(a));
    // When the server reports the subscription ended, no code is put into the boxes.
    assertEquals("", boxes(a));

    a.finish();
    // A device id the server has no entry for makes it answer without a message, so b shows
    // account_validation_failed.
    prefs.edit().putString("stbid", "99AA88BB77CC66DD").commit();   // a device the server does not know
    ActivationActivity b = start();
    restore(b);
    assertEquals(b.getString(R.string.account_validation_failed), shownMessage(b));
    assertFalse(b.loading);
  }

  @Test
  public void restoreWithoutCodeFallsBackToTheLastStoredCodeAndSubmitsIt() throws Exception {
    // last_code is stored with dashes; the boxes below show it without them.
    prefs.edit().putString("stbid", "0F1E2D3C4B5A6978").putString("last_code", "4444-5555-6666").commit();
    ActivationActivity a = start();
    assertEquals("", boxes(a));                       // only "code" pre-fills
    restore(a);
    // The server finds no single code, so the screen toasts its message, takes last_code and
    // submits it.
    assertEquals("Plusieurs codes pour cet appareil : contactez votre revendeur.", ShadowToast.getTextOfLatestToast());
    assertEquals("444455556666", boxes(a));
    assertTrue(StandInServer.requests().contains("&code=444455556666&stbid=0F1E2D3C4B5A6978"));
    // That automatic submission is refused like any other, and its message replaces the toast's.
    assertEquals("Code déjà activé sur un autre appareil.", shownMessage(a));
  }

  // ── job 5: the login behind the check ─────────────────────────────────────────────────────

  @Test
  public void loginBehindTheCheckStoresTheSessionThatTheGateAndTheLoadersRead() throws Exception {
    // TestSession.signIn registers and logs in with the code; the u, p and t values below are the
    // code with a one-letter prefix, as the server derives them.
    LoginLinks links = TestSession.signIn(context, "123456789012");
    String stbId = new PreferenceStore(context).getStbId();
    String seen = StandInServer.requests();
    assertTrue(seen, seen.contains("POST signin.example/login.php body=user=u123456789012&pass=p123456789012"
        + "&token=t123456789012&code=123456789012&stbid=" + stbId));
    String[] all = {links.catLink, links.channelsLink, links.epgLink, links.catVodLink, links.vodsLink,
        links.vodInfoLink, links.catSeriesLink, links.seriesLink, links.serieInfoLink};
    for (String link : all) assertTrue(link, link.startsWith("https://api.tvservice.example/catalog/"));
    // All nine links share the catalogue prefix yet must be nine different URLs.
    assertEquals(9, java.util.Arrays.stream(all).distinct().count());
    assertFalse(links.token.isEmpty());
    assertFalse(links.token.equals("t123456789012"));  // the sign-in's token replaces the registration's
    // The links returned by sign-in are the same session that requireSession hands to the loaders.
    assertEquals(links, IptvApi.INSTANCE.requireSession());
    assertEquals("123456789012", prefs.getString("code", null));
    // Login stores the code under both keys, so a later restore can fall back to last_code.
    assertEquals("123456789012", prefs.getString("last_code", null));

    // runBlocking lets Java call the suspend loader; the lambda passes on the continuation it is
    // given.
    List<?> categories = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> IptvApi.INSTANCE.loadCategories(links.catLink, cont));
    assertFalse(categories.isEmpty());                 // the catalogue accepted the session's token
    // The catalogue request carries the session's token, not the registration's.
    assertTrue(StandInServer.requests().contains("POST api.tvservice.example/catalog/live_categories.php body=token=" + links.token));

    GuideActivity gated = Robolectric.buildActivity(GuideActivity.class).setup().get();
    assertFalse(gated.isFinishing());                  // the gate lets the screen run
    assertNotNull(gated.findViewById(R.id.gd_list));
    Intent next = shadowOf(gated).getNextStartedActivity();
    // Starting some other screen is allowed; only a redirect to the splash screen would mean the
    // gate refused.
    assertTrue(next == null || !SplashActivity.class.getName().equals(next.getComponent().getClassName()));
  }

  @Test
  public void withoutSessionTheGateAndTheLoadersRefuseAndTheSignInNeedsCodeAndDevice() throws Exception {
    // With no session the guide finishes at once and sends the user to the splash screen.
    GuideActivity gated = Robolectric.buildActivity(GuideActivity.class).setup().get();
    assertTrue(gated.isFinishing());
    assertEquals(SplashActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());
    try {
      IptvApi.INSTANCE.requireSession();
      throw new AssertionError("a loader ran without session");
    } catch (Exception e) {
      assertEquals("Session expirée", e.getMessage());
    }
    // The empty code argument to login below is what must be refused, even though the registration
    // result marks success.
    RegisterResult noCode = new RegisterResult(true, "u", "p", "t", "https://signin.example/login.php", "", "", 0, 0);
    try {
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, cont) -> IptvApi.INSTANCE.login(noCode, "", "ABC", cont));
      throw new AssertionError("signed in without a code");
    } catch (Exception e) {
      assertEquals("Code ou appareil manquant", e.getMessage());
    }
    // The failed sign-in leaves AppUtils.session empty.
    assertNull(AppUtils.session);
  }

  // ── helpers ───────────────────────────────────────────────────────────────────────────────

  /**
   * The screen as a TV shows it: onCreate puts the focus on key 5, which Robolectric refuses while
   * the window is not attached yet (it starts in touch mode), so the focus is given again here.
   */
  private ActivationActivity start() {
    ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
    assertTrue(key(a, "5").requestFocus());
    return a;
  }

  /**
   * Empty boxes add nothing, so the result is just the digits entered, in order, and "" when none
   * are.
   */
  private static String boxes(ActivationActivity a) {
    StringBuilder sb = new StringBuilder();
    for (TextView box : a.boxes) sb.append(box.getText());
    return sb.toString();
  }

  private static String text(ActivationActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Asserting visibility first makes a hidden message fail the test rather than return stale text.
   */
  private static String shownMessage(ActivationActivity a) {
    assertEquals(View.VISIBLE, a.message.getVisibility());
    return a.message.getText().toString();
  }

  /**
   * Keys are found by their label, so a renamed key breaks the lookup with an AssertionError; each
   * keypad child is cast to Button.
   */
  private static Button key(ActivationActivity a, String label) {
    ViewGroup keypad = a.findViewById(R.id.keypad);
    for (int i = 0; i < keypad.getChildCount(); i++) {
      Button b = (Button) keypad.getChildAt(i);
      if (b.getText().toString().equals(label)) return b;
    }
    throw new AssertionError("no key " + label);
  }

  /**
   * Each character clicks the key with that label, so only digit characters can be typed this way.
   */
  private static void type(ActivationActivity a, String digits) {
    for (char c : digits.toCharArray()) key(a, String.valueOf(c)).performClick();
  }

  /**
   * Sending both down and up mirrors a real key press, whichever of the two the activity acts on.
   */
  private static void press(ActivationActivity a, int keyCode) {
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  /**
   * Restore must start loading at the click; the helper then waits up to ten seconds for it to
   * end.
   */
  private static void restore(ActivationActivity a) {
    a.findViewById(R.id.restore_btn).performClick();
    assertTrue(a.loading);
    assertTrue(Run.until(() -> !a.loading, 10000));
  }
}

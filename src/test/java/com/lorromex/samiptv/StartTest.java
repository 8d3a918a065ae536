package com.lorromex.samiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, then the activation screen, with the stand-in server behind the app's hosts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void standIn() throws Exception {
    StandInServer.await();
  }

  @Test
  public void withoutStoredCodeTheSplashOpensActivationWithKeypadAndCodeBoxes() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // nextStarted polls for up to 4000 simulated ms and returns null if the splash never started
    // anything, which the next assertion reports.
    Intent next = Run.nextStarted(splash, 4000);
    assertNotNull("splash opened nothing", next);
    assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());
    ActivationActivity activation = Run.start(ActivationActivity.class, next);
    // Twelve code boxes match the twelve-digit code; the keypad also has twelve keys.
    assertEquals(12, ((ViewGroup) activation.findViewById(R.id.digits)).getChildCount());
    ViewGroup keypad = activation.findViewById(R.id.keypad);
    assertEquals(12, keypad.getChildCount());
    assertTrue(keypad.isShown());
    // the splash refreshed the config and the events from the stand-in meanwhile
    assertTrue(Run.until(() -> stored("samiptv_events").contains("derby"), 4000));
    assertTrue(stored("samiptv_config").contains("parrainage"));
  }

  @Test
  public void storedCodeIsRefusedByTheLicenceServerAndActivationShowsWhy() throws Exception {
    // commit writes synchronously, so the code is in place before the splash reads it.
    context.getSharedPreferences("samiptv", 0).edit().putString("code", "123456789012").commit();
    // The log is cleared so the request checks below only see the registration made by this
    // launch.
    StandInServer.reset();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // A longer 8000 ms budget leaves room for the registration round trip before the splash moves
    // on.
    Intent next = Run.nextStarted(splash, 8000);
    assertNotNull("splash opened nothing", next);
    assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    String error = next.getStringExtra("error");
    assertEquals("Code refusé par le serveur de licence.", error);
    // The refusal follows a POST to the registration endpoint carrying the stored code as a form
    // field.
    assertTrue(StandInServer.requests().contains("POST service.example/api/register_score.php"));
    assertTrue(StandInServer.requests().contains("code=123456789012"));
    ActivationActivity activation = Run.start(ActivationActivity.class, next);
    TextView message = activation.findViewById(R.id.message);
    assertEquals(View.VISIBLE, message.getVisibility());
    // The activation screen shows the error extra unchanged and makes its message view visible.
    assertEquals(error, message.getText().toString());
  }

  @Test
  public void configAndEventsFromTheStandInAreKeptInTheirPrefs() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Both files are polled until non-empty, since config and events arrive from separate
    // requests.
    assertTrue(Run.until(() -> !stored("samiptv_config").isEmpty() && !stored("samiptv_events").isEmpty(), 4000));
    JSONObject config = new JSONObject(stored("samiptv_config"));
    assertTrue(config.getBoolean("parrainage"));
    assertEquals("cuisine", config.getJSONArray("hidden").getString(0));
    JSONObject events = new JSONObject(stored("samiptv_events"));
    assertEquals(4, events.getJSONArray("events").length());
    splash.finish();
  }

  /**
   * Each file keeps its JSON under the "json" key; "" when absent lets callers use isEmpty and
   * contains without null checks.
   */
  private String stored(String file) {
    return context.getSharedPreferences(file, 0).getString("json", "");
  }
}

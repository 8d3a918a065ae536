package com.lorromex.samiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric (its host here) from the manifest's launcher activity,
 * or from the screen named by -Dlaunch.activity, follows each activity started, prints the activity
 * reached and the texts shown, and draws the screen into target/screen.png (1920x1080 TV).
 *   mvn -q test -Dtest=Launch [-Dlaunch.activity=.HomeActivity] [-Dlaunch.code=123456789012]
 *       [-Dlaunch.signin=true] [-Dlaunch.ms=4000] [-Dlaunch.qualifiers=...] [-Dlaunch.extras=k=v,k2=v2]
 *       [-Dlaunch.scroll=900] (the screen's first vertical scroll area moves down that many pixels)
 * launch.code stores an activation code first (as a previous activation would have);
 * launch.signin=true begins behind the licence check: this test code signs in through the sign-in
 * stand-in with the app's own login code (TestSession) before the screen starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Launch {
  @Test
  public void launch() throws Exception {
    StandInServer.await();
    String q = System.getProperty("launch.qualifiers", "");
    if (!q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
    String code = System.getProperty("launch.code", "");
    if (!code.isEmpty()) RuntimeEnvironment.getApplication().getSharedPreferences("samiptv", 0).edit().putString("code", code).commit();

    if (Boolean.getBoolean("launch.signin")) TestSession.signIn(RuntimeEnvironment.getApplication(), code.isEmpty() ? "123456789012" : code);
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    String name = System.getProperty("launch.activity", "");
    Intent intent = !name.isEmpty()
        ? new Intent(Intent.ACTION_MAIN).setClassName(pkg, name.startsWith(".") ? pkg + name : name)
        : pm.getLeanbackLaunchIntentForPackage(pkg) != null
            ? pm.getLeanbackLaunchIntentForPackage(pkg) : pm.getLaunchIntentForPackage(pkg);
    for (String kv : System.getProperty("launch.extras", "").split(",")) {
      int i = kv.indexOf('=');
      if (i > 0) intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
    }
    Activity activity = null;
    for (int hop = 0; intent != null && hop < 10; hop++) {
      if (intent.getComponent() == null) intent.setComponent(intent.resolveActivity(pm));
      if (intent.getComponent() == null) { System.out.println("Unresolved: " + intent); break; }
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("Started: " + cls.getName());
      activity = Robolectric.buildActivity(cls, intent).setup().get();
      for (long t = Long.getLong("launch.ms", 4000); t > 0; t -= 100) { // simulated time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20); // real time, so background threads can post back to the main thread
      }
      intent = shadowOf(activity).getNextStartedActivity();
    }
    System.out.println("Reached: " + activity.getClass().getName());
    int scroll = Integer.getInteger("launch.scroll", 0); // pixels: the screen's scroll area moves down
    if (scroll > 0) { scrollDown(activity.getWindow().getDecorView(), scroll); shadowOf(Looper.getMainLooper()).idle(); }
    screen(activity);
  }

  /** Prints the texts shown and draws the screen into target/screen.png (the tries end here too). */
  static void screen(Activity activity) throws java.io.IOException {
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen: target/screen.png " + bitmap.getWidth() + "x" + bitmap.getHeight());
  }

  private static boolean scrollDown(View v, int px) {
    if (v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView) {
      v.scrollBy(0, px);
      return true;
    }
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (scrollDown(((ViewGroup) v).getChildAt(i), px)) return true;
    return false;
  }

  private static void printTexts(View v) {
    if (!v.isShown()) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0)
      System.out.println("Text: " + ((TextView) v).getText());
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
  }
}

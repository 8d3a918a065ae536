package com.lorromex.samiptv;

import android.content.Intent;
import app.iptv.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A try of the YouTube catalogues (issue 14), beside the start (Launch) and run the same way: opens
 * EmissionsActivity as Home's card does, picks a section of its sidebar with a click, waits for its
 * videos, prints the texts shown and draws the screen into target/screen.png (1920x1080 TV).
 *   mvn -q test -Dtest=EmissionsTry [-Dtry.mode=cuisine] [-Dtry.section=Radios] [-Dtry.ms=3000]
 * try.mode is the screen's mode extra (none: emissions); try.section part of the row's name (none:
 * the first section).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class EmissionsTry {
  @Test
  public void openEmissionsAndPickASection() throws Exception {
    StandInServer.await();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmissionsActivity.class);
    String mode = System.getProperty("try.mode", "");
    if (!mode.isEmpty()) intent.putExtra("mode", mode);
    EmissionsActivity a = Robolectric.buildActivity(EmissionsActivity.class, intent).setup().get();
    if (!Run.until(() -> !EmissionsTest.loading(a) && !a.catAdapter.items.isEmpty(), 15000))
      throw new AssertionError("the catalogue did not load");
    String wanted = System.getProperty("try.section", "");
    Category pick = null;
    for (Category c : a.catAdapter.items)
      if (c.id.startsWith("sec:") && c.name.contains(wanted)) { pick = c; break; }
    if (pick == null) throw new AssertionError("no section matching '" + wanted + "'");
    System.out.println("Picked: " + pick.name);
    EmissionsTest.clickRow(a, pick.id);
    Run.idle(Long.getLong("try.ms", 3000)); // thumbnails
    System.out.println("Videos: " + a.videoAdapter.items.size());
    Launch.screen(a);
  }
}

package com.lorromex.samiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Test helper: runs the main looper in simulated time, with short real sleeps for background work. */
public final class Run {
  private Run() {}

  /**
   * Advances until the condition holds or the simulated time runs out; then, on a loaded machine,
   * keeps running the looper (without advancing the clock) for up to 10 s of real time so that
   * background work can finish. Returns the condition.
   */
  public static boolean until(BooleanSupplier condition, long simulatedMs) {
    for (long t = 0; t <= simulatedMs; t += 50) {
      if (condition.getAsBoolean()) return true;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      sleep(15);
    }
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; sleep(50)) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return true;
    }
    return condition.getAsBoolean();
  }

  /** Advances the simulated time, with short real sleeps for background work. */
  public static void idle(long simulatedMs) {
    for (long t = 0; t <= simulatedMs; t += 50) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      sleep(15);
    }
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** Advances until the activity starts another one, and returns that intent (null if none). */
  public static Intent nextStarted(Activity activity, long simulatedMs) {
    Intent[] next = new Intent[1];
    until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, simulatedMs);
    return next[0];
  }

  /** Builds and shows the activity that the intent names. */
  public static <T extends Activity> T start(Class<T> cls, Intent intent) {
    return Robolectric.buildActivity(cls, intent).setup().get();
  }
}

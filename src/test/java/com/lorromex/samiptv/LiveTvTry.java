package com.lorromex.samiptv;


import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import app.iptv.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A try of live TV (issue 11), beside the start (Launch) and run the same way. It begins behind the
 * licence check (TestSession signs in through the sign-in stand-in), opens BrowseActivity in live
 * mode as Home's live card does, clicks a category and a channel, follows the player that starts,
 * opens its overlay with the remote's OK key, prints the texts shown and draws the screen into
 * target/screen.png (1920x1080 TV).
 *   mvn -q test -Dtest=LiveTvTry [-Dtry.category=Sport] [-Dtry.channel=0] [-Dtry.overlay=false] [-Dtry.ms=3000]
 * try.category is part of a category's name (none: the first one that opens by itself), try.channel
 * the card's position; try.overlay=false leaves the overlay closed (the title with now/next shows).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LiveTvTry {
  @Test
  public void browseLiveOpenAChannelAndItsOverlay() throws Exception {
    StandInServer.await();
    TestSession.signIn(RuntimeEnvironment.getApplication(), "123456789012");
    BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class).putExtra("mode", "live")).setup().get();
    if (!Run.until(() -> browse.progress.getVisibility() == View.GONE && browse.entryAdapter.getItemCount() > 0, 15000))
      throw new AssertionError("no channels: " + browse.status.getText());
    String wanted = System.getProperty("try.category", "");
    if (!wanted.isEmpty()) {
      Category pick = null;
      for (Category c : browse.catAdapter.items) if (c.name.contains(wanted)) { pick = c; break; }
      if (pick == null) throw new AssertionError("no category matching '" + wanted + "'");
      Views.clickRow(browse.findViewById(R.id.cats), browse.catAdapter.items.indexOf(pick));
      Run.until(() -> browse.progress.getVisibility() == View.GONE && browse.entryAdapter.getItemCount() > 0, 8000);
    }
    System.out.println("Category: " + browse.catAdapter.selectedId + ", channels: " + browse.entryAdapter.getItemCount());
    Views.clickRow(browse.grid, Integer.getInteger("try.channel", 0));
    Intent next = Run.nextStarted(browse, 2000);
    if (next == null) throw new AssertionError("the channel started nothing");
    System.out.println("Started: " + next.getComponent().getClassName() + " " + next.getStringArrayListExtra("titles")
        + " index " + next.getIntExtra("index", -1));
    PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
    Run.idle(1500);
    if (!"false".equals(System.getProperty("try.overlay"))) {
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }
    Run.idle(Long.getLong("try.ms", 3000));
    System.out.println("Playing: " + player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
    Launch.screen(player);
    player.getPlayer().release();
  }
}

/*
 * Opens a detail screen for a clicked ChannelEntry from an EventActivity, choosing
 * VodDetailActivity when isMovie is true and SeriesActivity otherwise.
 */
package app.iptv;

import android.content.Intent;

import com.lorromex.samiptv.EventActivity;
import com.lorromex.samiptv.SeriesActivity;
import com.lorromex.samiptv.VodDetailActivity;

public final class OpenEntryHandler implements m2.l_2 {
  public final EventActivity activity;
  public final boolean isMovie;

  public OpenEntryHandler(boolean isMovie, EventActivity activity) {
    this.activity = activity;
    this.isMovie = isMovie;
  }

  @Override public final Object b(Object e) {
    ChannelEntry entry = (ChannelEntry) e;
    n2.g_2.e(entry, "e");
    if (isMovie) {
      // The entry is passed only as its JSON text under the "entry" extra, in both branches, not
      // as an object.
      this.activity.startActivity(new Intent(this.activity, VodDetailActivity.class).putExtra("entry", entry.toJson().toString()));
    } else {
      this.activity.startActivity(new Intent(this.activity, SeriesActivity.class).putExtra("entry", entry.toJson().toString()));
    }
    return b2.f_2.c;
  }
}

/*
 * Opens a detail screen for a clicked ChannelEntry from an EventActivity, choosing
 * VodDetailActivity when isMovie is true and SeriesActivity otherwise.
 */
package app.iptv;

import android.content.Intent;

import com.lorromex.samiptv.EventActivity;
import com.lorromex.samiptv.SeriesActivity;
import com.lorromex.samiptv.VodDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OpenEntryHandler implements Function1<ChannelEntry, Unit> {
  public final EventActivity activity;
  public final boolean isMovie;

  public OpenEntryHandler(boolean isMovie, EventActivity activity) {
    this.activity = activity;
    this.isMovie = isMovie;
  }

  @Override public final Unit invoke(ChannelEntry e) {
    ChannelEntry entry = (ChannelEntry) e;
    Intrinsics.checkNotNullParameter(entry, "e");
    if (isMovie) {
      // The entry is passed only as its JSON text under the "entry" extra, in both branches, not
      // as an object.
      this.activity.startActivity(new Intent(this.activity, VodDetailActivity.class).putExtra("entry", entry.toJson().toString()));
    } else {
      this.activity.startActivity(new Intent(this.activity, SeriesActivity.class).putExtra("entry", entry.toJson().toString()));
    }
    return Unit.INSTANCE;
  }
}

/*
 * Plays a chosen link for an event: g takes the link list and an index, fetches that EventLink and
 * passes it with the event's name to PlayerLauncher.playVideo.
 */
package app.iptv;

import com.lorromex.samiptv.EventActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeClickHandler implements Function2 {
  public final EventActivity activity;
  public final Event source;
  public EpisodeClickHandler(EventActivity activity, Event source) {
    this.activity = activity;
    this.source = source;
  }
  @Override public final Object invoke(Object links, Object idx) {
    List list = (List) links;
    int index = (Integer) idx;
    Intrinsics.checkNotNullParameter(list, "list");
    PlayerLauncher playerLauncher = PlayerLauncher.INSTANCE;
    // An index outside the list throws from list.get before anything plays.
    Video link = (Video) list.get(index);
    String name = this.source.name;
    PlayerLauncher.playVideo(this.activity, link, name);
    return Unit.INSTANCE;
  }
}

/*
 * Plays a chosen link for an event: g takes the link list and an index, fetches that EventLink and
 * passes it with the event's name to PlayerLauncher.playVideo.
 */
package app.iptv;

import com.lorromex.samiptv.EventActivity;

import java.util.List;

public final class EpisodeClickHandler implements m2.p_2 {
  public final EventActivity activity;
  public final Event source;
  public EpisodeClickHandler(EventActivity activity, Event source) {
    this.activity = activity;
    this.source = source;
  }
  @Override public final Object g(Object links, Object idx) {
    List list = (List) links;
    int index = (Integer) idx;
    n2.g_2.e(list, "list");
    PlayerLauncher playerLauncher = PlayerLauncher.INSTANCE;
    // An index outside the list throws from list.get before anything plays.
    EventLink link = (EventLink) list.get(index);
    String name = this.source.name;
    PlayerLauncher.playVideo(this.activity, link, name);
    return b2.f_2.c;
  }
}

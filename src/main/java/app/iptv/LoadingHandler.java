/*
 * Result callback whose behaviour kind selects. Kind 0 takes a Boolean result on an EventActivity,
 * reveals the holder text and list on true, updates two shared counters and sets the status line.
 * Other kinds take an episode index on a SeriesActivity and open the episode chooser for it.
 */
package app.iptv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorromex.samiptv.EventActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.SeriesActivity;

import java.io.Serializable;
import java.util.List;

public final class LoadingHandler implements m2.l_2 {
    public final int kind;
    public final h.l_2 activity;
    public final Object counter;
    public final Serializable counter2;
    public final Object holder;
    public final Object list;

    public LoadingHandler(Object holder, Object list, h.l_2 activity, Object counter, Serializable counter2, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.list = list;
        this.activity = activity;
        this.counter = counter;
        this.counter2 = counter2;
    }

    @Override
    public final Object b(Object value) {
        Serializable serializable = this.counter2;
        Object counterRef = this.counter;
        Object listRef = this.list;
        Object holderRef = this.holder;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) value).booleanValue();
                EventActivity eventActivity = (EventActivity) this.activity;
                // On true both views become visible, and if nothing inside rows holds focus,
                // focusing the list's first child is posted to run later instead of now.
                if (booleanValue) {
                    ((TextView) holderRef).setVisibility(0);
                    RecyclerView recyclerView = (RecyclerView) listRef;
                    recyclerView.setVisibility(0);
                    View view = eventActivity.rowsLayout;
                    if (view == null) {
                        n2.g_2.h("rows");
                        throw null;
                    }
                    if (view.findFocus() == null) {
                        recyclerView.post(new FocusRunnable(recyclerView, 0));
                    }
                }
                n2.l_2 intRef = (n2.l_2) counterRef;
                // counter drops on every result and counter2 rises only on true; both are mutable
                // holders shared by reference, so the counts persist across calls.
                intRef.h--;
                if (booleanValue) {
                    ++((n2.l_2) serializable).h;
                }
                TextView textView = eventActivity.statusView;
                if (textView == null) {
                    n2.g_2.h("status");
                    throw null;
                }
                // Text is blank unless both counts are zero; e.g. counter 1, counter2 0 and false
                // give 0 and 0, so no_playable_links shows.
                textView.setText((intRef.h != 0 || ((n2.l_2) serializable).h != 0) ? "" : eventActivity.getString(R.string.no_playable_links));
                return b2.f_2.c;
            default:
                int intValue = ((Integer) value).intValue();
                // A null result from c2.g_2.b0 for this index skips the chooser.
                Episode episode = (Episode) c2.g_2.b0(intValue, (List) ((n2.n_2) holderRef).i);
                if (episode != null) {
                    SeriesActivity.showEpisodeChooser((n2.n_2) listRef, (SeriesActivity) this.activity, (ChannelEntry) counterRef, (n2.j_2) serializable, episode);
                }
                return b2.f_2.c;
        }
    }
}

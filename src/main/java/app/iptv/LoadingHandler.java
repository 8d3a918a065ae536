/*
 * Result callback whose behaviour kind selects. Kind 0 takes a Boolean result on an EventActivity,
 * reveals the holder text and list on true, updates two shared counters and sets the status line.
 * Other kinds take an episode index on a SeriesActivity and open the episode chooser for it.
 */
package app.iptv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.lorromex.samiptv.EventActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.SeriesActivity;

import java.io.Serializable;
import java.util.List;

public final class LoadingHandler implements Function1 {
    public final int kind;
    public final AppCompatActivity activity;
    public final Object counter;
    public final Serializable counter2;
    public final Object holder;
    public final Object list;

    public LoadingHandler(Object holder, Object list, AppCompatActivity activity, Object counter, Serializable counter2, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.list = list;
        this.activity = activity;
        this.counter = counter;
        this.counter2 = counter2;
    }

    @Override
    public final Object invoke(Object value) {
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
                        Intrinsics.throwUninitializedPropertyAccessException("rows");
                        throw null;
                    }
                    if (view.findFocus() == null) {
                        recyclerView.post(new FocusRunnable(recyclerView, 0));
                    }
                }
                Ref.IntRef intRef = (Ref.IntRef) counterRef;
                // counter drops on every result and counter2 rises only on true; both are mutable
                // holders shared by reference, so the counts persist across calls.
                intRef.element--;
                if (booleanValue) {
                    ++((Ref.IntRef) serializable).element;
                }
                TextView textView = eventActivity.statusView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
                // Text is blank unless both counts are zero; e.g. counter 1, counter2 0 and false
                // give 0 and 0, so no_playable_links shows.
                textView.setText((intRef.element != 0 || ((Ref.IntRef) serializable).element != 0) ? "" : eventActivity.getString(R.string.no_playable_links));
                return Unit.INSTANCE;
            default:
                int intValue = ((Integer) value).intValue();
                // A null result from CollectionsKt.getOrNull for this index skips the chooser.
                Episode episode = (Episode) CollectionsKt.getOrNull((List) ((Ref.ObjectRef) holderRef).element, intValue);
                if (episode != null) {
                    SeriesActivity.showEpisodeChooser((Ref.ObjectRef) listRef, (SeriesActivity) this.activity, (ChannelEntry) counterRef, (Ref.BooleanRef) serializable, episode);
                }
                return Unit.INSTANCE;
        }
    }
}

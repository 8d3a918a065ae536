/*
 * Shows the clicked season through SeriesActivity.showSeason, using state captured at
 * construction, then queues a FocusRunnable on list. It mirrors SeriesFocusListener, which makes
 * the same call on focus but never posts the focus task, so a click both selects the season and
 * moves focus while mere focus only selects.
 */
package app.iptv;

import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorromex.samiptv.SeriesActivity;

public final class SeriesItemClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final SeriesActivity activity;
    public final Ref.ObjectRef episodeAdapterSetter;
    public final LinearLayout header;
    public final int index;
    public final RecyclerView list;
    public final Ref.BooleanRef seasons;
    public final Ref.ObjectRef setSeen;

    public SeriesItemClickListener(int index, MultiTypeAdapter multiTypeAdapter, LinearLayout linearLayout, RecyclerView recyclerView, SeriesActivity seriesActivity, Ref.BooleanRef seasons, Ref.ObjectRef episodeAdapterSetter, Ref.ObjectRef setSeen) {
        this.index = index;
        this.episodeAdapterSetter = episodeAdapterSetter;
        this.setSeen = setSeen;
        this.adapter = multiTypeAdapter;
        this.header = linearLayout;
        this.list = recyclerView;
        this.activity = seriesActivity;
        this.seasons = seasons;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SeriesActivity.showSeason(this.index, this.adapter, this.header, this.list, this.activity, this.seasons, this.episodeAdapterSetter, this.setSeen);
        RecyclerView recyclerView = this.list;
        // Posting defers the FocusRunnable until the current message finishes, so it runs after
        // showSeason has returned rather than in the middle of the click.
        recyclerView.post(new FocusRunnable(recyclerView, 4));
    }
}

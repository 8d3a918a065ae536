/*
 * Shows the clicked season through SeriesActivity.showSeason, using state captured at
 * construction, then queues a FocusRunnable on list. It mirrors SeriesFocusListener, which makes
 * the same call on focus but never posts the focus task, so a click both selects the season and
 * moves focus while mere focus only selects.
 */
package app.iptv;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorromex.samiptv.SeriesActivity;

public final class SeriesItemClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final SeriesActivity activity;
    public final n2.n_2 episodeAdapterSetter;
    public final LinearLayout header;
    public final int index;
    public final RecyclerView list;
    public final n2.j_2 seasons;
    public final n2.n_2 setSeen;

    public SeriesItemClickListener(int index, MultiTypeAdapter multiTypeAdapter, LinearLayout linearLayout, RecyclerView recyclerView, SeriesActivity seriesActivity, n2.j_2 seasons, n2.n_2 episodeAdapterSetter, n2.n_2 setSeen) {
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

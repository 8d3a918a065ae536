/*
 * Shows a season when its row gains keyboard or remote focus, so moving through the season rows
 * calls showSeason without a click. All the state showSeason needs is captured at construction and
 * passed through unchanged; losing focus does nothing. SeriesItemClickListener makes the same call
 * on click and also moves focus afterwards.
 */
package app.iptv;

import kotlin.jvm.internal.Ref;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorromex.samiptv.SeriesActivity;

public final class SeriesFocusListener implements View.OnFocusChangeListener {
    public final MultiTypeAdapter adapter;
    public final SeriesActivity activity;
    public final Ref.ObjectRef episodeAdapterSetter;
    public final LinearLayout header;
    public final int index;
    public final RecyclerView list;
    public final Ref.BooleanRef seasons;
    public final Ref.ObjectRef setSeen;

    public SeriesFocusListener(int index, MultiTypeAdapter multiTypeAdapter, LinearLayout linearLayout, RecyclerView recyclerView, SeriesActivity seriesActivity, Ref.BooleanRef seasons, Ref.ObjectRef episodeAdapterSetter, Ref.ObjectRef setSeen) {
        this.index = index;
        this.episodeAdapterSetter = episodeAdapterSetter;
        this.setSeen = setSeen;
        this.adapter = multiTypeAdapter;
        this.header = linearLayout;
        this.list = recyclerView;
        this.activity = seriesActivity;
        this.seasons = seasons;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus acts; the view argument is ignored, so which season is shown depends
        // on index alone.
        if (hasFocus) {
            SeriesActivity.showSeason(this.index, this.adapter, this.header, this.list, this.activity, this.seasons, this.episodeAdapterSetter, this.setSeen);
        }
    }
}

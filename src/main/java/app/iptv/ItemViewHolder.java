/*
 * Looks up the poster image and the title and subtitle texts once, when the holder is built, so
 * later binding uses the stored views instead of searching the row again.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorromex.samiptv.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView subtitle;
    public final TextView title;
    public final ImageView poster;

    public ItemViewHolder(View view) {
        super(view);
        View posterView = view.findViewById(R.id.poster);
        Intrinsics.checkNotNullExpressionValue(posterView, "findViewById(...)");
        // The casts require the row layout to define R.id.poster as an ImageView and R.id.title
        // and R.id.sub as TextViews. Any other view type throws ClassCastException here.
        this.poster = (ImageView) posterView;
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(R.id.sub);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
    }
}

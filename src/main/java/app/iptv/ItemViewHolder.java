/*
 * Looks up the poster image and the title and subtitle texts once, when the holder is built, so
 * later binding uses the stored views instead of searching the row again.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorromex.samiptv.R;

public final class ItemViewHolder extends h1.W_2 {
    public final TextView subtitle;
    public final TextView title;
    public final ImageView poster;

    public ItemViewHolder(View view) {
        super(view);
        View posterView = view.findViewById(R.id.poster);
        n2.g_2.d(posterView, "findViewById(...)");
        // The casts require the row layout to define R.id.poster as an ImageView and R.id.title
        // and R.id.sub as TextViews. Any other view type throws ClassCastException here.
        this.poster = (ImageView) posterView;
        View titleView = view.findViewById(R.id.title);
        n2.g_2.d(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(R.id.sub);
        n2.g_2.d(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
    }
}

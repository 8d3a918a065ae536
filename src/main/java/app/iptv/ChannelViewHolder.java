/*
 * Holds the views of one channel list row. Each is looked up once by resource id when the holder
 * is built, so binding code can reach them without repeated findViewById calls.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;
    public final TextView subtitle;
    public final TextView epg;
    public final TextView title;

    public ChannelViewHolder(View view) {
        super(view);
        // Each lookup goes through Intrinsics.checkNotNullExpressionValue before the cast. A row whose view under one of these
        // ids has another type fails with a ClassCastException here, at construction.
        View imageView = view.findViewById(2131362115);
        Intrinsics.checkNotNullExpressionValue(imageView, "findViewById(...)");
        this.logo = (ImageView) imageView;
        View titleView = view.findViewById(2131362119);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(2131362122);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
        View epgView = view.findViewById(2131362116);
        Intrinsics.checkNotNullExpressionValue(epgView, "findViewById(...)");
        this.epg = (TextView) epgView;
    }
}

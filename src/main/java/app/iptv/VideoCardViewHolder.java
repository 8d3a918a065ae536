/*
 * Holds the poster image and the title and subtitle text of one card row, looked up once from the
 * item view so later code reads the fields rather than searching the view tree again.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ImageView;
import android.widget.TextView;

public final class VideoCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView poster;
    public final TextView subtitle;
    public final TextView title;

    public VideoCardViewHolder(View view) {
        super(view);
        // Each cast assumes the layout has an ImageView or TextView under that ID; another view
        // type fails here with a ClassCastException.
        View findViewById = view.findViewById(2131362021);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.poster = (ImageView) findViewById;
        View findViewById2 = view.findViewById(2131362216);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.title = (TextView) findViewById2;
        View findViewById3 = view.findViewById(2131362193);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.subtitle = (TextView) findViewById3;
    }
}

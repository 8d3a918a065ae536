/*
 * Holds the child views of one list item, looked up by id once in the constructor so that binding
 * code reads fields instead of searching the view tree each time. Every lookup is null-checked, so
 * a layout missing any of these ids is rejected when the holder is built.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorromex.samiptv.R;

import kotlin.jvm.internal.Intrinsics;

public final class ContinueWatchingViewHolder extends RecyclerView.ViewHolder {
    /**
     * The view with id caption, kept as a plain View, so only View methods apply to it.
     */
    public final View container;
    public final ImageView thumbnail;
    public final TextView titleText;
    public final ProgressBar progress;
    /**
     * The view with id menu_icon, cast to TextView, so the layout must give that id a TextView or
     * the cast throws.
     */
    public final TextView badgeText;
    /**
     * The view with id live_badge, likewise cast to TextView.
     */
    public final TextView detailText;

    public ContinueWatchingViewHolder(View view) {
        // The item view goes to the superclass constructor before any lookup runs against it.
        super(view);
        View findViewById = view.findViewById(R.id.caption);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.container = findViewById;
        View findViewById2 = view.findViewById(R.id.video_thumbnail);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        // The view with id video_thumbnail must be an ImageView for this cast to succeed.
        this.thumbnail = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.titleText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.progress = (ProgressBar) findViewById4;
        View findViewById5 = view.findViewById(R.id.menu_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.badgeText = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.live_badge);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.detailText = (TextView) findViewById6;
    }
}

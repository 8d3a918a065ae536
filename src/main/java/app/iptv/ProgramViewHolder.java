/*
 * Holds the logo image and the title, subtitle and time text views of one program item, looked up
 * once when the holder is made so binding code can reuse them.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorromex.samiptv.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgramViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logo;
    public final TextView subtitle;
    public final TextView time;
    public final TextView title;

    public ProgramViewHolder(View view) {
        super(view);
        // Each lookup fails fast if the layout lacks the id, and the cast fails if the view has
        // another type, so the item layout must supply all four views with these types.
        View logoView = view.findViewById(R.id.channel_logo);
        Intrinsics.checkNotNullExpressionValue(logoView, "findViewById(...)");
        this.logo = (ImageView) logoView;
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(R.id.subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
        this.subtitle = (TextView) subtitleView;
        View timeView = view.findViewById(R.id.time);
        Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
        this.time = (TextView) timeView;
    }
}

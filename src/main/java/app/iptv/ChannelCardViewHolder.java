/*
 * Holds the thumbnail image view and the title text view of one card, looked up once when the
 * holder is created. Construction fails if the layout lacks either view id.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
import com.lorromex.samiptv.R;

public final class ChannelCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final TextView title;

    public ChannelCardViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.card_poster);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.thumbnail = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.card_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.title = (TextView) findViewById2;
    }
}

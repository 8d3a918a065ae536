/*
 * Looks up a card's poster, title, checkmark and click target once, when the holder is created, so
 * binding never searches the view tree again.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorromex.samiptv.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView poster;
    public final View card;
    public final TextView title;
    public final View checkmark;

    public CardViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.card_poster);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.poster = (ImageView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.card_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.title = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.card_check);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.checkmark = findViewById3;
        // If the layout has a card_inner view, that view becomes the card and is clipped to its
        // outline. Otherwise the whole item view serves as the card.
        View findViewById4 = itemView.findViewById(R.id.card_inner);
        if (findViewById4 != null) {
            findViewById4.setClipToOutline(true);
            itemView = findViewById4;
        }
        this.card = itemView;
    }
}

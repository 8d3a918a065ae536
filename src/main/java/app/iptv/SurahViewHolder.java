/*
 * Looks up both TextViews once, when the holder is built, so binding code can set the two texts
 * without searching the row again.
 */
package app.iptv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;
import com.lorromex.samiptv.R;

/** Cellule à deux textes : titre et sous-titre. */
public final class SurahViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
	public SurahViewHolder(View itemView) {
		super(itemView);
        View findViewById = itemView.findViewById(R.id.surah_number);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // The casts assume both looked-up views are TextViews in the inflated layout; any other
        // view type throws ClassCastException here.
        this.titleView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.surah_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subtitleView = (TextView) findViewById2;
	}
}

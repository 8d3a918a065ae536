/*
 * Caches the four child views of a guide row: index text, logo, title and TimelineLayout. Each is
 * looked up once when the holder is built, so binding never searches the tree again.
 * GuideAdapter.g creates the holder from the inflated row, and GuideAdapter.e fills it.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.lorromex.samiptv.TimelineLayout;

public final class GuideRowViewHolder extends RecyclerView.ViewHolder {
   public final TextView indexView;
   public final ImageView logoView;
   public final TextView titleView;
   public final TimelineLayout timeline;

   public GuideRowViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(2131362003);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.indexView = (TextView)view;
      view = itemView.findViewById(2131361994);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.logoView = (ImageView)view;
      view = itemView.findViewById(2131361995);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.titleView = (TextView)view;
      view = itemView.findViewById(2131362009);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
      this.timeline = (TimelineLayout)view;
   }
}

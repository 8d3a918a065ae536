/*
 * Grid cell holder that resolves title, subtitle, logo and focus views once at construction, so
 * binding reuses them; the focus view is held as a plain View, not as a subclass.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GridViewHolder extends RecyclerView.ViewHolder {
   public final ImageView logoView;
   public final View focusView;
   public final TextView subtitleView;
   public final TextView titleView;

   public GridViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(2131362041);
      this.titleView = (TextView)view;
      view = itemView.findViewById(2131362043);
      this.subtitleView = (TextView)view;
      view = itemView.findViewById(2131362040);
      this.logoView = (ImageView)view;
      view = itemView.findViewById(2131362042);
      this.focusView = view;
   }
}

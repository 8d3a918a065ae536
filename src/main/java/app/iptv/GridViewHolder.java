/*
 * Grid cell holder that resolves title, subtitle, logo and focus views once at construction, so
 * binding reuses them; the focus view is held as a plain View, not as a subclass.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.lorromex.samiptv.R;

public final class GridViewHolder extends RecyclerView.ViewHolder {
   public final ImageView logoView;
   public final View focusView;
   public final TextView subtitleView;
   public final TextView titleView;

   public GridViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.grid_title);
      this.titleView = (TextView)view;
      view = itemView.findViewById(R.id.grid_subtitle);
      this.subtitleView = (TextView)view;
      view = itemView.findViewById(R.id.grid_logo);
      this.logoView = (ImageView)view;
      view = itemView.findViewById(R.id.grid_placeholder);
      this.focusView = view;
   }
}

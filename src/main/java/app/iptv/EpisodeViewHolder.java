/*
 * List row holder that looks up an icon image view and a title text view once, at construction, so
 * binding code can reuse them without searching again.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.lorromex.samiptv.R;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {

   public final ImageView icon;
   public final TextView title;

   public EpisodeViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.card_poster);
      this.icon = (ImageView)view;
      view = itemView.findViewById(R.id.card_title);
      this.title = (TextView)view;
   }
}

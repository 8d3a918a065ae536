/*
 * Holds the thumbnail, title, subtitle and progress views of one list row. They are looked up once
 * when the holder is built, so binding a row needs no further lookups.
 */
package app.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
   public final ProgressBar progress;
   public final TextView subtitle;
   public final ImageView thumb;
   public final TextView title;

   public VideoViewHolder(View view) {
      super(view);
      this.thumb = (ImageView) view.findViewById(2131362021);
      this.title = (TextView) view.findViewById(2131362216);
      this.subtitle = (TextView) view.findViewById(2131362193);
      this.progress = (ProgressBar) view.findViewById(2131362235);
   }
}

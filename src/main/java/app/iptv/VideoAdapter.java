/*
 * Binds Video items into RecyclerView rows that show a title, a subtitle line, a watch-progress
 * bar and a thumbnail. Row clicks are forwarded, with their video, to an ActionClickListener.
 * useCompactLayout switches the subtitle from channel plus age to channel plus list position, and
 * layoutRes is the row layout inflated for every holder. These fields are public and read on each
 * bind, so a caller that changes items or the flag must notify the adapter before visible rows
 * change.
 */
package app.iptv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.bumptech.glide.Glide;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoAdapter extends RecyclerView.Adapter {
   public boolean useCompactLayout;
   public final EmissionsClickHandler listener;
   public List<Video> items;
   public int layoutRes;

   public VideoAdapter(EmissionsClickHandler listener) {
      this.listener = listener;
      this.items = CollectionsKt.emptyList();
      this.layoutRes = R.layout.item_video;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      VideoViewHolder viewHolder = (VideoViewHolder)holder;
      Video video = (Video)this.items.get(position);
      viewHolder.title.setText((CharSequence)video.title);
      String subtitle;
      Iterator iterator;
      if (this.useCompactLayout) {
         // Compact subtitle: the channel and a 1-based position, so the third of ten items shows
         // "3/10"; parts for which x0 returns true are dropped, and the rest go to d0 with " · "
         // between them.
         Iterable parts = CollectionsKt.listOf(new String[]{video.channel, (position + 1) + "/" + this.items.size()});
         ArrayList nonBlank = new ArrayList();
         iterator = parts.iterator();

         while(iterator.hasNext()) {
            Object part = iterator.next();
            if (!StringsKt.isBlank((String)part)) {
               nonBlank.add(part);
            }
         }

         subtitle = CollectionsKt.joinToString(nonBlank, " · ", "", "", -1, "...", null);
      } else {
         // The standard subtitle pairs the channel with ChannelRepository.timeAgo of publishedAt,
         // then filters and joins the parts the same way.
         Iterable parts = CollectionsKt.listOf(new String[]{video.channel, ChannelRepository.timeAgo(video.publishedAt)});
         ArrayList nonBlank = new ArrayList();
         iterator = parts.iterator();

         while(iterator.hasNext()) {
            Object part = iterator.next();
            if (!StringsKt.isBlank((String)part)) {
               nonBlank.add(part);
            }
         }

         subtitle = CollectionsKt.joinToString(nonBlank, " · ", "", "", -1, "...", null);
      }

      viewHolder.subtitle.setText((CharSequence)subtitle);
      View itemView = viewHolder.itemView;
      Context context = itemView.getContext();
      String progressKey;
      if (Intrinsics.areEqual(video.kind, "url")) {
         progressKey = video.url;
      } else {
         String prefix = "https://youtu.be/";
         progressKey = prefix + video.videoId;
      }

      float watched = Utils.progressFraction(context, progressKey);
      ProgressBar progress = viewHolder.progress;
      // The bar is hidden (8 is View.GONE) when the stored progress is zero or below, and shown
      // otherwise.
      if (watched > 0.0F) {
         progress.setVisibility(0);
      } else {
         progress.setVisibility(8);
      }

      // The progress is scaled by 1000, so a stored 0.25 becomes 250.
      progress.setProgress((int)(1000.0F * watched));
      byte hasKind;
      // getThumbnailUrl makes the same test on kind; the two load chains below differ only in
      // calling g rather than b before B.
      if (video.kind.length() > 0) {
         hasKind = 1;
      } else {
         hasKind = 0;
      }

      ImageView thumb = viewHolder.thumb;
      if (hasKind != 0) {
         Glide.with(thumb)
               .load(video.getThumbnailUrl()).dontAnimate().placeholder(R.drawable.placeholder_video).fitCenter().into(thumb);
      } else {
         Glide.with(thumb)
               .load(video.getThumbnailUrl()).dontAnimate().placeholder(R.drawable.placeholder_video).centerCrop().into(thumb);
      }

      // Listener type 16 receives this adapter and the bound video, so a click always refers to
      // the item bound last to this row.
      itemView.setOnClickListener(new ActionClickListener(this, 16, video));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates layoutRes without attaching it to parent, since RecyclerView attaches the row
      // itself.
      return (RecyclerView.ViewHolder)(new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false)));
   }
}

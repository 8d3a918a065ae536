/*
 * Binds each GuideRow of GuideActivity.items to a GuideRowViewHolder that shows its number, name,
 * logo and a TimelineLayout of program blocks for the activity's current time window. onBindViewHolder keeps only
 * the programs that overlap the window and builds one block per program, or a single placeholder
 * when none overlap. createBlockView wires each block to FocusChangeHandler kind 0 and
 * ActionClickListener3 mode 2.
 */
package app.iptv;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.lorromex.samiptv.GuideActivity;
import com.lorromex.samiptv.TimelineLayout;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final GuideActivity activity;

   public GuideAdapter(GuideActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final int getItemCount() {
      return this.activity.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      GuideRowViewHolder viewHolder = (GuideRowViewHolder)holder;
      GuideActivity activity = this.activity;
      GuideRow row = (GuideRow)activity.items.get(position);
      // Numbers are 1-based: position 0 shows 1.
      String number = String.valueOf(position + 1);
      viewHolder.indexView.setText(number);
      viewHolder.titleView.setText(row.entry.title);
      ImageView logoView = viewHolder.logoView;
      RequestManager requests = Glide.with(logoView);
      String logo = row.entry.image;
      requests.load(StringsKt.isBlank(logo) ? null : logo).into(logoView);
      long windowStart = activity.windowStart;
      long windowEnd = windowStart + activity.windowLength;
      TimelineLayout timeline = viewHolder.timeline;
      timeline.setWindowStart(windowStart);
      timeline.setWindowEnd(windowEnd);
      // Holders are reused, so old blocks are removed before the new ones are added.
      timeline.removeAllViews();
      ArrayList visible = new ArrayList<>();
      Iterator iterator = row.programs.iterator();

      while (iterator.hasNext()) {
         Object next = iterator.next();
         Program program = (Program)next;
         // A program is kept when it overlaps the window at all. With a window from 10:00 to
         // 12:00, 9:30–10:15 is kept, and 12:00–13:00 is dropped because its start is not before
         // the window's end.
         if (program.end > activity.windowStart && program.start < windowEnd) {
            visible.add(next);
         }
      }

      long now = System.currentTimeMillis();
      if (visible.isEmpty()) {
         // The placeholder spans the whole window and carries a null program.
         timeline.addView(this.createBlockView(row, null, activity.windowStart, windowEnd, now));
      } else {
         for (Program program : (ArrayList<Program>)visible) {
            timeline.addView(this.createBlockView(row, program, program.start, program.end, now));
         }
      }

      timeline.requestLayout();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_row, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
      return new GuideRowViewHolder(view);
   }

   public final TextView createBlockView(GuideRow row, Program program, long start, long end, long now) {
      GuideActivity activity = this.activity;
      TextView view = new TextView(activity);
      String title;
      if (program == null || (title = program.title) == null) {
         title = activity.getString(R.string.guide_no_program);
         Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      }

      view.setText(title);
      view.setTextColor(-1);
      view.setTextSize(2, 12.0F);
      view.setMaxLines(1);
      view.setEllipsize(TextUtils.TruncateAt.END);
      view.setGravity(16);
      // Padding is 10 dp converted to pixels: a density of 2.0 gives 20 px.
      int padding = (int)(10 * view.getResources().getDisplayMetrics().density);
      view.setPadding(padding, 0, padding, 0);
      view.setBackgroundResource(R.drawable.bg_guide_block);
      // A real block is activated while it is airing; the placeholder is activated when now lies
      // within its start and end.
      view.setActivated(program != null && program.isLiveAt(now) || program == null && start <= now && now <= end);
      view.setFocusable(true);
      view.setClickable(true);
      // The tag records the block's start and end as a kotlin.Pair of two Longs.
      view.setTag(new kotlin.Pair(Long.valueOf(start), Long.valueOf(end)));
      view.setOnFocusChangeListener(new FocusChangeHandler(activity, row, program, 0));
      view.setOnClickListener(new ActionClickListener3(program, activity, row, 2));
      return view;
   }

   /** Redraws every row against the activity's current window (GuideClickListener calls it). */
   public final void refresh() {
      notifyDataSetChanged();
   }
}

/*
 * Reacts to focus changes on three kinds of views; kind picks the branch, and first and second
 * hold different objects for each kind. Kind 0 fills a GuideActivity detail panel from a GuideRow
 * and its optional Program. Kind 1 scales a ScoreActivity card and restyles its channel label, and
 * any other kind does the same for a ScoreHomeActivity card. Kind 0 ignores focus loss, while the
 * other kinds animate both ways.
 */
package app.iptv;

import app.util.Hashing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.text.StringsKt;

import com.lorromex.samiptv.GuideActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.ScoreActivity;
import com.lorromex.samiptv.ScoreHomeActivity;

import java.text.Format;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
   public final int kind;
   /**
    * Kind 0: the GuideActivity; kind 1: the label TextView, possibly null; other kinds: the
    * ScoreHomeActivity.
    */
   public final KeyEvent.Callback owner;
   /**
    * Kind 0: the GuideRow; kind 1: the ScoreActivity; other kinds: the Match.
    */
   public final Object first;
   /**
    * Kind 0: the Program, null for a placeholder block; kind 1: the Match; other kinds: the label
    * TextView.
    */
   public final Object second;

   public FocusChangeHandler(KeyEvent.Callback owner, Object first, Object second, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch(this.kind) {
      case 0:
         if (hasFocus) {
            int defaultValue = GuideActivity.DEFAULT_VALUE;
            GuideActivity activity = (GuideActivity)this.owner;
            RequestManager requests = Glide.with(activity);
            ChannelEntry channel = ((GuideRow)this.first).entry;
            String logo = channel.image;
            requests.load(StringsKt.isBlank(logo) ? null : logo).placeholder(R.drawable.ic_guide_channel).into((ImageView)activity.findViewById(R.id.gd_logo));
            long now = System.currentTimeMillis();
            TextView titleView = (TextView)activity.findViewById(2131362004);
            Program program = (Program)this.second;
            String title;
            if (program == null || (title = program.title) == null) {
               title = channel.title;
            }

            titleView.setText(title);
            TextView infoView = (TextView)activity.findViewById(2131362002);
            String info;
            if (program == null) {
               info = channel.title;
            } else {
               // Info reads as the channel name followed by start and end times formatted by
               // activity.timeFormat; with no program only the name is shown.
               Format format = activity.timeFormat;
               info = channel.title + "  •  " + format.format(Long.valueOf(program.start)) + " – " + format.format(Long.valueOf(program.end));
            }

            infoView.setText(info);
            TextView descriptionView = (TextView)activity.findViewById(2131361996);
            String description = null;
            if (program != null) {
               description = program.desc;
            }

            descriptionView.setText(description == null ? "" : description);
            boolean airing = program != null && program.isLiveAt(now);
            // 0, 8 and 4 are View.VISIBLE, GONE and INVISIBLE. The indicator collapses when
            // nothing is airing, while the progress bar keeps its space.
            activity.findViewById(2131361999).setVisibility(airing ? 0 : 8);
            ProgressBar progressBar = (ProgressBar)activity.findViewById(2131362005);
            progressBar.setVisibility(airing ? 0 : 4);
            if (airing && program != null) {
               long start = program.start;
               // Elapsed share scaled by 1000: a program from 0 to 3,600,000 ms viewed at 900,000
               // ms gives 250.
               progressBar.setProgress((int)((now - start) * 1000L / (program.end - start)));
            }
         }

         return;
      case 1: {
         int defaultMode = ScoreActivity.defaultMode;
         // Focused cards grow by 2.5 percent over 120 ms and shrink back when they lose focus.
         view.animate().scaleX(hasFocus ? 1.025F : 1.0F).scaleY(hasFocus ? 1.025F : 1.0F).setDuration(120L).start();
         TextView label = (TextView)this.owner;
         if (label != null) {
            Match match = (Match)this.second;
            ScoreActivity activity = (ScoreActivity)this.first;
            // The label changes only for watchable matches; other matches keep their text and
            // colors.
            if (ScoreActivity.isWatchable(match)) {
               label.setText(Hashing.concat(hasFocus ? "OK ▶  Regarder sur " : "📺 ", ScoreActivity.cleanChannelName(match.channelName)));
               label.setTextColor(hasFocus ? activity.textOnAccent : -3552296);
               // Focused labels take the accent background with textOnAccent text, and unfocused
               // ones take the surface background.
               label.setBackground(activity.roundedBackground(hasFocus ? activity.colorAccent : activity.colorSurface, 8));
            }
         }

         return;
      }
      default: {
         int defaultMode = ScoreHomeActivity.defaultMode;
         view.animate().scaleX(hasFocus ? 1.03F : 1.0F).scaleY(hasFocus ? 1.03F : 1.0F).setDuration(120L).start();
         ScoreHomeActivity activity = (ScoreHomeActivity)this.owner;
         Match match = (Match)this.first;
         if (ScoreHomeActivity.isWatchable(match)) {
            String text = Hashing.concat(hasFocus ? "▶  REGARDER · " : "▶  ", ScoreHomeActivity.cleanChannelName(match.channelName));
            TextView label = (TextView)this.second;
            label.setText(text);
            int muted = activity.colorMuted;
            label.setTextColor(hasFocus ? activity.colorAccent : muted);
            // Unfocused labels lose their background entirely; focused ones get a rounded
            // background in the muted color and accent-colored text.
            label.setBackground(hasFocus ? activity.roundedBackground(muted, 14) : null);
         }

         return;
      }
      }
   }
}

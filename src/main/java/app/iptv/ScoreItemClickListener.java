/*
 * Forwards a click to ScoreActivity.openMatch with the match captured at construction. Every kind
 * value, 0, 1 or any other, takes a branch that makes that same call, so kind has no effect on the
 * outcome.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreActivity;

public final class ScoreItemClickListener implements View.OnClickListener {
   public final int kind;
   public final ScoreActivity activity;
   public final Match match;

   public ScoreItemClickListener(ScoreActivity activity, Match match, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.match = match;
   }

   @Override
   public final void onClick(View view) {
      Match match = this.match;
      ScoreActivity activity = this.activity;
      switch(this.kind) {
      case 0: {
         int defaultMode = ScoreActivity.defaultMode;
         activity.openMatch(match);
         return;
      }
      case 1: {
         int defaultMode = ScoreActivity.defaultMode;
         activity.openMatch(match);
         return;
      }
      default: {
         int defaultMode = ScoreActivity.defaultMode;
         activity.openMatch(match);
         return;
      }
      }
   }
}

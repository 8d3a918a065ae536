/*
 * Selects a ScoreActivity tab when it gains focus, but only if the activity's selectOnFocus flag
 * is set and the tab is not already selected. Moving focus across tabs therefore switches content
 * without reselecting the current tab. Losing focus does nothing.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreActivity;

public final class ScoreFocusListener implements View.OnFocusChangeListener {
   public final ScoreActivity activity;
   public final int position;

   public ScoreFocusListener(ScoreActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if (!hasFocus) {
         int defaultMode = ScoreActivity.defaultMode;
      } else {
         ScoreActivity activity = this.activity;
         if (activity.selectOnFocus) {
            int selected = activity.selectedTab;
            int position = this.position;
            if (selected != position) {
               activity.selectTab(position);
            }
         }
      }
   }
}

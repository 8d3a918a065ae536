/*
 * Handles clicks on ScoreActivity tabs, with kind picking the action: 0 selects a day, 1 selects a
 * category, and anything else calls selectTab.
 */
package app.iptv;

import android.view.View;

import com.lorromex.samiptv.ScoreActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreTabClickListener implements View.OnClickListener {
   public final int kind;
   public final ScoreActivity activity;
   public final int index;

   public ScoreTabClickListener(ScoreActivity activity, int index, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      int index = this.index;
      ScoreActivity activity = this.activity;
      switch(this.kind) {
      case 0: {
         activity.selectedDay = index;
         // After refresh, the tab tagged D:<index> under root is looked up again and focused if
         // present. A null root is reported through Intrinsics.throwUninitializedPropertyAccessException and aborts with an exception.
         activity.refresh();
         View root = activity.root;
         if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
         }

         View tab = root.findViewWithTag("D:" + index);
         if (tab != null) {
            tab.requestFocus();
         }

         return;
      }
      case 1:
         activity.selectedCategory = index;
         activity.refresh();
         return;
      default: {
         int defaultMode = ScoreActivity.defaultMode;
         activity.selectTab(index);
         return;
      }
      }
   }
}

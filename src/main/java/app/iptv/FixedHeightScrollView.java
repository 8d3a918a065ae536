/*
 * ScrollView that never measures taller than a fixed pixel height, so content beyond that height
 * scrolls.
 */
package app.iptv;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

public final class FixedHeightScrollView extends ScrollView {
   public final int variant;
   public final int fixedHeight;

   public FixedHeightScrollView(Activity activity, int fixedHeight, int variant) {
      super(activity);
      this.variant = variant;
      this.fixedHeight = fixedHeight;
   }

   // Caps the measured height at fixedHeight (AT_MOST)
   @Override
   public void onMeasure(int widthSpec, int heightSpec) {
      // Every variant takes the same path, so the parent's height spec is always replaced; e.g.
      // with fixedHeight 600, 900px of content measures at 600 and scrolls, while 300px of content
      // may measure smaller.
      switch (variant) {
         case 0:
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(this.fixedHeight, -2147483648));
            return;
         case 1:
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(this.fixedHeight, -2147483648));
            return;
         default:
            super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(this.fixedHeight, -2147483648));
            return;
      }
   }
}

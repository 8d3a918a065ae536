/*
 * A focus listener whose behavior is picked by kind at construction. Kind 0 scales the focused
 * view and recolors the given text, and any other kind switches the text between a longer and a
 * shorter replay label.
 */
package app.iptv;

import android.view.View;
import android.widget.TextView;

public final class FocusEffectListener implements View.OnFocusChangeListener {
   public final int kind;
   public final TextView textView;

   public FocusEffectListener(TextView textView, int kind) {
      this.kind = kind;
      this.textView = textView;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      TextView textView = this.textView;
      switch (kind) {
         case 0: {
            float scale;
            if (hasFocus) {
               scale = 1.12F;
            } else {
               scale = 1.0F;
            }
            // Focus scales the view to 1.12 and losing focus returns it to 1.0, both over 160 ms,
            // so repeated focus changes never build up scaling.
            view.animate().scaleX(scale).scaleY(scale).setDuration(160L).start();
            textView.setTextColor(hasFocus ? -1 : -3616543);
            return;
         }
         default: {
            // The longer label appears only while the view holds focus.
            textView.setText(hasFocus ? "\u25b6 Revoir le match" : "\u25b6 Revoir");
            return;
         }
      }
   }
}

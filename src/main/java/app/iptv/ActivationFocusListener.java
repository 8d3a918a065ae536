/*
 * Switches ActivationActivity's parrain mode when focus lands on one of two options, so moving
 * focus selects an option without a click.
 */
package app.iptv;

import android.view.View;
import com.lorromex.samiptv.ActivationActivity;

public final class ActivationFocusListener implements View.OnFocusChangeListener {
   public final int variant;
   public final ActivationActivity activity;

   public ActivationFocusListener(ActivationActivity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      ActivationActivity activity = this.activity;
      // Variant 0 turns the mode on and any other variant turns it off, only on gaining focus;
      // losing focus leaves the mode as it was.
      switch (variant) {
         case 0:
            int initialState = ActivationActivity.INITIAL_STATE;
            if (hasFocus) {
               activity.setParrainMode(true);
               return;
            }

            return;
         default:
            initialState = ActivationActivity.INITIAL_STATE;
            if (hasFocus) {
               activity.setParrainMode(false);
               return;
            }
      }
   }
}

/*
 * Routes clicks on the activation screen to ActivationActivity by mode: 0 and 1 switch parrain
 * mode on or off, 2 submits the entered code, and any other mode starts ActivationCodeTask.
 */
package app.iptv;

import android.view.View;
import com.lorromex.samiptv.ActivationActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActivationClickListener implements View.OnClickListener {
   public final int mode;
   public final ActivationActivity activity;

   public ActivationClickListener(ActivationActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ActivationActivity activity = this.activity;
      switch (mode) {
         case 0: {
            int initialState = ActivationActivity.INITIAL_STATE;
            activity.setParrainMode(true);
            return;
         }
         case 1: {
            int initialState = ActivationActivity.INITIAL_STATE;
            activity.setParrainMode(false);
            return;
         }
         case 2: {
            int initialState = ActivationActivity.INITIAL_STATE;
            activity.submitCode();
            return;
         }
         default:
            // Ignore repeated clicks while a request is running
            if (!activity.loading) {
               // Loading is set before the task is launched, so a click that arrives in between
               // already sees it and returns; the task gets the activity and a null continuation.
               activity.setLoading(true);
               BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ActivationCodeTask(activity).run(cont));
            }

            return;
      }
   }
}

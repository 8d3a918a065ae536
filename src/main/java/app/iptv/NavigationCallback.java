/*
 * Gate that runs before a profile page opens. It is invoked with the next step and either opens
 * the PIN dialog, hands the step to confirmRemove, or runs it at once. The checks run in order and
 * only the first match acts, so a main page without allowSkip always goes to the PIN dialog, even
 * when it also has a pin.
 */
package app.iptv;

import android.app.Activity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.lorromex.samiptv.R;

public final class NavigationCallback implements Function1 {
   public final Profile page;
   public final boolean allowSkip;
   public final Activity activity;
   public final PreferenceStore prefs;
   public final boolean forceShow;
   public final Profile fallbackPage;

   public NavigationCallback(Profile page, boolean allowSkip, Activity activity, PreferenceStore prefs, boolean forceShow, Profile fallbackPage) {
      this.page = page;
      this.allowSkip = allowSkip;
      this.activity = activity;
      this.prefs = prefs;
      this.forceShow = forceShow;
      this.fallbackPage = fallbackPage;
   }

   @Override
   public Object invoke(Object arg) {
      Function0 next = (Function0)arg;
      Profile page = this.page;
      byte isMain;
      if (Intrinsics.areEqual(page.id, "main")) {
         isMain = 1;
      } else {
         isMain = 0;
      }

      PreferenceStore prefs = this.prefs;
      boolean allowSkip = this.allowSkip;
      Activity activity = this.activity;
      if (isMain != 0 && !allowSkip) {
         String title = activity.getString(R.string.pin_parental_title);
         AppUtils.showPinDialog(activity, title, new ActionLambda(prefs, 1, next), null);
      } else if (page.pin != null && (!allowSkip || this.forceShow)) {
         AppUtils.requestPin(activity, page, next);
      } else if (this.fallbackPage.kids && !page.kids && !allowSkip) {
         String title = activity.getString(R.string.pin_parental_title);
         AppUtils.showPinDialog(activity, title, new ActionLambda(prefs, 1, next), null);
      } else {
         next.invoke();
      }

      return Unit.INSTANCE;
   }
}

/*
 * Application-wide activity callbacks. Every created activity gets a WindowFocusListener on its
 * decor view, and every resumed activity is passed to a helper; the other lifecycle events do
 * nothing.
 */
package app.iptv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorromex.samiptv.SamApp;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
   /**
    * Runs once per created activity, so each activity window gets one listener from here.
    */
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusListener(activity));
   }

   public void onActivityDestroyed(Activity activity) {
   }

   public void onActivityPaused(Activity activity) {
   }

   public void onActivityResumed(Activity activity) {
      int value = SamApp.defaultValue;
      app.util.Utils.setupWindow(activity.getWindow());
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityStarted(Activity activity) {
   }

   public void onActivityStopped(Activity activity) {
   }
}

/*
 * One click listener shared by many screens: the constructor stores an untyped target and a type
 * code, and onClick casts the target to the class that code implies before acting. A target of the
 * wrong class for its type throws ClassCastException on the click, so whoever creates the listener
 * must pair the two correctly. Types 0 to 7 act on a dialog, a task or activities, 8 to 11 on
 * player-control objects, and any other type on a controller whose step depends on the clicked
 * view's id.
 */
package app.iptv;

import android.app.Dialog;
import android.view.View;
import app.youtube.DialogAction;
import com.lorromex.samiptv.KidsActivity;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.ProfilesActivity;
import com.lorromex.samiptv.R;
import com.lorromex.samiptv.VodDetailActivity;
import com.lorromex.samiptv.WelcomeActivity;
import java.util.List;

import android.animation.Animator;
import android.widget.PopupWindow;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import kotlin.collections.CollectionsKt;

public final class ActionClickListener4 implements View.OnClickListener {
   public final int type;
   public final Object target;

   public ActionClickListener4(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public void onClick(View v) {
      Object target = this.target;
      switch (type) {
         // Type 0: the target is a Dialog and is closed.
         case 0:
            ((Dialog)target).dismiss();
            return;
         // Type 1 never runs the menu action directly: it opens the PIN dialog, titled from a
         // string resource, with an ActionLambda that wraps the prefs and a KidsMenuAction.
         case 1: {
            int defaultValue = KidsActivity.defaultValue;
            KidsActivity activity = (KidsActivity)target;
            PreferenceStore prefs = activity.getPrefs();
            KidsMenuAction action = new KidsMenuAction(activity, 1);
            String title = activity.getString(R.string.pin_parental_title);
            AppUtils.showPinDialog(activity, title, new ActionLambda(prefs, 1, action), null);
            return;
         }
         case 2: {
            int[] modes = PlayerActivity.MODES;
            ((PlayerActivity)target).hideOverlay();
            return;
         }
         // Type 3 casts the target to ActionTask, not to the activity whose constant is read.
         case 3: {
            int zeroValue = ProfileSettingsActivity.ZERO_VALUE;
            ((ActionTask)target).invoke();
            return;
         }
         // Types 4 and 5 both open the code dialog, each with its own follow-up action for its own
         // activity.
         case 4: {
            int zeroValue = ProfileSettingsActivity.ZERO_VALUE;
            ProfileSettingsActivity activity = (ProfileSettingsActivity)target;
            AppUtils.showCodeDialog(activity, new DialogAction(activity, 5));
            return;
         }
         case 5: {
            int zeroValue = ProfilesActivity.ZERO_VALUE;
            ProfilesActivity activity = (ProfilesActivity)target;
            AppUtils.showCodeDialog(activity, new ProfileListAction(activity, 1));
            return;
         }
         // Type 6 plays the entry's url, with title and image lists built by CollectionsKt.listOf, from index 0
         // and with a title from a string resource.
         case 6: {
            int defaultValue = VodDetailActivity.defaultValue;
            int[] modes = PlayerActivity.MODES;
            VodDetailActivity activity = (VodDetailActivity)target;
            List urls = CollectionsKt.listOf(activity.entry.url);
            List titles = CollectionsKt.listOf(activity.entry.title);
            List images = CollectionsKt.listOf(activity.entry.image);
            String title = activity.getString(R.string.section_vod);
            AppUtils.startPlayer(activity, urls, titles, 0, false, false, images, null, false, title, false, null, false, null,
                  15776);
            return;
         }
         case 7: {
            int defaultValue = WelcomeActivity.defaultValue;
            ((WelcomeActivity)target).navigateToProfiles();
            return;
         }
         // Type 8 calls k with the inverse of s0.
         case 8: {
            PlayerControlView controlView = (PlayerControlView)target;
            controlView.updateIsFullscreen(!(Boolean)internal(controlView, "isFullscreen"));
            return;
         }
         // Types 9 and 11 act only when q0 is set and k0(29) returns true. Both pass parameters
         // built from K() to T and then dismiss r; type 9 also stores a string resource in m.e[1].
         case 9: {
            PlayerControlView controlView = (PlayerControlView)internal(target, "this$0");
            Player player = controlView.getPlayer();
            if (player != null && player.isCommandAvailable(29)) {
               TrackSelectionParameters parameters = controlView.getPlayer().getTrackSelectionParameters();
               Player currentPlayer = controlView.getPlayer();
               currentPlayer.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
               String label = controlView.getResources().getString(R.string.exo_track_selection_auto);
               ((String[])internal(internal(controlView, "settingsAdapter"), "subTexts"))[1] = label;
               ((PopupWindow)internal(controlView, "settingsWindow")).dismiss();
            }

            return;
         }
         // Type 10 branches on the holder's position: 0 and 1 call d with n or p anchored at G,
         // and any other position dismisses r.
         case 10: {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)target;
            int position = holder.getBindingAdapterPosition();
            PlayerControlView controlView = (PlayerControlView)internal(holder, "this$0");
            View anchor = (View)internal(controlView, "settingsButton");
            if (position == 0) {
               internalCall(controlView, "displaySettingsWindow", internal(controlView, "playbackSpeedAdapter"), anchor);
            } else if (position == 1) {
               internalCall(controlView, "displaySettingsWindow", internal(controlView, "audioTrackSelectionAdapter"), anchor);
            } else {
               ((PopupWindow)internal(controlView, "settingsWindow")).dismiss();
            }

            return;
         }
         case 11: {
            PlayerControlView controlView = (PlayerControlView)internal(target, "this$0");
            Player player = controlView.getPlayer();
            if (player != null && player.isCommandAvailable(29)) {
               TrackSelectionParameters parameters = controlView.getPlayer().getTrackSelectionParameters();
               controlView.getPlayer().setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(3).setIgnoredTextSelectionFlags(-3).setPreferredTextLanguage(null).setPreferredTextRoleFlags(0).build());
               ((PopupWindow)internal(controlView, "settingsWindow")).dismiss();
            }

            return;
         }
         // Any other type calls g first, then starts q or r when the click came from one of two
         // view ids; other views get only the g call.
         default: {
            Object controller = target;
            internalCall(controller, "resetHideCallbacks");
            if (v.getId() == R.id.exo_overflow_show) {
               ((Animator)internal(controller, "overflowShowAnimator")).start();
            } else if (v.getId() == R.id.exo_overflow_hide) {
               ((Animator)internal(controller, "overflowHideAnimator")).start();
            }

            return;
         }
      }
   }

   /**
    * Types 8 to 11 and the default are media3 PlayerControlView internals (its adapters, view
    * holder and layout manager are package-private), so their private fields and methods are
    * reached by name: the value of field name on owner, looked up through owner's class chain.
    */
   private static Object internal(Object owner, String name) {
      for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
         try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
         } catch (NoSuchFieldException e) {
            // keep looking in the superclass
         } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
         }
      }
      throw new IllegalStateException("no field " + name + " on " + owner.getClass());
   }

   /** Calls owner's method name that takes args.length arguments, found the same way. */
   private static Object internalCall(Object owner, String name, Object... args) {
      for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
         for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
               try {
                  method.setAccessible(true);
                  return method.invoke(owner, args);
               } catch (ReflectiveOperationException e) {
                  throw new IllegalStateException(e);
               }
            }
         }
      }
      throw new IllegalStateException("no method " + name + " on " + owner.getClass());
   }
}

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
import com.lorromex.samiptv.VodDetailActivity;
import com.lorromex.samiptv.WelcomeActivity;
import java.util.List;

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
            String title = activity.getString(2131820795);
            AppUtils.showPinDialog(activity, title, new ActionLambda(prefs, 1, action), null);
            return;
         }
         case 2: {
            int[] modes = PlayerActivity.MODES;
            ((PlayerActivity)target).handleClick();
            return;
         }
         // Type 3 casts the target to ActionTask, not to the activity whose constant is read.
         case 3: {
            int zeroValue = ProfileSettingsActivity.ZERO_VALUE;
            ((ActionTask)target).run();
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
         // Type 6 plays the entry's url, with title and image lists built by d_2.C, from index 0
         // and with a title from a string resource.
         case 6: {
            int defaultValue = VodDetailActivity.defaultValue;
            int[] modes = PlayerActivity.MODES;
            VodDetailActivity activity = (VodDetailActivity)target;
            List urls = com.bumptech.glide.d_2.C(activity.entry.url);
            List titles = com.bumptech.glide.d_2.C(activity.entry.title);
            List images = com.bumptech.glide.d_2.C(activity.entry.image);
            String title = activity.getString(2131820948);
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
            e1.p_2 controlView = (e1.p_2)target;
            controlView.k(!controlView.s0);
            return;
         }
         // Types 9 and 11 act only when q0 is set and k0(29) returns true. Both pass parameters
         // built from K() to T and then dismiss r; type 9 also stores a string resource in m.e[1].
         case 9: {
            e1.p_2 controlView = ((e1.f_2)target).g;
            W.P_2 player = controlView.q0;
            if (player != null && player.k0(29)) {
               W.a0_2 parameters = controlView.q0.K();
               W.P_2 currentPlayer = controlView.q0;
               int value = Z.w_2.a;
               currentPlayer.T(parameters.a().b(1).i(1).a());
               String label = controlView.getResources().getString(2131820689);
               controlView.m.e[1] = label;
               controlView.r.dismiss();
            }

            return;
         }
         // Type 10 branches on the holder's position: 0 and 1 call d with n or p anchored at G,
         // and any other position dismisses r.
         case 10: {
            e1.k_2 holder = (e1.k_2)target;
            int position = holder.b();
            e1.p_2 controlView = holder.x;
            View anchor = controlView.G;
            if (position == 0) {
               controlView.d(controlView.n, anchor);
            } else if (position == 1) {
               controlView.d(controlView.p, anchor);
            } else {
               controlView.r.dismiss();
            }

            return;
         }
         case 11: {
            e1.p_2 controlView = ((e1.f_2)target).g;
            W.P_2 player = controlView.q0;
            if (player != null && player.k0(29)) {
               W.a0_2 parameters = controlView.q0.K();
               controlView.q0.T(parameters.a().b(3).d().f().h().a());
               controlView.r.dismiss();
            }

            return;
         }
         // Any other type calls g first, then starts q or r when the click came from one of two
         // view ids; other views get only the g call.
         default: {
            e1.u_2 controller = (e1.u_2)target;
            controller.g();
            if (v.getId() == 2131361951) {
               controller.q.start();
            } else if (v.getId() == 2131361950) {
               controller.r.start();
            }

            return;
         }
      }
   }
}

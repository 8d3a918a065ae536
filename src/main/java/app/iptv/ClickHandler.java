/*
 * One click listener serves two behaviors, chosen by kind, with four captured objects cast per
 * branch. Kind 0 handles picking a profile in a dialog: it closes the dialog and, for a different
 * profile, builds a NavigationCallback and a kind 7 ActionTask that performs the switch. Any other
 * kind applies a track choice through the objects it was given and then closes their dialog.
 */
package app.iptv;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   public ClickHandler(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0: {
            ((ActionDialog) this.first).dismiss();
            Profile profile = (Profile) this.second;
            String selectedId = (String) this.third;
            String id = profile.id;
            // Picking the profile that is already selected only closes the dialog.
            if (!Intrinsics.areEqual(id, selectedId)) {
               Activity activity = (Activity) fourth;
               Profile current = ContentRepository.currentProfile(activity);
               PreferenceStore store = new PreferenceStore(activity);
               // isCurrent is true when the clicked profile is the one stored as current. The
               // callback receives this flag and the current profile.
               boolean isCurrent = Intrinsics.areEqual(current.id, id);
               NavigationCallback callback = new NavigationCallback(profile, isCurrent, activity, store, false, current);
               ActionTask task = new ActionTask(activity, callback, profile, 7);
               // Switching away from a locked profile has to be confirmed first.
               if (!isCurrent && current.pin != null) {
                  AppUtils.unlockProfile(activity, current, task);
               } else {
                  // When no confirmation is needed, the task runs at once, which posts the switch
                  // to the window's decor view.
                  task.invoke();
               }
            }
            return;
         }
         default: {
            e1.f_2 adapter = (e1.f_2) this.first;
            W.P_2 player = (W.P_2) this.second;
            // The whole branch runs only when k0(29) returns true. Otherwise the click changes
            // nothing and the dialog stays open.
            if (player.k0(29)) {
               W.Z_2 builder = player.K().a();
               e1.n_2 track = (e1.n_2) fourth;
               P1.Y_2 indices = P1.G_2.o(track.b);
               W.W_2 group = (W.W_2) this.third;
               player.T(builder.e(new W.X_2(group, indices)).i(track.a.b.c).a());
               String label = track.c;
               // The label is stored in slot 1 only when adapter.f is 0. Other values skip it but
               // still dismiss the dialog.
               switch (adapter.f) {
                  case 0:
                     adapter.g.m.e[1] = label;
                     break;
                  default:
                     break;
               }
               adapter.e.r.dismiss();
            }
            return;
         }
      }
   }
}

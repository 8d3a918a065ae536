/*
 * One click listener serves two behaviors, chosen by kind, with four captured objects cast per
 * branch. Kind 0 handles picking a profile in a dialog: it closes the dialog and, for a different
 * profile, builds a NavigationCallback and a kind 7 ActionTask that performs the switch. Any other
 * kind applies a track choice through the objects it was given and then closes their dialog.
 */
package app.iptv;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Field;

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
               Profile current = ProfileStore.currentProfile(activity);
               PreferenceStore store = new PreferenceStore(activity);
               // isCurrent is true when the clicked profile is the one stored as current. The
               // callback receives this flag and the current profile.
               boolean isCurrent = Intrinsics.areEqual(current.id, id);
               NavigationCallback callback = new NavigationCallback(profile, isCurrent, activity, store, false, current);
               ActionTask task = new ActionTask(activity, callback, profile, 7);
               // Switching away from a locked profile has to be confirmed first.
               if (!isCurrent && current.pin != null) {
                  AppUtils.requestPin(activity, current, task);
               } else {
                  // When no confirmation is needed, the task runs at once, which posts the switch
                  // to the window's decor view.
                  task.invoke();
               }
            }
            return;
         }
         default: {
            Object adapter = this.first; // media3-ui PlayerControlView.TrackSelectionAdapter (package-private, read through media3Field)
            Player player = (Player) this.second;
            // The whole branch runs only when k0(29) returns true. Otherwise the click changes
            // nothing and the dialog stays open.
            if (player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
               TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
               Object track = fourth; // media3-ui PlayerControlView.TrackInformation (package-private)
               ImmutableList<Integer> indices = ImmutableList.of((Integer) media3Field(track, "trackIndex"));
               TrackGroup group = (TrackGroup) this.third;
               player.setTrackSelectionParameters(builder.setOverrideForType(new TrackSelectionOverride(group, indices)).setTrackTypeDisabled(((Tracks.Group) media3Field(track, "trackGroup")).getType(), false).build());
               String label = (String) media3Field(track, "trackName");
               // The label is stored in slot 1 only when adapter.f is 0. Other values skip it but
               // still dismiss the dialog.
               switch (adapter.getClass().getSimpleName().equals("AudioTrackSelectionAdapter") ? 0 : 1) {
                  case 0:
                     ((String[]) media3Field(media3Field(media3Field(adapter, "this$0"), "settingsAdapter"), "subTexts"))[1] = label;
                     break;
                  default:
                     break;
               }
               ((PopupWindow) media3Field(media3Field(adapter, "this$0"), "settingsWindow")).dismiss();
            }
            return;
         }
      }
   }

   /**
    * Reads a field of a media3-ui PlayerControlView internal (TrackSelectionAdapter, TrackInformation,
    * SettingsAdapter, PlayerControlView itself): those classes or fields are not public, so the
    * default branch above (and SelectClickListener) reach them reflectively, searching the class and
    * its superclasses.
    */
   static Object media3Field(Object target, String name) {
      for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
         try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
         } catch (NoSuchFieldException e) {
            // Declared higher up: keep searching.
         } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
         }
      }
      throw new IllegalStateException("No field " + name + " in " + target.getClass());
   }
}

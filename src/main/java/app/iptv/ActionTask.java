/*
 * Bundles several unrelated UI actions behind one Function0, and the kind value chosen at
 * construction picks which one invoke runs. Each branch casts first, second and third to the types
 * it needs, so the objects passed in must match the kind or the cast fails. The actions are:
 * sign-out, marking messages as seen, promotion display in PlayerActivity, section selection in
 * ProfileSettingsActivity, profile switching, and an update progress dialog. ClickHandler builds
 * kind 7 to switch profiles, and kind 3 runs another ActionTask passed as third.
 */
package app.iptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.youtube.DialogAction;
import com.lorromex.samiptv.ActivationActivity;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import app.iptv.DecorTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionTask implements Function0 {
   /**
    * Kinds 0 to 7 have their own branches. Any other value falls through to the update dialog
    * branch.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public ActionTask(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke() {
      Object second = this.second;
      Object third = this.third;
      Object first = this.first;
      switch (kind) {
         // Sign-out: the stored code and both static session fields are cleared before the
         // activation screen opens, so it starts with no user.
         case 0: {
            ((PreferenceStore) first).prefs.edit().putString("code", null).apply();
            AppUtils.session = null;
            AppUtils.currentUser = null;
            ((Dialog) second).dismiss();
            final Activity activity = (Activity) third;
            // The new-task and clear-task flags drop every activity in the task, so Back cannot
            // return to a signed-in screen.
            activity.startActivity(new Intent(activity, ActivationActivity.class)
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            );
            activity.finish();
            return Unit.INSTANCE;
         }
         // Adds the ids of the given messages to the persisted seen set, then runs the callback
         // passed as third.
         case 1: {
            Context context = (Activity) first;
            Iterable messages = (List) second;
            SharedPreferences sharedPreferences = context.getSharedPreferences("samiptv_messages", 0);
            Set empty = EmptySet.INSTANCE;
            Set<String> stringSet = sharedPreferences.getStringSet("seen", empty);
            Set seen = stringSet != null ? stringSet : empty;
            // A fresh copy is edited and written because the set returned by getStringSet must not
            // be modified in place. Ids already in the set collapse, so marking a message twice
            // has no effect. An empty message list still rewrites the set and runs the callback.
            Set updated = new LinkedHashSet<>(seen);
            int size = CollectionsKt.collectionSizeOrDefault(messages, 10);
            ArrayList ids = new ArrayList<>(size);
            for (Message message : (Iterable<Message>) messages) {
               ids.add(message.id);
            }
            updated.addAll(ids);
            context.getSharedPreferences("samiptv_messages", 0).edit().putStringSet("seen", updated).apply();
            ((Function0) third).invoke();
            return Unit.INSTANCE;
         }
         // Closes the current promotion. If the promotion is marked always, it is shown again at
         // once. Otherwise the image is hidden and promotionRunnable is scheduled 20000 ms (20 s)
         // later, and the Boolean from postDelayed becomes the result.
         case 2: {
            PlayerActivity activity = (PlayerActivity) first;
            activity.closePromotion();
            Object result;
            if (((Promotion) second).always) {
               activity.updateThumb(true);
               result = Unit.INSTANCE;
            } else {
               ((ImageView) third).setVisibility(8);
               result = activity.getHandler().postDelayed(activity.getPromoShowRunnable(), 20000L);
            }
            return result;
         }
         // Stores the promotion's image, but runs the follow-up action only while this promotion
         // is still currentPromotion, so a promotion that has since been replaced triggers
         // nothing.
         case 3: {
            Promotion promotion = (Promotion) second;
            PlayerActivity activity = (PlayerActivity) first;
            activity.setLastPromoUrl(promotion.image);
            if (activity.getPromotion() == promotion) {
               ((ActionTask) third).invoke();
            }
            return Unit.INSTANCE;
         }
         // Select-all toggle that compares counts only. With 3 items and 3 selected ids the set is
         // cleared; with 2 selected, every item id is added and the set drops duplicates.
         case 4: {
            Set selected = (Set) first;
            int size = selected.size();
            List items = (List) second;
            // Selecting all when everything is already selected clears the selection.
            if (size == items.size()) {
               selected.clear();
            } else {
               int capacity = CollectionsKt.collectionSizeOrDefault(items, 10);
               ArrayList ids = new ArrayList<>(capacity);
               Iterator iterator = items.iterator();
               while (iterator.hasNext()) {
                  ids.add(((SectionItem) iterator.next()).id);
               }
               selected.addAll(ids);
            }
            // Runs after either path, so the check views always match the set.
            ProfileSettingsActivity.refreshChecks((ArrayList) third, selected);
            return Unit.INSTANCE;
         }
         // remove returns false when the id was absent, and in that case it is added, so each
         // click flips a single section.
         case 5: {
            SectionItem item = (SectionItem) second;
            String id = item.id;
            Set selected = (Set) first;
            if (!selected.remove(id)) {
               selected.add(item.id);
            }
            ProfileSettingsActivity.refreshChecks((ArrayList) third, selected);
            return Unit.INSTANCE;
         }
         // Flips one section on the stored copy of the profile. If findProfile returns null,
         // nothing changes and no views are redrawn.
         case 6: {
            Profile profile = (Profile) second;
            ProfileSettingsActivity activity = (ProfileSettingsActivity) first;
            Profile stored = ProfileStore.findProfile(activity, profile.id);
            if (stored != null) {
               Set sections = stored.sections;
               // A null section set is treated as every category. For example, with categories A,
               // B and C, toggling B leaves A and C.
               if (sections == null) {
                  Iterable categories = ProfileStore.categories;
                  int capacity = CollectionsKt.collectionSizeOrDefault(categories, 10);
                  ArrayList ids = new ArrayList<>(capacity);
                  for (Pair category : (Iterable<Pair>) categories) {
                     ids.add((String) category.getFirst());
                  }
                  sections = CollectionsKt.toSet(ids);
               }
               Set updated = new LinkedHashSet<>(sections);
               String section = (String) third;
               if (!updated.remove(section)) {
                  updated.add(section);
               }
               // The profile is saved with the toggled set before the views are redrawn, so the
               // rebuilt views reflect the change.
               ProfileStore.updateProfile(activity, Profile.copyWith$default(stored, updated, null, null, null, 239));
               View container = (LinearLayout) activity.findViewById(2131362092);
               View currentFocus = activity.getCurrentFocus();
               ArrayList<View> focusables = new ArrayList<>();
               container.addFocusables(focusables, 130);
               // The focus position is taken before rendering because renderProfileDetail and
               // renderProfileList rebuild the container's views. indexOf is -1 when the focused
               // view is not among the container's focusables.
               int indexOf = focusables.indexOf(currentFocus);
               activity.renderProfileDetail();
               activity.renderProfileList(false);
               // Restore focus to the same position after the views are rebuilt.
               ArrayList<View> rebuilt = new ArrayList<>();
               container.addFocusables(rebuilt, 130);
               // Focus moves only when a non-null view comes back for the old position.
               View target = (View) CollectionsKt.getOrNull(rebuilt, indexOf);
               if (target != null) {
                  target.requestFocus();
               }
            }
            return Unit.INSTANCE;
         }
         // Switching profiles is handed to a PostedTask of kind 4 through decorView.post, so it
         // runs on a later pass of the UI loop rather than inside this call.
         case 7: {
            Activity activity = (Activity) first;
            View decorView = activity.getWindow().getDecorView();
            NavigationCallback callback = (NavigationCallback) second;
            Profile profile = (Profile) third;
            decorView.post(new DecorTask(callback, activity, profile, 4));
            return Unit.INSTANCE;
         }
         // Builds the update progress dialog. Padding is 24 dp converted to pixels: at density 2.0
         // that is 48 px, so 24 px goes on each side.
         default: {
            Activity activity = (Activity) first;
            int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            TextView label = new TextView(activity);
            label.setTextColor(ContextCompat.getColor(activity, R.color.text_primary));
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(1);
            int halfPadding = padding / 2;
            layout.setPadding(halfPadding, 0, halfPadding, 0);
            layout.addView(bar);
            layout.addView(label);
            label.setGravity(17);
            // The reference exists before the dialog so the secondary button's DialogAction can
            // hold it. The value it points to is only assigned after the job is started.
            Ref.ObjectRef jobRef = new Ref.ObjectRef();
            ActionDialog dialog = new ActionDialog(activity);
            dialog.setIcon(2131231014, 2131230817);
            dialog.setMessageRes(2131820943);
            dialog.setContent(layout);
            Dialog window = dialog.dialog;
            // The dialog cannot be cancelled with Back or by tapping outside, so only its
            // secondary button ends it.
            window.setCancelable(false);
            window.setCanceledOnTouchOutside(false);
            dialog.setSecondaryButton(2131820612, new DialogAction(jobRef, 10));
            dialog.show();
            UpdateInfo info = (UpdateInfo) third;
            UpdateInstallTask task = new UpdateInstallTask(dialog, activity, info, bar, label);
            // The returned value fills jobRef, which completes the reference the secondary button
            // already holds.
            jobRef.element = BuildersKt.launch((LifecycleCoroutineScope) second, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> task.run(cont));
            return Unit.INSTANCE;
         }
      }
   }
}

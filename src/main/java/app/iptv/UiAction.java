/*
 * Deferred UI callback that performs one of several actions chosen by kind, with target and arg
 * holding the objects that action needs. The actions are: leaving the app, opening a confirmed
 * category, dropping a resume entry, showing an item, posting an end action, deleting a profile,
 * switching profile, and changing an image before invoking a YoutubeHtmlLoader. Objects are cast
 * only at invoke time, so a wrong pairing for a kind fails then with a ClassCastException.
 */
package app.iptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lorromex.samiptv.BrowseActivity;
import com.lorromex.samiptv.HomeActivity;
import com.lorromex.samiptv.JilActivity;
import com.lorromex.samiptv.KidsActivity;
import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.Set;

import app.iptv.EndAction;
import app.util.Utils;
import app.youtube.YoutubeHtmlLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UiAction implements Function0 {
   public final Object arg;
   public final int kind;
   public final Object target;

   /**
    * General constructor: the callback goes into arg and target is stored as given; the pairing
    * must match the casts used for that kind in invoke.
    */
   public UiAction(KeyEvent.Callback callback, Object target, int kind) {
      this.kind = kind;
      this.arg = callback;
      this.target = target;
   }

   /**
    * Always builds kind 7, which switches the given activity to the given profile.
    */
   public UiAction(Activity activity, Profile profile) {
      this.kind = 7;
      this.target = activity;
      this.arg = profile;
   }

   public Object invoke() {
      Object target = this.target;
      Object arg = this.arg;
      // Kind 0 dismisses the dialog in arg first, then finishes the activity in target together
      // with the activities below it that share its affinity.
      switch(this.kind) {
      case 0:
         ((Dialog)arg).dismiss();
         ((Activity)target).finishAffinity();
         return Unit.INSTANCE;
      // The category id is recorded in confirmedCategories before the category opens, so any check
      // made while opening already sees it.
      case 1: {
         BrowseActivity activity = (BrowseActivity)arg;
         Set confirmed = activity.confirmedCategories;
         Category category = (Category)target;
         confirmed.add(category.id);
         activity.openCategory(category);
         return Unit.INSTANCE;
      }
      // Removes the item's key through Utils.removeKey, then filters the activity's item list,
      // dropping every entry with that key, hands the remainder back and refreshes the screen.
      case 2: {
         ResumeItem item = (ResumeItem)target;
         String key = item.key;
         HomeActivity activity = (HomeActivity)arg;
         Utils.removeKey(activity, key);
         String removedKey = item.key;
         ArrayList items = WatchHistory.load(activity);
         ArrayList remaining = new ArrayList();

         for (Object element : items) {
            if (!Intrinsics.areEqual(((ResumeItem)element).key, removedKey)) {
               remaining.add(element);
            }
         }

         WatchHistory.save(activity, remaining);
         activity.refresh();
         return Unit.INSTANCE;
      }
      case 3: {
         Level2 level = (Level2)target;
         ((JilActivity)arg).showItem(level.key, level.title);
         return Unit.INSTANCE;
      }
      // Same steps as kind 1, applied to the player screen.
      case 4: {
         PlayerActivity activity = (PlayerActivity)arg;
         Set confirmed = activity.confirmedCategories;
         Category category = (Category)target;
         confirmed.add(category.id);
         activity.openCategory(category);
         return Unit.INSTANCE;
      }
      case 5: {
         Activity activity = (ProfileSettingsActivity)arg;
         // Posting to the decor view runs the EndAction on a later pass of the main thread's
         // message loop, not inside this call.
         activity.getWindow().getDecorView().post(new EndAction(activity, 5, (ActionLambda)target));
         return Unit.INSTANCE;
      }
      case 6: {
         Profile profile = (Profile)target;
         ProfileSettingsActivity activity = (ProfileSettingsActivity)arg;
         ProfileStore.deleteProfile(activity, profile.id);
         activity.currentProfileKey = "main";
         activity.renderProfileList(true);
         // After the deletion the screen falls back to the "main" profile key and re-renders the
         // list first, then the detail.
         activity.renderProfileDetail();
         return Unit.INSTANCE;
      }
      case 7: {
         Activity activity = (Activity)target;
         Profile profile = (Profile)arg;
         String id = profile.id;
         // The chosen profile becomes current before the next screen starts: id "jil" goes to
         // JilActivity, a kids profile to KidsActivity, and anything else to HomeActivity.
         ProfileStore.setCurrentProfile(activity, id);
         Class destination;
         if (id.equals("jil")) {
            destination = JilActivity.class;
         } else if (profile.kids) {
            destination = KidsActivity.class;
         } else {
            destination = HomeActivity.class;
         }

         activity.startActivity((new Intent(activity, destination)).addFlags(268468224));
         activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
         return Unit.INSTANCE;
      }
      // Any kind not listed above lands here: it swaps the image in arg, then invokes the loader
      // in target.
      default:
         ((ImageView)arg).setImageResource(R.drawable.logo);
         ((YoutubeHtmlLoader)target).invoke();
         return Unit.INSTANCE;
      }
   }
}

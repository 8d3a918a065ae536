package app.iptv;

import app.util.Hashing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.youtube.DialogAction;
import app.youtube.DispatchAction;

import com.lorromex.samiptv.AcademyActivity;
import com.lorromex.samiptv.ActivationActivity;
import com.lorromex.samiptv.EmissionsActivity;
import com.lorromex.samiptv.GoodbyeActivity;
import com.lorromex.samiptv.NouveautesActivity;
import com.lorromex.samiptv.ProfilesActivity;
import com.lorromex.samiptv.ScoreHomeActivity;
import com.lorromex.samiptv.VodDetailActivity;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shared click handler; type picks the action and fixes how listener and listeners are cast, so a
 * mismatched pair fails with ClassCastException at click time. Most types pass the clicked item to
 * a host callback. Others start activities, edit an activation code, switch profile, set a
 * favorite team or toggle a VOD favorite. Types 5 and 12 close a dialog before opening the next
 * screen.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 16 select a case; any other value falls through to the VodDetailActivity
     * favorite toggle.
     */
    public final int type;
    public final Object listener;
    public final Object listeners;

    public ActionClickListener(Object listener, int type, Object listeners) {
        this.type = type;
        this.listener = listener;
        this.listeners = listeners;
    }

    @Override
    public final void onClick(View clickedView) {
        switch(this.type) {
            case 0:
                AcademyActivity academyActivity = (AcademyActivity)this.listener;
                Set<String> unlockedLevels = academyActivity.allowedLevels;
                Level3 level = (Level3)this.listeners;
                // A null allowedLevels means no restriction. Otherwise only listed level keys open
                // EmissionsActivity in academy mode, and a locked level shows a short toast built
                // from its title.
                if (unlockedLevels == null || unlockedLevels.contains(level.key)) {
                    academyActivity.startActivity(new Intent(academyActivity, EmissionsActivity.class).putExtra("mode", "academy").putExtra("level", level.key).putExtra("title", level.title));
                } else {
                    Toast.makeText(academyActivity, academyActivity.getString(2131820574, level.title), Toast.LENGTH_SHORT).show();
                }
			break;
            case 1:
                int activationValue = ActivationActivity.defaultValue;
                // In this case listener holds the key label and listeners holds the activity, the
                // reverse of most other cases.
                String key = (String)this.listener;
                ActivationActivity activationActivity = (ActivationActivity)this.listeners;
                // Two reserved labels map to deleting the last entry and submitting the code. Any
                // other label appends only its first character.
                if (Intrinsics.areEqual(key, "\u232b")) {
                    activationActivity.deleteLast();
                } else if (Intrinsics.areEqual(key, "\u2713")) {
                    activationActivity.submitCode();
                } else {
                    activationActivity.appendDigit(key.charAt(0));
                }
			break;
			case 2:
				SelectableAdapter selectableAdapter = (SelectableAdapter)this.listener;
				Category jsonListener = (Category)this.listeners;
				// This is the action SelectableAdapter.bind installs for a row click. onItemClick
				// receives the row's Category.
				selectableAdapter.onItemClick.invoke(jsonListener);
			break;
			case 3:
				((ItemClickCallback)((ContentAdapter)this.listener).host).onEntryClick((ListEntry)this.listeners);
			break;
			case 4:
				((Function1)((MultiTypeAdapter)this.listener).source).invoke(((ChannelCardViewHolder)this.listeners).getBindingAdapterPosition());
			break;
			case 5:
				((Dialog)this.listener).dismiss();
				Activity a = (Activity)this.listeners;
				// GoodbyeActivity is started with the given flags after the dialog closes, and the
				// default transition is replaced by a fade in and fade out.
				a.startActivity(new Intent(a, GoodbyeActivity.class).addFlags(268468224));
				a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
			case 6:
				((ItemClickCallback)((MultiTypeAdapter)this.listener).items).onRubriqueClick((Rubrique)this.listeners);
			break;
			case 7:
				ItemAdapter adapter1 = (ItemAdapter)this.listener;
				((ListUpdateTask)adapter1.listener).invoke(adapter1.items, ((GridViewHolder)this.listeners).getBindingAdapterPosition());
			break;
			case 8:
				int value = NouveautesActivity.DEFAULT_VALUE;
				NouveautesActivity nouveautesActivity = (NouveautesActivity)this.listener;
				nouveautesActivity.filterByType((String)this.listeners);
			break;
			case 9:
				((DispatchAction)((ContentAdapter)this.listener).host).invoke((ContentItem)this.listeners);
			break;
			case 10:
				ContentAdapter adapter3 = (ContentAdapter)this.listener;
				((ListUpdateTask)adapter3.host).invoke((List)adapter3.data, ((ItemViewHolder)this.listeners).getBindingAdapterPosition());
			break;
			case 11:
				((OpenEntryHandler)((MultiTypeAdapter)this.listener).source).invoke((ChannelEntry)this.listeners);
			break;
			case 12:
				((ActionDialog)this.listener).dismiss();
				Activity a1 = (Activity)this.listeners;
				// The action dialog is closed first, then the code dialog opens with a
				// DialogAction of type 7 on the same activity.
				AppUtils.showCodeDialog(a1, new DialogAction(a1, 7));
			break;
			case 13:
				int defaultValue = ProfilesActivity.ZERO_VALUE;
				ProfilesActivity profilesActivity = (ProfilesActivity)this.listener;
				Intrinsics.checkNotNullParameter(profilesActivity, "a");
				Profile profile = (Profile)this.listeners;
				ProfileStore store = ProfileStore.INSTANCE;
				Profile current = ProfileStore.currentProfile(profilesActivity);
				PreferenceStore prefs = new PreferenceStore(profilesActivity);
				// sameProfile is computed at click time against the profile that is current then,
				// before the work is posted.
				boolean sameProfile = Intrinsics.areEqual(current.id, profile.id);
				NavigationCallback runnable = new NavigationCallback(profile, sameProfile, profilesActivity, prefs, true, current);
				// Posting to the decor view makes the profile switch run on a later pass of the UI
				// thread, after this click handler returns.
				profilesActivity.getWindow().getDecorView().post(new DecorTask(runnable, profilesActivity, profile, 4));
			break;
			case 14:
				ItemAdapter adapter4 = (ItemAdapter)this.listener;
				((EpisodeClickHandler)adapter4.listener).invoke((List)adapter4.items, ((VideoCardViewHolder)this.listeners).getBindingAdapterPosition());
			break;
			case 15:
				int defaultMode = ScoreHomeActivity.defaultMode;
				Set liveStatuses = ScoreRepository.liveStatuses;
				ScoreHomeActivity ac = (ScoreHomeActivity)this.listener;
				String favorite = ScoreRepository.getFavorites(ac);
	            String favoriteTeam = ((Standing)this.listeners).name;
				// Clicking the team already stored as favorite clears it by storing an empty
				// string; clicking any other team replaces it. With fav "A", clicking "A" stores
				// "" and clicking "B" stores "B".
				String newTeam = favorite.equals(favoriteTeam) ? "" : favoriteTeam;
	            ac.getSharedPreferences("samiptv_score", 0).edit().putString("fav", newTeam).apply();
	            // StringsKt.isBlank applied to newTeam chooses between the removal message and the star
	            // message. render then redraws the screen with the new favorite.
	            Toast.makeText(ac, StringsKt.isBlank(newTeam) ? "\u00c9quipe retir\u00e9e" : Hashing.concat("\u2605 ", favoriteTeam, " : mon \u00e9quipe"), 0).show();
				ac.render();
			break;
			case 16:
				((VideoAdapter)this.listener).listener.invoke((Video)this.listeners);
			break;
			default:
				int defaultValue2 = VodDetailActivity.defaultValue;
				VodDetailActivity vodDetailActivity = (VodDetailActivity)this.listener;
				PreferenceStore prefs2 = vodDetailActivity.prefs();
				ChannelEntry entry = vodDetailActivity.entry;
				if (entry == null) {
					Intrinsics.throwUninitializedPropertyAccessException("entry");
					// Intrinsics.throwUninitializedPropertyAccessException reports the uninitialized entry property; throw null is reached
					// only if that call returns.
					throw null;
				}
				prefs2.toggleFavorite(entry);
				TextView button = (Button)this.listeners;
				PreferenceStore prefs3 = vodDetailActivity.prefs();
				ChannelEntry entry3 = vodDetailActivity.entry;
				if (entry3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("entry");
					throw null;
				}
				// The label is recomputed from isFavorite after the toggle, so it reflects the
				// state that was actually stored.
				button.setText(prefs3.isFavorite(entry3) ? com.lorromex.samiptv.R.string.btn_in_my_list : com.lorromex.samiptv.R.string.btn_add_my_list);
	            return;
        }
    }
}

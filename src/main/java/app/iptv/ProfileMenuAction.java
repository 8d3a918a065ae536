/*
 * Handles deleting a profile from ProfilesActivity in two stages: the PIN prompt stage creates the
 * deletion stage as its follow-up action.
 */
package app.iptv;

import com.lorromex.samiptv.ProfilesActivity;
import com.lorromex.samiptv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Profile deletion from {@link ProfilesActivity}: kind 0 asks for the PIN, any other kind deletes the profile and re-renders the list. */
public final class ProfileMenuAction implements Function0 {
	public final int kind;
	public final ProfilesActivity activity;
	public final Profile profile;

	public ProfileMenuAction(ProfilesActivity activity, Profile profile, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.profile = profile;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
		case 0: {
			// The adapter's value is cast to PreferenceStore and passed to ActionLambda along with
			// the deletion action.
			PreferenceStore psLock = (PreferenceStore) activity.prefsProvider.getValue();
			ProfileMenuAction actDelete = new ProfileMenuAction(activity, profile, 1);
			AppUtils.showPinDialog(activity, activity.getString(R.string.p_lock), new ActionLambda(psLock, 1, actDelete), null);
			break;
		}
		default: {
			// deleteProfile ignores built-in ids, so for those only the re-render takes effect.
			ProfileStore.deleteProfile(activity, profile.id);
			activity.renderProfiles();
			break;
		}
		}
		return Unit.INSTANCE;
	}
}

/*
 * Zero-argument callback for ProfilesActivity, whose behaviour depends on the kind chosen at
 * construction.
 */
package app.iptv;

import com.lorromex.samiptv.ProfilesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda of {@link ProfilesActivity}: kind 0 creates its PreferenceStore, any other kind re-renders the profile list. */
public final class ProfileListAction implements Function0 {
	public final int kind;
	public final ProfilesActivity activity;

	public ProfileListAction(ProfilesActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
		case 0: return new PreferenceStore(activity);
		default:
			activity.renderProfiles();
			// After re-rendering, this branch returns the Unit.INSTANCE constant.
			return Unit.INSTANCE;
		}
	}
}

/*
 * Runs when a profile row gains focus. It makes that profile current on the activity, re-renders
 * the detail panel, then updates the selected state of the rows in the list panel to match. Losing
 * focus changes nothing.
 */
package app.iptv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileFocusListener implements View.OnFocusChangeListener {
    public final ProfileSettingsActivity activity;
    public final Profile profile;

    public ProfileFocusListener(ProfileSettingsActivity profileSettingsActivity, Profile profile) {
        this.activity = profileSettingsActivity;
        this.profile = profile;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            ProfileSettingsActivity profileSettingsActivity = this.activity;
            String profileId = this.profile.id;
            // Refocusing the profile that is already current returns early, so the detail panel is
            // not rebuilt needlessly.
            if (Intrinsics.areEqual(profileSettingsActivity.currentProfileKey, profileId)) {
                return;
            }
            profileSettingsActivity.currentProfileKey = profileId;
            profileSettingsActivity.renderProfileDetail();
            ViewGroup viewGroup = (LinearLayout) profileSettingsActivity.findViewById(R.id.profile_list_panel);
            ProfileStore profileStore = ProfileStore.INSTANCE;
            // Profiles are loaded from the store again, and their order is taken to match the
            // order of rows in the list panel.
            Iterable profiles = ProfileStore.loadProfiles(profileSettingsActivity);
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(profiles, 10));
            Iterator profileIterator = profiles.iterator();
            while (profileIterator.hasNext()) {
                arrayList.add(((Profile) profileIterator.next()).id);
            }
            Iterator idIterator = arrayList.iterator();
            int index = 0;
            while (idIterator.hasNext()) {
                Object next = idIterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String str = (String) next;
                // The child index is the profile position plus one, so child 0 of the panel is
                // never a profile row; for example, the second profile (position 1) maps to child
                // 2. A missing child is skipped.
                View childAt = viewGroup.getChildAt(nextIndex);
                if (childAt != null) {
                    // With unique ids exactly one row ends selected; duplicate ids would mark
                    // several rows.
                    childAt.setSelected(Intrinsics.areEqual(str, profileSettingsActivity.currentProfileKey));
                }
                index = nextIndex;
            }
        } else {
            int marker = ProfileSettingsActivity.INIT_MARKER;
        }
    }
}

/*
 * Handles clicks on profile controls of the profile settings screen, running one of four
 * behaviours picked by the kind value fixed at construction. Kind 0 makes the clicked profile
 * current, re-renders the list and detail panels, then moves focus into the detail panel. Kind 1
 * starts the delete path, either through a PIN dialog or through a confirmation dialog. Kind 2
 * offers a chooser of live, vod and series sections, and any other kind asks before switching to
 * the profile. Every branch reads and writes state on the activity passed in, chiefly its
 * currentProfileKey.
 */
package app.iptv;

import android.view.View;
import android.widget.LinearLayout;

import app.youtube.DialogAction;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileActionListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0, 1 and 2 are explicit, and any other value takes the
     * switch-profile branch.
     */
    public final int kind;
    public final ProfileSettingsActivity activity;
    public final Profile profile;

    public ProfileActionListener(ProfileSettingsActivity profileSettingsActivity, Profile profile, int i) {
        this.kind = i;
        this.activity = profileSettingsActivity;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        ProfileSettingsActivity profileSettingsActivity = this.activity;
        Profile profile = this.profile;
        switch (this.kind) {
            case 0:
                int marker = ProfileSettingsActivity.INIT_MARKER;
                // The key is set before rendering so both render calls reflect the newly chosen
                // profile.
                profileSettingsActivity.currentProfileKey = profile.id;
                profileSettingsActivity.renderProfileList(false);
                profileSettingsActivity.renderProfileDetail();
                // Focusables are gathered in FOCUS_DOWN order, and the view picked from that list
                // by CollectionsKt.firstOrNull takes focus; when that call yields null, focus stays where it was.
                View view2 = (LinearLayout) profileSettingsActivity.findViewById(R.id.profile_detail_panel);
                ArrayList<View> arrayList = new ArrayList<>();
                view2.addFocusables(arrayList, View.FOCUS_DOWN);
                View view3 = (View) CollectionsKt.firstOrNull(arrayList);
                if (view3 != null) {
                    view3.requestFocus();
                    return;
                }
                return;
            case 1:
                int marker2 = ProfileSettingsActivity.INIT_MARKER;
                ProfileStore profileStore = ProfileStore.INSTANCE;
                String id = profile.id;
                // The profile is read again from the store by id instead of using the captured
                // object; if it is no longer stored, the click does nothing.
                Profile findProfile = ProfileStore.findProfile(profileSettingsActivity, id);
                if (findProfile != null) {
                    // The same action object, built with kind 3 and the profile id, is handed to
                    // both the PIN path and the confirmation path.
                    ActionLambda profileAction = new ActionLambda(profileSettingsActivity, 3, id);
                    // With no PIN stored, the user is asked to choose one, and the entered string
                    // reaches profileAction through StringCallbackAction kind 0; with a PIN, a
                    // confirmation naming the profile is shown.
                    if (findProfile.pin == null) {
                        StringCallbackAction pinCallback = new StringCallbackAction(profileAction, 0);
                        String string = profileSettingsActivity.getString(R.string.profile_choose_pin);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        AppUtils.showPinDialog(profileSettingsActivity, string, new ActionLambda(profileSettingsActivity, 7, pinCallback), null);
                    } else {
                        ActionDialog actionDialog = new ActionDialog(profileSettingsActivity);
                        String string2 = profileSettingsActivity.getString(R.string.profile_delete_confirm, findProfile.name);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        actionDialog.setMessage(string2);
                        ActionDialog.showStyledButton(actionDialog, R.string.profile_delete, new UiAction(profileSettingsActivity, profileAction, 5), 2);
                        actionDialog.setSecondaryButton(R.string.wrong_button_cancel, new DialogAction(profileAction, 6));
                        actionDialog.show();
                    }
                }
                return;
            case 2:
                int marker3 = ProfileSettingsActivity.INIT_MARKER;
                // Each pair holds a section key and its label resource, and list order fixes the
                // order of the choices.
                List listOf = CollectionsKt.listOf(new Pair[]{new Pair("live", Integer.valueOf(R.string.cat_section_live)), new Pair("vod", Integer.valueOf(R.string.cat_section_vod)), new Pair("series", Integer.valueOf(R.string.cat_section_series))});
                String string3 = profileSettingsActivity.getString(R.string.profile_choose_section);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                // Labels are resolved in the same order as listOf, so a position picked in the
                // chooser matches the pair at that index, which ActionCallback receives along with
                // the profile id.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listOf, 10));
                Iterator sectionIterator = listOf.iterator();
                while (sectionIterator.hasNext()) {
                    String string4 = profileSettingsActivity.getString(((Number) ((Pair) sectionIterator.next()).getSecond()).intValue());
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    arrayList2.add(string4);
                }
                AppUtils.showChoiceDialog(profileSettingsActivity, string3, arrayList2, -1, new ActionCallback(profileSettingsActivity, profile.id, listOf));
                return;
            default:
                int marker4 = ProfileSettingsActivity.INIT_MARKER;
                // The profile name serves both as the dialog title and as the argument of the
                // confirmation message.
                String name = profile.name;
                String string5 = profileSettingsActivity.getString(R.string.change_profile_confirm, name);
                String string6 = profileSettingsActivity.getString(R.string.profile_switch);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                AppUtils.showConfirmDialog(profileSettingsActivity, name, string5, string6, true, null, new UiAction(profileSettingsActivity, profile, 6));
                return;
        }
    }
}

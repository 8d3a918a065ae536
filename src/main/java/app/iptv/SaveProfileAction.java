/*
 * Zero-argument action with two modes, chosen by which constructor builds it. Kind 0 rewrites one
 * section's category filter on a stored profile and re-renders the activity. Kind 1 reads a name
 * from an EditText and then either just calls onDone, defers a step by posting to the decor view,
 * or creates a profile and calls onDone. The fields are loosely typed and mean different things
 * per kind, so each cast in invoke depends on the constructor that was used.
 */
package app.iptv;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import kotlin.Unit;

import com.lorromex.samiptv.ProfileSettingsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SaveProfileAction implements Function0 {
    public final int kind;
    /**
     * Holds the EditText for kind 1 and the ProfileSettingsActivity for kind 0.
     */
    public final KeyEvent.Callback view;
    /**
     * Holds the onDone callback for kind 1 and the profile id for kind 0.
     */
    public final Object action;
    /**
     * Holds the first Ref.BooleanRef flag for kind 1 and the section key for kind 0.
     */
    public final Serializable section;
    /**
     * Holds the second Ref.BooleanRef flag for kind 1 and the set of selected categories for kind 0.
     */
    public final Object selected;
    /**
     * Holds the Activity for kind 1 and the list of Category entries for kind 0.
     */
    public final Object items;

    public SaveProfileAction(EditText nameInput, Function0 onDone, Ref.BooleanRef firstFlag, Ref.BooleanRef secondFlag, Activity activity) {
        this.kind = 1;
        this.view = nameInput;
        this.action = onDone;
        this.section = firstFlag;
        this.selected = secondFlag;
        this.items = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String profileId = (String) this.action;
                ProfileSettingsActivity activity = (ProfileSettingsActivity) this.view;
                // The profile is looked up afresh by id; if it is gone, nothing is written and
                // Unit is returned.
                Profile profile = ProfileStore.findProfile(activity, profileId);
                if (profile != null) {
                    LinkedHashMap cats = new LinkedHashMap(profile.cats);
                    LinkedHashMap known = new LinkedHashMap(profile.known);
                    Set set = (Set) this.selected;
                    int size = set.size();
                    List list = (List) this.items;
                    int allSize = list.size();
                    String sectionKey = (String) this.section;
                    // Only sizes are compared, so the selected set is taken to be a subset of the
                    // list; when all are chosen (for example 5 of 5), the section is removed from
                    // both maps, leaving no filter stored.
                    if (size == allSize) {
                        cats.remove(sectionKey);
                        known.remove(sectionKey);
                    } else {
                        // Otherwise cats records the selected set, and known records the ids of
                        // every category offered.
                        cats.put(sectionKey, CollectionsKt.toSet(set));
                        ArrayList categoryIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                        Iterator categoryIterator = list.iterator();
                        while (categoryIterator.hasNext()) {
                            categoryIds.add(((Category) categoryIterator.next()).id);
                        }
                        known.put(sectionKey, CollectionsKt.toSet(categoryIds));
                    }
                    // The edited maps go back to the store before the list and detail panels are
                    // re-rendered, so the panels show the saved state.
                    ProfileStore.update(activity, Profile.copyWith$default(profile, null, cats, null, known, 95));
                    activity.renderProfileList(false);
                    activity.renderProfileDetail();
                }
                return Unit.INSTANCE;
            }
            default: {
                // The name comes from the input text after StringsKt.trim; an empty result only calls
                // onDone and creates nothing.
                String name = StringsKt.trim(((EditText) this.view).getText().toString()).toString();
                Function0 onDone = (Function0) this.action;
                if (name.length() == 0) {
                    onDone.invoke();
                } else {
                    boolean firstFlag = ((Ref.BooleanRef) this.section).element;
                    Ref.BooleanRef secondFlag = (Ref.BooleanRef) this.selected;
                    Activity activity = (Activity) this.items;
                    // When the first flag is set and the second is not, work is posted to the
                    // decor view with the name and onDone and runs later; no profile is created on
                    // this path.
                    if (firstFlag && !secondFlag.element) {
                        activity.getWindow().getDecorView().post(new DecorTask(activity, name, onDone, 5));
                    } else {
                        // Otherwise the profile is created using the second flag's value before
                        // onDone runs, so onDone sees the new profile in the store.
                        ProfileStore.create(activity, name, secondFlag.element, null);
                        onDone.invoke();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * This constructor yields kind 0; the other yields kind 1.
     */
    public SaveProfileAction(ProfileSettingsActivity activity, String profileId, Set selected, List items, String section) {
        this.kind = 0;
        this.view = activity;
        this.action = profileId;
        this.selected = selected;
        this.items = items;
        this.section = section;
    }
}

/*
 * Holds one of four callbacks chosen by mode, with three untyped slots whose meaning depends on
 * the mode. Mode 0 checks an entered PIN against first and saves it. Mode 1 starts the player over
 * a podcast's episodes from a chosen index. Mode 2 opens a channel picker for a chosen settings
 * option. Any other mode creates a profile from a code and then runs a completion action. b casts
 * the slots to the types its branch expects, so a slot/mode mismatch fails with
 * ClassCastException.
 */
package app.iptv;

import android.app.Activity;
import android.widget.Toast;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.PodcastActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class ActionCallback implements Function1 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The caller must place objects in first, second and third exactly as the chosen mode's branch
     * of b casts them.
     */
    public ActionCallback(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Sets mode 3: third is the activity, first the name passed to createProfile, and second the
     * action run afterwards.
     */
    public ActionCallback(Activity activity, String name, Function0 onDone) {
        this.mode = 3;
        this.third = activity;
        this.first = name;
        this.second = onDone;
    }

    /**
     * Sets mode 2: second is the settings activity, first the key, and third the list of options.
     */
    public ActionCallback(ProfileSettingsActivity activity, String key, List options) {
        this.mode = 2;
        this.second = activity;
        this.first = key;
        this.third = options;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        Object third = this.third;
        boolean matched = true;
        switch (mode) {
            case 0:
                String entered = (String) obj;
                Intrinsics.checkNotNullParameter(entered, "p2");
                String pin = (String) first;
                // Only an exact, case-sensitive match is saved. Any difference returns false
                // without writing anything.
                if (!entered.equals(pin)) {
                    matched = false;
                } else {
                    PreferenceStore store = (PreferenceStore) second;
                    store.getClass();
                    Intrinsics.checkNotNullParameter(pin, "v");
                    // The PIN is stored under the "pin" key with apply, which writes in the
                    // background and reports no failure.
                    store.prefs.edit().putString("pin", pin).apply();
                    Toast.makeText((Activity) third, R.string.pin_updated, 0).show();
                }
                return Boolean.valueOf(matched);
            case 1:
                int index = ((Integer) obj).intValue();
                int podcastDefault = PodcastActivity.DEFAULT_VALUE;
                int[] playerDefaults = PlayerActivity.DEFAULTS;
                Ref.ObjectRef episodesRef = (Ref.ObjectRef) second;
                // The episode list in second's i field is walked three times to build urls, titles
                // and images. The three lists have the same length and order, so one index names
                // the same episode in each.
                Iterable episodes = (Iterable) episodesRef.element;
                ArrayList urls = new ArrayList(CollectionsKt.collectionSizeOrDefault(episodes, 10));
                for (Episode episode : (Iterable<Episode>) episodes) {
                    urls.add(episode.url);
                }
                Iterable episodes2 = (Iterable) episodesRef.element;
                ArrayList titles = new ArrayList(CollectionsKt.collectionSizeOrDefault(episodes2, 10));
                for (Episode episode : (Iterable<Episode>) episodes2) {
                    titles.add(StringsKt.substringBefore(episode.title, '\n', episode.title));
                }
                Iterable episodes3 = (Iterable) episodesRef.element;
                ArrayList images = new ArrayList(CollectionsKt.collectionSizeOrDefault(episodes3, 10));
                for (Episode episode : (Iterable<Episode>) episodes3) {
                    String image = episode.image;
                    // When the x0 test passes for an episode's image, the value held in third's i
                    // field is used in its place.
                    if (StringsKt.isBlank(image)) {
                        image = (String) ((Ref.ObjectRef) third).element;
                    }
                    images.add(image);
                }
                PodcastActivity podcastActivity = (PodcastActivity) first;
                String string = podcastActivity.getString(R.string.podcast);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                AppUtils.startPlayer(podcastActivity, urls, titles, index, false, true, images, null, true, string, false, CollectionsKt.emptyList(), false, null);
                return Unit.INSTANCE;
            case 2:
                int position = ((Integer) obj).intValue();
                int settingsDefault = ProfileSettingsActivity.ZERO_VALUE;
                List options = (List) third;
                // The option's h field gives the value string and its i field a string resource id
                // that is resolved to the label. position must lie within options, or get throws
                // IndexOutOfBoundsException.
                String value = (String) ((Pair) options.get(position)).getFirst();
                int labelRes = ((Number) ((Pair) options.get(position)).getSecond()).intValue();
                ProfileSettingsActivity profileSettingsActivity = (ProfileSettingsActivity) second;
                String label = profileSettingsActivity.getString(labelRes);
                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                profileSettingsActivity.showChannelPicker((String) first, value, label);
                return Unit.INSTANCE;
            default:
                String code = (String) obj;
                Intrinsics.checkNotNullParameter(code, "code");
                ProfileStore store = ProfileStore.INSTANCE;
                // The profile is created with false and the entered code. The completion action in
                // second runs only after that call returns.
                ProfileStore.createProfile((Activity) third, (String) first, false, code);
                ((Function0) second).invoke();
                return Unit.INSTANCE;
        }
    }
}

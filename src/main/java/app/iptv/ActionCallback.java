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

public final class ActionCallback implements m2.l_2 {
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
    public ActionCallback(Activity activity, String name, m2.a_2 onDone) {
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
    public final Object b(Object obj) {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        Object third = this.third;
        boolean matched = true;
        switch (mode) {
            case 0:
                String entered = (String) obj;
                n2.g_2.e(entered, "p2");
                String pin = (String) first;
                // Only an exact, case-sensitive match is saved. Any difference returns false
                // without writing anything.
                if (!entered.equals(pin)) {
                    matched = false;
                } else {
                    PinStore store = (PinStore) second;
                    store.getClass();
                    n2.g_2.e(pin, "v");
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
                n2.n_2 episodesRef = (n2.n_2) second;
                // The episode list in second's i field is walked three times to build urls, titles
                // and images. The three lists have the same length and order, so one index names
                // the same episode in each.
                Iterable episodes = (Iterable) episodesRef.i;
                ArrayList urls = new ArrayList(c2.i.U(episodes));
                for (Episode episode : (Iterable<Episode>) episodes) {
                    urls.add(episode.url);
                }
                Iterable episodes2 = (Iterable) episodesRef.i;
                ArrayList titles = new ArrayList(c2.i.U(episodes2));
                for (Episode episode : (Iterable<Episode>) episodes2) {
                    titles.add(r2.g_2.H0(episode.title, '\n'));
                }
                Iterable episodes3 = (Iterable) episodesRef.i;
                ArrayList images = new ArrayList(c2.i.U(episodes3));
                for (Episode episode : (Iterable<Episode>) episodes3) {
                    String image = episode.image;
                    // When the x0 test passes for an episode's image, the value held in third's i
                    // field is used in its place.
                    if (r2.g_2.x0(image)) {
                        image = (String) ((n2.n_2) third).i;
                    }
                    images.add(image);
                }
                PodcastActivity podcastActivity = (PodcastActivity) first;
                String string = podcastActivity.getString(R.string.podcast);
                n2.g_2.d(string, "getString(...)");
                AppUtils.startPlayer(podcastActivity, urls, titles, index, false, true, images, null, true, string, false, null, false, null, 15488);
                return b2.f_2.c;
            case 2:
                int position = ((Integer) obj).intValue();
                int settingsDefault = ProfileSettingsActivity.ZERO_VALUE;
                List options = (List) third;
                // The option's h field gives the value string and its i field a string resource id
                // that is resolved to the label. position must lie within options, or get throws
                // IndexOutOfBoundsException.
                String value = (String) ((b2.b_2) options.get(position)).h;
                int labelRes = ((Number) ((b2.b_2) options.get(position)).i).intValue();
                ProfileSettingsActivity profileSettingsActivity = (ProfileSettingsActivity) second;
                String label = profileSettingsActivity.getString(labelRes);
                n2.g_2.d(label, "getString(...)");
                profileSettingsActivity.showChannelPicker((String) first, value, label);
                return b2.f_2.c;
            default:
                String code = (String) obj;
                n2.g_2.e(code, "code");
                ProfileStore store = ProfileStore.INSTANCE;
                // The profile is created with false and the entered code. The completion action in
                // second runs only after that call returns.
                ProfileStore.createProfile((Activity) third, (String) first, false, code);
                ((m2.a_2) second).a();
                return b2.f_2.c;
        }
    }
}

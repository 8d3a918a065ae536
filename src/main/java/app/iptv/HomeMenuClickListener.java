/*
 * Turns clicks on the home screen's entries into navigation, with index fixed per
 * entry at construction. Most indices start an activity, some with a "mode" extra. Index 12 acts
 * on the currently selected event, either switching profile or opening its page. Any unlisted
 * index shows the activity's messages. Every branch reads HomeActivity state when the click
 * happens.
 */
package app.iptv;

import android.content.Intent;
import android.view.View;

import com.lorromex.samiptv.AcademyActivity;
import com.lorromex.samiptv.BrowseActivity;
import com.lorromex.samiptv.EmissionsActivity;
import com.lorromex.samiptv.EventActivity;
import com.lorromex.samiptv.HomeActivity;
import com.lorromex.samiptv.NouveautesActivity;
import com.lorromex.samiptv.OnlineBrowseActivity;
import com.lorromex.samiptv.ParrainageActivity;
import com.lorromex.samiptv.QuranActivity;
import com.lorromex.samiptv.ScoreActivity;
import com.lorromex.samiptv.SettingsActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int index;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity homeActivity, int i) {
        this.index = i;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.activity;
        switch (this.index) {
            // Indices 0 to 11 and 13 to 15 are plain launches. BrowseActivity,
            // OnlineBrowseActivity and some EmissionsActivity entries get a "mode" string extra;
            // index 8 opens EmissionsActivity without one.
            case 0:
                int i = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) SettingsActivity.class));
                return;
            case 1:
                int i2 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) ParrainageActivity.class));
                return;
            case 2:
                int i3 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) NouveautesActivity.class));
                return;
            case 3:
                int i4 = HomeActivity.SDK_LEVEL;
                AppUtils.showChannelPicker(homeActivity);
                return;
            case 4:
                int i5 = HomeActivity.SDK_LEVEL;
                // The three BrowseActivity entries differ only in the mode string: live, vod or
                // series.
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) BrowseActivity.class).putExtra("mode", "live"));
                return;
            case 5:
                int i6 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) BrowseActivity.class).putExtra("mode", "vod"));
                return;
            case 6:
                int i7 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) BrowseActivity.class).putExtra("mode", "series"));
                return;
            case 7:
                int i8 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) QuranActivity.class));
                return;
            case 8:
                int i9 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) EmissionsActivity.class));
                return;
            case 9:
                int i10 = HomeActivity.SDK_LEVEL;
                Intent intent = new Intent(homeActivity, (Class<?>) EmissionsActivity.class);
                intent.putExtra("mode", "musique");
                homeActivity.startActivity(intent);
                return;
            case 10:
                int i11 = HomeActivity.SDK_LEVEL;
                Intent intent2 = new Intent(homeActivity, (Class<?>) EmissionsActivity.class);
                intent2.putExtra("mode", "cuisine");
                homeActivity.startActivity(intent2);
                return;
            case 11:
                int i12 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) AcademyActivity.class));
                return;
            case 12:
                HomeActivity homeActivity2 = this.activity;
                // events is indexed by selectedIndex through CollectionsKt.getOrNull; when that yields null, the
                // click does nothing.
                Event event = (Event) CollectionsKt.getOrNull((List) homeActivity2.events, homeActivity2.currentIndex);
                if (event != null) {
                    String str = event.action;
                    int hashCode = str.hashCode();
                    String kind = "kids";
                    // "kids" and "jil" switch to the matching profile, "none" does nothing.
                    profile: {
                        // Each hash test is paired with an equals check on a literal, so only the
                        // exact actions "jil", "kids" or "none" leave this block early. Every
                        // other action, including an unknown one, opens EventActivity.
                        if (hashCode != 105229) {
                            if (hashCode != 3291757) {
                                if (hashCode == 3387192 && str.equals("none")) {
                                    return;
                                }
                            } else if (str.equals("kids")) {
                                break profile;
                            }
                        } else if (str.equals("jil")) {
                            break profile;
                        }
                        Intent intent3 = new Intent(homeActivity2, (Class<?>) EventActivity.class);
                        // The event reaches EventActivity by its eventId, not by its list
                        // position.
                        intent3.putExtra("id", event.eventId);
                        homeActivity2.startActivity(intent3);
                        return;
                    }
                    // kind defaults to "kids", the only action besides "jil" that reaches this
                    // point.
                    if (str.equals("jil")) {
                        kind = "jil";
                    }
                    ProfileStore profileStore = ProfileStore.INSTANCE;
                    Profile target = ProfileStore.findByKind(homeActivity2, kind);
                    // If no profile of that kind exists, the click is ignored; a "jil" profile
                    // also needs AccessGuard.isAllowed before anything changes.
                    if (target != null) {
                        if (kind.equals("jil")) {
                            AccessGuard accessGuard = AccessGuard.INSTANCE;
                            if (!AccessGuard.isAllowed(homeActivity2)) {
                                return;
                            }
                        }
                        Profile current = ProfileStore.getCurrent(homeActivity2);
                        // The switch action gets the target, whether it is the current profile, a
                        // new PreferenceStore and the current profile, and is then wrapped in
                        // ProfileAction with the target.
                        PreferenceStore prefs = new PreferenceStore(homeActivity2);
                        boolean same = Intrinsics.areEqual(current.id, target.id);
                        NavigationCallback switchAction = new NavigationCallback(target, same, homeActivity2, prefs, false, current);
                        ActionTask action = new ActionTask(homeActivity2, switchAction, target, 7);
                        // A PIN is asked for only when moving away from a different current
                        // profile that has one. Example: current has a pin and the target differs,
                        // so requestPin receives action as its callback. In every other case
                        // action runs at once.
                        if (!same && current.pin != null) {
                            AppUtils.requestPin(homeActivity2, current, action);
                        } else {
                            action.invoke();
                        }
                    }
                }
                return;
            case 13:
                int i13 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) OnlineBrowseActivity.class).putExtra("mode", "radio"));
                return;
            case 14:
                int i14 = HomeActivity.SDK_LEVEL;
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) ScoreActivity.class));
                return;
            case 15:
                int i15 = HomeActivity.SDK_LEVEL;
                Intent intent4 = new Intent(homeActivity, (Class<?>) EmissionsActivity.class);
                intent4.putExtra("mode", "podcasts");
                homeActivity.startActivity(intent4);
                return;
            default:
                // Any index not handled above lands here and opens the messages with a
                // HomeCallback built with 1.
                AppUtils.showMessages(homeActivity, homeActivity.messages, new HomeCallback(homeActivity, 1));
                return;
        }
    }
}

/*
 * One Function1 implementation that serves as many small callbacks. kind picks the behaviour, and
 * receiver and payload hold whatever that behaviour captured; both are cast on every call, so the
 * values supplied at construction must match kind. The behaviours include scanning a JSON channel
 * group for unknown channels, checking entered PIN codes before running a callback, posting
 * DecorTask work to an activity's decor view, updating and labelling profiles, launching the
 * player for a ChannelEntry, and saving a picked player package or weather city.
 */
package app.iptv;

import android.app.Activity;
import android.widget.Toast;

import com.lorromex.samiptv.PlayerActivity;
import com.lorromex.samiptv.ProfileSettingsActivity;
import com.lorromex.samiptv.ScoreActivity;
import com.lorromex.samiptv.ScoreHomeActivity;
import com.lorromex.samiptv.SettingsActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import app.iptv.DecorTask;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionLambda implements Function1 {

    // Selects which action this callback performs
    public final int kind;

    /**
     * The object the behaviour acts on, typed by kind: a JSONObject for 0, a PreferenceStore for
     * 1, an Activity for 2 and 7, a Profile for 4 and 5, a String for 6, and a screen activity for
     * 3 and 8 to 11.
     */
    public final Object receiver;

    /**
     * A second captured value: the Set of known keys for 0, the callback to run on a correct code
     * for 1 and 5, or the list or array that the chosen position indexes for 10 and 11.
     */
    public final Object payload;

    public ActionLambda(Object receiver, int kind, Object payload) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        // result starts true and is cleared only when the scan ends without a qualifying channel.
        // matched stays false unless a sections array exists, so a missing group or missing
        // sections gives false.
        boolean result = true;
        boolean matched = false;
        Object payload = this.payload;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0:
                {
                    // True when a channel outside the given set still has an id, handle or url
                    String str = (String) obj;
                    JSONObject group = ((JSONObject) receiver).optJSONObject(str);
                    if (group != null) {
                        JSONArray sections = group.optJSONArray("sections");
                        if (sections != null) {
                            Iterable range = RangesKt.until(0, sections.length());
                            // Breaking out of this labelled block skips "result = false", so the
                            // first qualifying channel ends the whole scan with true.
                            search: {
                                if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                                    Iterator it = range.iterator();
                                    while (((IntIterator) it).hasNext()) {
                                        // optJSONObject returns null for entries that are not
                                        // objects, and those entries are skipped.
                                        JSONObject section = sections.optJSONObject(((IntIterator) it).nextInt());
                                        if (section != null) {
                                            JSONArray optJSONArray = section.optJSONArray("channels");
                                            // A section without a channels array is passed over
                                            // rather than ending the scan.
                                            if (optJSONArray == null) {
                                                continue;
                                            }
                                            Iterable channelRange = RangesKt.until(0, optJSONArray.length());
                                            if (channelRange instanceof Collection && ((Collection) channelRange).isEmpty()) {
                                                continue;
                                            }
                                            Iterator it2 = channelRange.iterator();
                                            while (((IntIterator) it2).hasNext()) {
                                                JSONObject optJSONObject = optJSONArray.optJSONObject(((IntIterator) it2).nextInt());
                                                if (optJSONObject != null) {
                                                    String optString = optJSONObject.optString("type");
                                                    Intrinsics.checkNotNull(optString);
                                                    String str2;
                                                    // Builds the key: the bare id when type is empty,
                                                    // otherwise type:id, using type:url when the id is
                                                    // blank. For example, type "yt" with a blank id and
                                                    // url "u" gives "yt:u", and an empty type with id
                                                    // "42" gives "42".
                                                    if (optString.length() == 0) {
                                                        str2 = optJSONObject.optString("id");
                                                    } else {
                                                        String optString2 = optJSONObject.optString("id");
                                                        if (StringsKt.isBlank(optString2)) {
                                                            optString2 = optJSONObject.optString("url");
                                                        }
                                                        str2 = optString + ":" + optString2;
                                                    }
                                                    // Channels whose key is already in the set are
                                                    // ignored. An unknown channel counts only if its id,
                                                    // handle or url is non-blank, so empty entries never
                                                    // make the result true.
                                                    if (!((Set) payload).contains(str2)) {
                                                        String optString3 = optJSONObject.optString("id");
                                                        Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                                                        if (!StringsKt.isBlank(optString3)) {
                                                            break search;
                                                        }
                                                        String optString4 = optJSONObject.optString("handle");
                                                        Intrinsics.checkNotNullExpressionValue(optString4, "optString(...)");
                                                        if (!StringsKt.isBlank(optString4)) {
                                                            break search;
                                                        }
                                                        String optString5 = optJSONObject.optString("url");
                                                        Intrinsics.checkNotNullExpressionValue(optString5, "optString(...)");
                                                        if (!StringsKt.isBlank(optString5)) {
                                                            break search;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when every channel was either known or had no id,
                                // handle or url.
                                result = false;
                            }
                            matched = result;
                        }
                    }
                    return matched;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter((String) obj, "code");
                    // The stored PIN falls back to "0000" when the preference is absent. On a
                    // mismatch the callback is not run and false is returned.
                    String string = ((PreferenceStore) receiver).prefs.getString("pin", "0000");
                    if (!Intrinsics.areEqual(obj, string != null ? string : "0000")) {
                        return Boolean.FALSE;
                    }
                    ((Function0) payload).invoke();
                    return Boolean.TRUE;
                }
            case 2:
                {
                    String str3 = (String) obj;
                    Intrinsics.checkNotNullParameter(str3, "p1");
                    Activity activity = (Activity) receiver;
                    // The DecorTask is posted to the decor view instead of being run inline, so it
                    // runs later on the UI thread while true is returned at once.
                    activity.getWindow().getDecorView().post(new DecorTask(activity, str3, (PreferenceStore) payload, 2));
                    return Boolean.TRUE;
                }
            case 3:
                {
                    String str4 = (String) obj;
                    int i = ProfileSettingsActivity.ZERO_VALUE;
                    ProfileStore profileStore = ProfileStore.INSTANCE;
                    String profileId = (String) payload;
                    ProfileSettingsActivity profileSettingsActivity = (ProfileSettingsActivity) receiver;
                    Profile findProfile = ProfileStore.findProfile(profileSettingsActivity, profileId);
                    if (findProfile != null) {
                        // The profile is rewritten with str4 only when it is found. The toast and
                        // both redraws run either way, and the toast text depends only on whether
                        // str4 is null.
                        ProfileStore.updateProfile(profileSettingsActivity, Profile.copyWith$default(findProfile, null, null, str4, null, 191));
                    }
                    Toast.makeText(profileSettingsActivity, str4 == null ? 2131820839 : 2131820840, 0).show();
                    profileSettingsActivity.renderProfileList(false);
                    profileSettingsActivity.renderProfileDetail();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Pair pair = (Pair) obj;
                    int i = ProfileSettingsActivity.ZERO_VALUE;
                    Intrinsics.checkNotNullParameter(pair, "<destruct>");
                    String str5 = (String) pair.getFirst();
                    int intValue = ((Number) pair.getSecond()).intValue();
                    // pair.first is the category key and pair.second a string resource id. The
                    // label is that string followed by the size of the profile's set for the key,
                    // or a check mark when the profile has no set; a set of 3 gives "Label 3".
                    Set set = (Set) ((Profile) receiver).cats.get(str5);
                    String string2 = ((ProfileSettingsActivity) payload).getString(intValue);
                    String count;
                    if (set == null || (count = Integer.valueOf(set.size()).toString()) == null) {
                        count = "✓";
                    }
                    return string2 + " " + count;
                }
            case 5:
                {
                    String str6 = (String) obj;
                    Intrinsics.checkNotNullParameter(str6, "code");
                    // Compares the code with this profile's own pin rather than the stored global
                    // PIN, and the callback runs only on an exact match.
                    if (!str6.equals(((Profile) receiver).pin)) {
                        return Boolean.FALSE;
                    }
                    ((Function0) payload).invoke();
                    return Boolean.TRUE;
                }
            case 6:
                {
                    Intrinsics.checkNotNullParameter((String) obj, "p2");
                    String str7 = (String) receiver;
                    // receiver holds the expected text. On a match it is passed to payload and
                    // true is returned; otherwise nothing is called.
                    if (!obj.equals(str7)) {
                        return Boolean.FALSE;
                    }
                    ((Function1) payload).invoke(str7);
                    return Boolean.TRUE;
                }
            case 7:
                {
                    String str8 = (String) obj;
                    Intrinsics.checkNotNullParameter(str8, "p1");
                    Activity activity2 = (Activity) receiver;
                    // Same as kind 2, but the DecorTask captures a Function1 instead of a
                    // PreferenceStore.
                    activity2.getWindow().getDecorView().post(new DecorTask(activity2, str8, (Function1) payload, 6));
                    return Boolean.TRUE;
                }
            case 8:
                {
                    ChannelEntry channelEntry = (ChannelEntry) obj;
                    int[] ids = PlayerActivity.idTable;
                    List urls = CollectionsKt.listOf(channelEntry.url);
                    String title = channelEntry.title;
                    List titles = CollectionsKt.listOf(title);
                    List images = CollectionsKt.listOf(channelEntry.image);
                    List epgIds = CollectionsKt.listOf(channelEntry.epgId);
                    // A blank channel title is replaced by the match's channelName for the display
                    // name passed last, while the list arguments are built from the channel's url,
                    // title, image and epgId.
                    String name = StringsKt.isBlank(title) ? ((Match) payload).channelName : title;
                    AppUtils.startPlayer((ScoreActivity) receiver, urls, titles, 0, true, false, images, null, false, "", false, epgIds, false, name);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    ChannelEntry channelEntry2 = (ChannelEntry) obj;
                    // Same as kind 8, but the player is launched from ScoreHomeActivity.
                    int[] ids = PlayerActivity.idTable;
                    List urls = CollectionsKt.listOf(channelEntry2.url);
                    String title = channelEntry2.title;
                    List titles = CollectionsKt.listOf(title);
                    List images = CollectionsKt.listOf(channelEntry2.image);
                    List epgIds = CollectionsKt.listOf(channelEntry2.epgId);
                    String name = StringsKt.isBlank(title) ? ((Match) payload).channelName : title;
                    AppUtils.startPlayer((ScoreHomeActivity) receiver, urls, titles, 0, true, false, images, null, false, "", false, epgIds, false, name);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    int intValue2 = ((Integer) obj).intValue();
                    int i2 = SettingsActivity.defaultValue;
                    // obj is the position picked in the choice dialog and indexes the AppInfo list
                    // in payload, so it must be inside that list. The package is saved under "pkg"
                    // in the player preferences, and bindViews then refreshes the screen.
                    String str9 = ((AppInfo) ((List) payload).get(intValue2)).pkg;
                    SettingsActivity settingsActivity = (SettingsActivity) receiver;
                    Intrinsics.checkNotNullParameter(settingsActivity, "c");
                    Intrinsics.checkNotNullParameter(str9, "pkg");
                    settingsActivity.getSharedPreferences("samiptv_player", 0).edit().putString("pkg", str9).apply();
                    settingsActivity.bindViews();
                    return Unit.INSTANCE;
                }
            default:
                {
                    int intValue3 = ((Integer) obj).intValue();
                    int i3 = SettingsActivity.defaultValue;
                    SettingsActivity settingsActivity2 = (SettingsActivity) receiver;
                    PreferenceStore preferenceStore = settingsActivity2.prefs();
                    // The index picks a name from the city array that SettingsClickListener built
                    // for the dialog, and that name is saved as weather_city before the views are
                    // rebound.
                    String city = ((String[]) payload)[intValue3];
                    preferenceStore.prefs.edit().putString("weather_city", city).apply();
                    settingsActivity2.bindViews();
                    return Unit.INSTANCE;
                }
        }
    }
}

/*
 * Keeps the viewer profiles as one JSON array string under the "list" key of a private
 * SharedPreferences file, and the selected profile id under the "current" key. loadProfiles is the
 * only read path. It parses the stored array field by field, seeds two built-in profiles on first
 * run, and falls back to a lone "main" profile when nothing usable is stored. Every other method
 * reloads through it, so each call sees the latest saved state. All writes go through
 * saveProfiles, which drops the "jil" profile that loadProfiles adds to its result only while
 * BannerSettings.isOn is true.
 */
package app.iptv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import com.lorromex.samiptv.R;

/**
 * Stocke une liste de profils {id,nom,couleur,enfants} dans SharedPreferences.
 * Le profil "enfants" est un profil prédéfini.
 */
public final class ProfileStore {
    /**
     * Colour palette that createProfile cycles through. A new profile takes the entry at (number
     * of loaded profiles modulo 6), so the seventh profile wraps back to the first colour.
     */
    public static final int[] profileColors = new int[]{-12814081, -1748852, -14106996, -6920976, -1017806, -14109476};
    /**
     * Section list, filled once in the static block below.
     */
    public static final List categories;
    public static final ProfileStore INSTANCE;

    /**
     * Builds a profile from the name and PIN and saves it together with the freshly loaded list.
     * The id is "p" followed by the current time in milliseconds.
     */
    public static Profile createProfile(final Context c, final String name, final boolean kids, final String pin) {
        final List l = loadProfiles(c);
        final String id = "p" + System.currentTimeMillis();
        final String nm = name;
        final String clean = StringsKt.take(StringsKt.trim(nm).toString(), 16);
        // n counts the profiles before the new one is added, and includes "jil" when the banner
        // setting is on. For example, with only "main" and "kids" loaded, n is 2 and the third
        // colour is used.
        final int n = l.size();
        final int color = ProfileStore.profileColors[n % ProfileStore.profileColors.length];
        // un profil enfant n'a pas de code PIN
        Object s;
        if (kids) {
            s = null;
        }
        else {
            s = pin;
        }
        final Profile profile = new Profile(color, 176, id, clean, (String)s, kids);
        // l may contain "jil", but saveProfiles filters it out, so it is never persisted by this
        // call.
        saveProfiles(c, CollectionsKt.plus(l, profile));
        return profile;
    }

    /**
     * createProfile under the name SaveProfileAction calls it by.
     */
    public static Profile create(final Context c, final String name, final boolean kids, final String pin) {
        return createProfile(c, name, kids, pin);
    }

    /**
     * Reads and parses the stored list on every call; nothing is cached between calls.
     */
    public static List loadProfiles(final Context c) {
        final SharedPreferences preferences = c.getSharedPreferences("samiptv_profiles", 0);
        List q;
        final String string = preferences.getString("list", (String)null);
        // A missing key means nothing has been saved yet.
        if (string == null) {
            // The default "main" and "kids" profiles are saved immediately, so later loads parse
            // them instead of recreating them.
            q = CollectionsKt.listOf(new Profile[]{new Profile(profileColors[0], 240, "main", "Moi", null, false), new Profile(-16856, 240, "kids", "Enfants", null, true)});
            saveProfiles(c, q);
        }
        else {
            JSONArray jsonArray2;
            try {
                // An unparsable string is treated as an empty array. This leads to the
                // single-"main" fallback below rather than the two-profile seed, and the bad
                // string stays stored until the next save.
                jsonArray2 = new JSONArray(string);
            }
            catch (Exception ex) {
                jsonArray2 = new JSONArray();
            }
            final IntRange o = RangesKt.until(0, jsonArray2.length());
            final ArrayList<Profile> list = new ArrayList<Profile>();
            final Iterator iterator = o.iterator();
            Profile profile;
            while (iterator.hasNext()) {
                final JSONObject optJSONObject = jsonArray2.optJSONObject((Integer) iterator.next());
                // Array entries that are not JSON objects are skipped.
                if (optJSONObject != null) {
                    // org.json opt getters never throw on a missing key: an absent id or name
                    // reads as "", the colour as 0 and the kids flag as false.
                    final String id = optJSONObject.optString("id");
                    final String string2 = optJSONObject.optString("n");
                    final int optInt = optJSONObject.optInt("c");
                    final boolean optBoolean = optJSONObject.optBoolean("k");
                    final JSONArray optJSONArray = optJSONObject.optJSONArray("s");
                    Set sections;
                    // An absent "s" key gives null sections, which is kept distinct from an empty
                    // set. saveProfiles writes "s" only when sections is non-null, so null
                    // survives a save and load round trip.
                    if (optJSONArray != null) {
                        sections = toStringSet(optJSONArray);
                    }
                    else {
                        sections = null;
                    }
                    final JSONObject jsonObject = optJSONObject.optJSONObject("cats");
                    final Map emptyMap = MapsKt.emptyMap();
                    final Set instance = SetsKt.emptySet();
                    Map linkedHashMap;
                    // Each key of "cats" maps to the string set read from its array. A value that
                    // is not an array is replaced by the shared instance value rather than left as
                    // null.
                    if (jsonObject != null) {
                        final Iterator<String> keys = jsonObject.keys();
                        final Iterator iterator2 = ((Sequence) SequencesKt.asSequence(keys)).iterator();
                        final LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                        while (iterator2.hasNext()) {
                            final Object next = iterator2.next();
                            final JSONArray optJSONArray2 = jsonObject.optJSONArray((String)next);
                            Set set;
                            if (optJSONArray2 != null) {
                                set = toStringSet(optJSONArray2);
                            }
                            else {
                                set = null;
                            }
                            if (set == null) {
                                set = instance;
                            }
                            linkedHashMap2.put(next, set);
                        }
                        linkedHashMap = linkedHashMap2;
                    }
                    else {
                        linkedHashMap = emptyMap;
                    }
                    // un code PIN n'est gardé que s'il a 4 caractères
                    final String optPin = optJSONObject.optString("p");
                    String pin = null;
                    if (optPin.length() == 4) {
                        pin = optPin;
                    }
                    // "known" is stored in the same shape as "cats" and is read the same way;
                    // filterCategories uses the two together.
                    final JSONObject knownObject = optJSONObject.optJSONObject("known");
                    Map knownMap;
                    if (knownObject != null) {
                        final Iterator<String> keys2 = knownObject.keys();
                        final Iterator iterator3 = ((Sequence) SequencesKt.asSequence(keys2)).iterator();
                        final LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                        while (iterator3.hasNext()) {
                            final Object next2 = iterator3.next();
                            final JSONArray optJSONArray3 = knownObject.optJSONArray((String)next2);
                            Set set2;
                            if (optJSONArray3 != null) {
                                set2 = toStringSet(optJSONArray3);
                            }
                            else {
                                set2 = null;
                            }
                            if (set2 == null) {
                                set2 = instance;
                            }
                            linkedHashMap3.put(next2, set2);
                        }
                        knownMap = linkedHashMap3;
                    }
                    else {
                        knownMap = emptyMap;
                    }
                    profile = new Profile(id, string2, optInt, optBoolean, sections, linkedHashMap, pin, knownMap);
                }
                else {
                    profile = null;
                }
                if (profile != null) {
                    list.add(profile);
                }
            }
            // If the stored array yields no usable profile, a lone "main" profile is returned
            // without being saved.
            if (list.isEmpty()) {
                q = CollectionsKt.listOf(new Profile(profileColors[0], 240, "main", "Moi", null, false));
            }
            else {
                q = list;
            }
        }
        // With the banner setting off, the loaded list is returned unchanged; "jil" only ever
        // exists in returned lists, never in storage.
        if (!BannerSettings.isOn(c)) {
            return q;
        }
        // le profil "jil" s'insère juste après le profil enfants, sinon en fin de liste
        final Profile profile2 = new Profile(-15594230, 240, "jil", "الجيل الذهبي", null, false);
        final Iterator<Profile> iterator4 = ((Iterable<Profile>)q).iterator();
        int i = 0;
        int n;
        // Scans for the first profile whose id is "kids". n ends as its index, or -1 if there is
        // none.
        while (true) {
            n = i;
            if (iterator4.hasNext()) {
                if (Intrinsics.areEqual(((Profile)iterator4.next()).id, "kids")) {
                    n = i;
                    break;
                }
            }
            else {
                n = -1;
                break;
            }
            i++;
        }
        int intValue;
        // Worked example: for [main, kids, p1], "kids" is at index 1, so intValue is 2 and "jil"
        // lands between "kids" and "p1". Without a "kids" profile, intValue is the list size.
        if (n < 0) {
            intValue = q.size();
        }
        else {
            intValue = n + 1;
        }
        return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.take(q, intValue), profile2), CollectionsKt.drop(q, intValue));
    }

    /**
     * If the stored id matches no loaded profile, for example "jil" while the banner setting is
     * off, the result is taken from the full list through CollectionsKt.first instead.
     */
    public static Profile currentProfile(final Context context) {
        final Profile profile = findProfile(context, currentProfileId(context));
        Profile current;
        if (profile == null) {
            current = (Profile) CollectionsKt.first(loadProfiles(context));
        }
        else {
            current = profile;
        }
        return current;
    }

    /**
     * currentProfile under the name HomeMenuClickListener calls it by.
     */
    public static Profile getCurrent(final Context context) {
        return currentProfile(context);
    }

    /**
     * Defaults to "main" when nothing has been selected yet.
     */
    public static String currentProfileId(final Context context) {
        final String string = context.getSharedPreferences("samiptv_profiles", 0).getString("current", "main");
        String p1;
        if ((p1 = string) == null) {
            p1 = "main";
        }
        return p1;
    }

    /**
     * s is a profile id.
     */
    public static void deleteProfile(final Context context, final String s) {
        // les profils prédéfinis ne sont jamais supprimés
        switch (s) {
            case "jil":
            case "kids":
            case "main":
                return;
        }
        // Removes every profile whose id matches, keeping the order of the rest.
        final List loadProfiles = loadProfiles(context);
        final ArrayList<Profile> list = new ArrayList<Profile>();
        final Iterator iterator = loadProfiles.iterator();
        Object o;
        while (iterator.hasNext()) {
            o = iterator.next();
            if (Intrinsics.areEqual(((Profile)o).id, s)) {
                continue;
            }
            list.add((Profile)o);
        }
        saveProfiles(context, list);
        // Resets the selection to "main" so currentProfileId never keeps naming the deleted
        // profile.
        if (currentProfileId(context).equals(s)) {
            setCurrentProfile(context, "main");
        }
    }

    /**
     * s is a section key. Categories are filtered with the current profile's allowed and known
     * sets for that section.
     */
    public static List filterCategories(final Context context, final String s, final List list) {
        final Profile currentProfile = currentProfile(context);
        final Set set = (Set) currentProfile.cats.get(s);
        // No entry for the section means no restriction, and the caller's own list object is
        // returned.
        if (set == null) {
            return list;
        }
        final Set set2 = (Set) currentProfile.known.get(s);
        final ArrayList<Category> list2 = new ArrayList<Category>();
        for (final Object item : list) {
            final Category category = (Category) item;
            // visible si autorisée, ou absente des catégories connues lors du réglage
            if (!set.contains(category.id) && (set2 == null || set2.contains(category.id))) {
                continue;
            }
            list2.add(category);
        }
        return list2;
    }

    /**
     * findProfile under the name HomeMenuClickListener calls it by: the built-in profiles' ids are
     * their kinds ("kids", "jil").
     */
    public static Profile findByKind(final Context context, final String kind) {
        return findProfile(context, kind);
    }

    /**
     * Returns the first profile with a matching id, or null.
     */
    public static Profile findProfile(final Context context, final String s) {
        final Iterator<Profile> iterator = loadProfiles(context).iterator();
        Object entry;
        while (true) {
            final boolean hasNext = iterator.hasNext();
            // entry is cleared before each check, so running off the end returns null rather than
            // the last profile seen.
            entry = null;
            if (!hasNext) {
                break;
            }
            entry = iterator.next();
            if (Intrinsics.areEqual(((Profile)entry).id, s)) {
                break;
            }
        }
        return (Profile)entry;
    }

    /**
     * Serialises the list with short keys and replaces the stored string in a single edit.
     */
    public static void saveProfiles(final Context context, final List list) {
        try {
            final JSONArray jsonArray = new JSONArray();
            final ArrayList<Profile> list2 = new ArrayList<Profile>();
            final Iterator<Object> iterator = list.iterator();
            Object o;
            // le profil "jil" n'est jamais enregistré
            while (iterator.hasNext()) {
                o = iterator.next();
                if (Intrinsics.areEqual(((Profile)o).id, "jil")) {
                    continue;
                }
                list2.add((Profile)o);
            }
            for (final Profile profile : list2) {
                final JSONObject put = new JSONObject().put("id", (Object)profile.id).put("n", (Object)profile.name).put("c", profile.color).put("k", profile.kids);
                final String pin = profile.pin;
                // "p" is written only when a PIN exists, so kids profiles and profiles without a
                // PIN store no PIN.
                if (pin != null) {
                    put.put("p", (Object)pin);
                }
                final Set sections = profile.sections;
                if (sections != null) {
                    final JSONArray jsonArray2 = new JSONArray((Collection)CollectionsKt.toList(sections));
                    ((JSONObject)put).put("s", (Object)jsonArray2);
                }
                // An empty map is omitted entirely, and it loads back as the empty default map.
                if (!profile.cats.isEmpty()) {
                    final JSONObject jsonObject = new JSONObject();
                    for (final Object item : profile.cats.entrySet()) {
                        final Map.Entry entry = (Map.Entry) item;
                        final String str = (String)entry.getKey();
                        final Set set = (Set)entry.getValue();
                        final JSONArray jsonArray3 = new JSONArray((Collection)CollectionsKt.toList(set));
                        jsonObject.put(str, (Object)jsonArray3);
                    }
                    put.put("cats", (Object)jsonObject);
                }
                if (!profile.known.isEmpty()) {
                    final JSONObject jsonObject2 = new JSONObject();
                    for (final Object item2 : profile.known.entrySet()) {
                        final Map.Entry entry2 = (Map.Entry) item2;
                        final String str2 = (String)entry2.getKey();
                        final Set set2 = (Set)entry2.getValue();
                        final JSONArray jsonArray4 = new JSONArray((Collection)CollectionsKt.toList(set2));
                        jsonObject2.put(str2, (Object)jsonArray4);
                    }
                    put.put("known", (Object)jsonObject2);
                }
                jsonArray.put((Object)put);
            }
            // Every save also stores a "rev" timestamp. apply() updates the in-memory preferences
            // at once and writes to disk in the background.
            context.getSharedPreferences("samiptv_profiles", 0).edit().putString("list", jsonArray.toString()).putLong("rev", System.currentTimeMillis()).apply();
        } catch (Throwable thrown) {
            // JSONException is checked, so it is rethrown here without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores any id without checking that it exists; currentProfile falls back when it does not.
     */
    public static void setCurrentProfile(final Context context, final String s) {
        context.getSharedPreferences("samiptv_profiles", 0).edit().putString("current", s).apply();
    }

    /**
     * Gives "" for "main" and "_" plus the id otherwise, for example "_kids".
     */
    public static String profileSuffix(final Context context) {
        final String currentProfileId = currentProfileId(context);
        String s;
        if (currentProfileId.equals("main")) {
            s = "";
        }
        else {
            s = "_" + currentProfileId;
        }
        return s;
    }

    /**
     * Reads every element with optString into a list, then converts that list with CollectionsKt.toSet.
     */
    public static Set toStringSet(final JSONArray jsonArray) {
        final IntRange o = RangesKt.until(0, jsonArray.length());
        final ArrayList<String> list = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault((Iterable)o, 10));
        final Iterator iterator = o.iterator();
        while (iterator.hasNext()) {
            list.add(jsonArray.optString((Integer) iterator.next()));
        }
        return CollectionsKt.toSet(list);
    }

    /**
     * updateProfile under the name SaveProfileAction calls it by.
     */
    public static void update(final Context context, final Profile profile) {
        updateProfile(context, profile);
    }

    /**
     * Built-in profiles are ignored.
     */
    public static void updateProfile(final Context context, final Profile profile) {
        if (profile.isSystemProfile()) {
            return;
        }
        final Iterable<Profile> loadProfiles = loadProfiles(context);
        final ArrayList<Profile> list = new ArrayList<Profile>(CollectionsKt.collectionSizeOrDefault((Iterable)loadProfiles, 10));
        final Iterator<Profile> iterator = loadProfiles.iterator();
        // Every entry with the same id is replaced in place and the order is kept. If no entry
        // matches, nothing is added, so this method never creates a profile.
        while (iterator.hasNext()) {
            final Profile profile2 = (Profile)iterator.next();
            Profile update;
            if (Intrinsics.areEqual(profile2.id, profile.id)) {
                update = profile;
            }
            else {
                update = profile2;
            }
            list.add(update);
        }
        saveProfiles(context, list);
    }

    static {
        // Only instance of the class.
        INSTANCE = new ProfileStore();
        // clé de section -> id de la chaîne du libellé
        categories = CollectionsKt.listOf(new Pair[]{new Pair("live", R.string.section_live), new Pair("vod", R.string.section_vod), new Pair("series", R.string.section_series), new Pair("emissions", R.string.section_emissions), new Pair("musique", R.string.section_musique), new Pair("quran", R.string.section_quran), new Pair("radio", R.string.section_radio), new Pair("podcasts", R.string.section_podcasts), new Pair("cuisine", R.string.section_cuisine), new Pair("academy", R.string.section_academy), new Pair("score", R.string.section_score), new Pair("rubriques", R.string.section_rubriques)});
    }

    // relance l'exception d'origine sans la déclarer
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Casting to the erased type T lets the original throwable propagate unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // knows control ends there.
        throw (T) thrown;
    }
}

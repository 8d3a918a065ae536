/*
 * Wraps the app's "samiptv" shared preferences: per-profile favorite lists stored as JSON arrays,
 * a persistent device identifier, saved codes, a weather city and a parental-control check.
 * Favorites are read fresh from preferences on every call, so isFavorite and toggleFavorite always
 * see the latest write. The favorites key includes the current profile's suffix from ProfileStore,
 * so switching profile switches the list each method sees. The application context is kept rather
 * than the caller's context, so the store holds no activity.
 */
package app.iptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import app.util.Hashing;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class PreferenceStore {
   /**
    * When parental control is on, category names matching this pattern are treated as adult
    * content; see isBlockedCategory.
    */
   public static final Regex ADULT_PATTERN = new Regex("(xxx|adult|adulte|\\+ ?18|18 ?\\+|\\bsexy?\\b|porn|erotic|érotique|for adults)", RegexOption.IGNORE_CASE);
   public final Context context;
   public final SharedPreferences prefs;

   public PreferenceStore(Context context) {
      // Mode 0 is MODE_PRIVATE.
      this.prefs = context.getSharedPreferences("samiptv", 0);
      this.context = context.getApplicationContext();
   }

   /**
    * Builds "fav_" + type + profile suffix, so each content type in each profile has its own list.
    */
   public final String favoritesKey(String type) {
      ProfileStore store = ProfileStore.INSTANCE;
      Context appContext = this.context;
      return Hashing.concat("fav_", type, ProfileStore.profileSuffix(appContext));
   }

   public static String deviceName() {
      String manufacturer = Build.MANUFACTURER;
      String model = Build.MODEL;
      StringBuilder builder = new StringBuilder();
      builder.append(manufacturer);
      builder.append(" ");
      builder.append(model);
      return StringsKt.trim(builder.toString()).toString();
   }

   /**
    * Returns a new list on each call. Stored text that is not a JSON array yields an empty list,
    * elements that are not objects are dropped, and missing fields come back as empty strings from
    * optString.
    */
   public final ArrayList loadFavorites(String type) {
      JSONArray array;
      try {
         array = new JSONArray(this.prefs.getString(this.favoritesKey(type), "[]"));
      } catch (Exception e) {
         array = new JSONArray();
      }

      IntRange range = RangesKt.until(0, array.length());
      ArrayList favorites = new ArrayList();
      Iterator iterator = range.iterator();

      while (iterator.hasNext()) {
         JSONObject object = array.optJSONObject(((IntIterator)iterator).nextInt());
         ChannelEntry entry;
         if (object != null) {
            String entryType = object.optString("type");
            String id = object.optString("id");
            String title = object.optString("title");
            String image = object.optString("image");
            String url = object.optString("url");
            String epg = object.optString("epg");
            entry = new ChannelEntry(entryType, id, title, image, url, epg);
         } else {
            entry = null;
         }

         if (entry != null) {
            favorites.add(entry);
         }
      }

      return favorites;
   }

   public final String getCode() {
      return this.prefs.getString("code", (String)null);
   }

   public final String getLastCode() {
      return this.prefs.getString("last_code", (String)null);
   }

   // Second names under which AppUtils (validateAccount, defaultConfigLabel) and
   // ReferralStatusLoader call the accessors above: the current code comes first, the last
   // stored one is the fallback.
   public final String primaryCode() {
      return getCode();
   }

   public final String fallbackCode() {
      return getLastCode();
   }

   public final String sessionCode() {
      return getCode();
   }

   public final String storedSessionCode() {
      return getLastCode();
   }

   public final String deviceId() {
      return getStbId();
   }

   public static String deviceModel() {
      return deviceName();
   }

   /**
    * The first call decides the id and persists it, and every later call returns that stored
    * value.
    */
   public final String getStbId() {
      SharedPreferences prefs = this.prefs;
      String stored = prefs.getString("stbid", (String)null);
      if (stored != null) {
         return stored;
      } else {
         String androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
         // a missing, blank or widely shared platform id is replaced by a random one
         if (androidId == null || StringsKt.isBlank(androidId) || androidId.equals("9774d56d682e549c")) {
            String random = UUID.randomUUID().toString();
            // A random UUID with its dashes removed has 32 hexadecimal characters, of which the
            // first 16 are kept.
            androidId = StringsKt.take(StringsKt.replace(random, "-", "", false), 16);
         }

         // Locale.ROOT keeps the upper-casing independent of the device language; apply writes in
         // the background, but the new value is readable from prefs at once.
         String id = androidId.toUpperCase(Locale.ROOT);
         prefs.edit().putString("stbid", id).apply();
         return id;
      }
   }

   /**
    * The link of the user's own source, as the emissions screen's "add a source" entry stores it
    * ("" when none was given).
    */
   public final String getUserLink() {
      String link = this.prefs.getString("user_link", "");
      return link == null ? "" : link;
   }

   public final void setUserLink(String link) {
      this.prefs.edit().putString("user_link", link).apply();
   }

   public final String getWeatherCity() {
      // Defaults to "Tunis" both when the key is absent and when a stored value comes back null.
      String city = this.prefs.getString("weather_city", "Tunis");
      String result = city;
      if (city == null) {
         result = "Tunis";
      }

      return result;
   }

   public final boolean isBlockedCategory(String categoryName) {
      boolean blocked;
      // The parental setting defaults to true, so blocking applies until the setting is turned
      // off.
      if (this.prefs.getBoolean("parental", true) && ADULT_PATTERN.containsMatchIn(categoryName)) {
         blocked = true;
      } else {
         blocked = false;
      }

      return blocked;
   }

   /**
    * Matches by key() rather than object equality and stops at the first match; an empty list
    * returns false.
    */
   public final boolean isFavorite(ChannelEntry entry) {
      ArrayList favorites = this.loadFavorites(entry.type);
      boolean found = false;
      if (!favorites.isEmpty()) {
         Iterator iterator = favorites.iterator();

         do {
            if (!iterator.hasNext()) {
               return found;
            }
         } while (!Intrinsics.areEqual(((ChannelEntry)iterator.next()).key(), entry.key()));

         found = true;
      }

      return found;
   }

   /**
    * Removes every stored entry sharing the given entry's key, or inserts the entry at the front
    * if none was removed. Returns true when the entry was added and false when it was removed.
    */
   public final boolean toggleFavorite(ChannelEntry entry) {
      String type = entry.type;
      ArrayList favorites = (ArrayList) CollectionsKt.toMutableList((java.util.Collection) this.loadFavorites(type));
      // compact in place, keeping every entry whose key differs from the toggled one
      int lastIndex = CollectionsKt.getLastIndex(favorites);
      int kept;
      if (lastIndex >= 0) {
         int index = 0;
         kept = 0;
         while (true) {
            Object item = favorites.get(index);
            if (!Intrinsics.areEqual(((ChannelEntry)item).key(), entry.key())) {
               if (kept != index) {
                  favorites.set(kept, item);
               }
               kept++;
            }
            if (index == lastIndex) {
               break;
            }
            index++;
         }
      } else {
         kept = 0;
      }

      boolean removed;
      // Removing from the last index down to kept keeps the indices valid while the list shrinks.
      // For example, with [A, B, A2] where A2 shares A's key, compaction moves B to index 0 and
      // sets kept to 1; indices 2 and 1 are then removed, giving [B] and a return value of false.
      if (kept < favorites.size()) {
         int index = CollectionsKt.getLastIndex(favorites);
         if (kept <= index) {
            while (true) {
               favorites.remove(index);
               if (index == kept) {
                  break;
               }
               index--;
            }
         }
         removed = true;
      } else {
         removed = false;
      }

      if (!removed) {
         favorites.add(0, entry);
      }

      JSONArray array = new JSONArray();
      for (ChannelEntry favorite : (ArrayList<ChannelEntry>)favorites) {
         array.put(favorite.toJson());
      }

      // The whole list is rewritten under the same profile-specific key it was read from.
      this.prefs.edit().putString(this.favoritesKey(type), array.toString()).apply();
      return !removed;
   }
}

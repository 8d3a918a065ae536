/*
 * Shared store for the promotion list and the time PubsFetcher last replaced it, plus the name
 * normalizer applied to promotion channels.
 */
package app.iptv;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class PubsCache {
   public static long lastUpdated;
   public static Object cache = c2.p_2.h;

   public static String normalizeName(String name) {
      String lower = name.toLowerCase(Locale.ROOT);
      n2.g_2.d(lower, "toLowerCase(...)");
      Pattern pattern = Pattern.compile("\\s+");
      n2.g_2.d(pattern, "compile(...)");
      // Lowercased with Locale.ROOT, then each whitespace run becomes one space: "A\t\tB" turns
      // into "a b".
      String collapsed = pattern.matcher(lower).replaceAll(" ");
      n2.g_2.d(collapsed, "replaceAll(...)");
      return r2.g_2.J0(collapsed).toString();
   }
}

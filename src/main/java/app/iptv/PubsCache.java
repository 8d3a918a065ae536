/*
 * Shared store for the promotion list and the time PubsFetcher last replaced it, plus the name
 * normalizer applied to promotion channels.
 */
package app.iptv;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class PubsCache {
   public static long lastUpdated;
   public static Object cache = CollectionsKt.emptyList();

   public static String normalizeName(String name) {
      String lower = name.toLowerCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
      Pattern pattern = Pattern.compile("\\s+");
      Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
      // Lowercased with Locale.ROOT, then each whitespace run becomes one space: "A\t\tB" turns
      // into "a b".
      String collapsed = pattern.matcher(lower).replaceAll(" ");
      Intrinsics.checkNotNullExpressionValue(collapsed, "replaceAll(...)");
      return StringsKt.trim((CharSequence) collapsed).toString();
   }
}

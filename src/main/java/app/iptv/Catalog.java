/*
 * Holds one catalog source configuration: a key, remote and feed URLs, a built-in list, and
 * sorting, layout and queue flags. The value is immutable. equals, hashCode and toString all cover
 * the same eight fields, so two instances with equal fields act as the same map or set key. A
 * second constructor fills in defaults from a bit mask.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;
import app.util.Hashing;

import java.util.List;

public final class Catalog {
   public final List builtIn;
   public final boolean flat;
   public final String feedUrl;
   public final String key;
   public final String level;
   public final boolean queue;
   public final String remoteUrl;
   public final boolean sortByDate;

   // Applies the default values for the arguments flagged in mask.
   public Catalog(String key, String remoteUrl, String feedUrl, List builtIn, boolean flat, String level, boolean queue, int mask) {
      // Only the mask decides sortByDate. Bit 0x20 forces flat to false, 0x40 sets level to null,
      // and 0x80 forces queue to false. For example, mask 0x30 gives sortByDate true and flat
      // false, whatever flat argument was passed.
      this(key, remoteUrl, feedUrl, builtIn, (mask & 0x10) != 0, (mask & 0x20) != 0 ? false : flat,
            (mask & 0x40) != 0 ? null : level, (mask & 0x80) != 0 ? false : queue);
   }

   public Catalog(String key, String remoteUrl, String feedUrl, List builtIn, boolean sortByDate, boolean flat, String level, boolean queue) {
      this.key = key;
      this.remoteUrl = remoteUrl;
      this.feedUrl = feedUrl;
      this.builtIn = builtIn;
      this.sortByDate = sortByDate;
      this.flat = flat;
      this.level = level;
      this.queue = queue;
   }

   /**
    * Fields are compared in declaration order of the full constructor. Nullable strings go through
    * Intrinsics.areEqual, so two nulls count as equal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Catalog)) {
         return false;
      }
      Catalog catalog = (Catalog) other;
      if (!Intrinsics.areEqual(this.key, catalog.key)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.remoteUrl, catalog.remoteUrl)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.feedUrl, catalog.feedUrl)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.builtIn, catalog.builtIn)) {
         return false;
      }
      if (this.sortByDate != catalog.sortByDate) {
         return false;
      }
      if (this.flat != catalog.flat) {
         return false;
      }
      if (!Intrinsics.areEqual(this.level, catalog.level)) {
         return false;
      }
      return this.queue == catalog.queue;
   }

   @Override
   public final int hashCode() {
      // key and builtIn are dereferenced directly, so they must be non-null here. feedUrl and
      // level add 0 when null.
      int hash = Hashing.hashStep(key.hashCode() * 31, 31, remoteUrl);
      String feedUrl = this.feedUrl;
      int withFeed = (hash + (feedUrl == null ? 0 : feedUrl.hashCode())) * 31;
      // Booleans add 1231 or 1237, the same values Boolean.hashCode gives, and each field is
      // scaled by 31 before the next one is added.
      int withFlags = (((builtIn.hashCode() + withFeed) * 31 + (sortByDate ? 1231 : 1237)) * 31 + (flat ? 1231 : 1237)) * 31;
      String level = this.level;
      return (withFlags + (level != null ? level.hashCode() : 0)) * 31 + (queue ? 1231 : 1237);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Catalog(key=");
      builder.append(this.key);
      builder.append(", remoteUrl=");
      builder.append(this.remoteUrl);
      builder.append(", feedUrl=");
      builder.append(this.feedUrl);
      builder.append(", builtIn=");
      builder.append(this.builtIn);
      builder.append(", sortByDate=");
      builder.append(this.sortByDate);
      builder.append(", flat=");
      builder.append(this.flat);
      builder.append(", level=");
      builder.append(this.level);
      builder.append(", queue=");
      builder.append(this.queue);
      builder.append(")");
      return builder.toString();
   }
}

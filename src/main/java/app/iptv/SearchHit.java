/*
 * Value that pairs a ChannelEntry with a category string; equals, hashCode and toString all use
 * both fields.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHit {
   public final ChannelEntry entry;
   public final String category;

   public SearchHit(ChannelEntry entry, String category) {
      this.entry = entry;
      this.category = category;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SearchHit)) {
         return false;
      } else {
         SearchHit hit = (SearchHit)other;
         if (!Intrinsics.areEqual(this.entry, hit.entry)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.category, hit.category);
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the hashes as entry times 31 plus category, so hits with equal fields hash alike.
      return this.entry.hashCode() * 31 + this.category.hashCode();
   }

   @Override
   public String toString() {
      ChannelEntry entry = this.entry;
      String category = this.category;
      return "Hit(entry=" + entry + ", category=" + category + ")";
   }
}

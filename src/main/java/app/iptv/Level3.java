/*
 * Immutable value for one entry with a key, two strings named big and small, a title and an
 * optional badge; equality and hashing both use all five fields.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class Level3 {
   public final String badge;
   public final String big;
   public final String key;
   public final String small;
   public final String title;

   public Level3(String key, String big, String small, String title, String badge) {
      this.key = key;
      this.big = big;
      this.small = small;
      this.title = title;
      this.badge = badge;
   }

   /**
    * Null-safe comparison field by field, so a null badge on both sides counts as equal.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof Level3)) {
         return false;
      } else {
         Level3 other = (Level3)o;
         if (!Intrinsics.areEqual(this.key, other.key)) {
            return false;
         } else if (!Intrinsics.areEqual(this.big, other.big)) {
            return false;
         } else if (!Intrinsics.areEqual(this.small, other.small)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.badge, other.badge);
         }
      }
   }

   /**
    * The hashCode of key is called directly, so key must be non-null or hashing throws; a null
    * badge contributes 0 instead.
    */
   public int hashCode() {
      int partial = Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.key.hashCode() * 31, 31, this.big), 31, this.small), 31, this.title);
      int badgeHash;
      if (this.badge == null) {
         badgeHash = 0;
      } else {
         badgeHash = this.badge.hashCode();
      }

      return partial + badgeHash;
   }

   public String toString() {
      // The text form begins with "Level(" rather than the class name.
      StringBuilder builder = new StringBuilder("Level(key=");
      builder.append(this.key);
      builder.append(", big=");
      builder.append(this.big);
      builder.append(", small=");
      builder.append(this.small);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", badge=");
      return Hashing.appendAndClose(builder, this.badge, ")");
   }
}

/*
 * Immutable record for a listed match or video entry: an id, a name, an image, a category, a video
 * reference, match text and a time. equals and hashCode cover all seven fields, so items with
 * equal contents act as one key, and toString prints them under the label Item.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;
import app.util.Hashing;

public final class MatchItem {
   public final int cat;
   public final int id;
   public final String img;
   public final String match;
   public final String name;
   public final String time;
   public final String yt;

   public MatchItem(int id, String name, String img, int cat, String yt, String match, String time) {
      this.id = id;
      this.name = name;
      this.img = img;
      this.cat = cat;
      this.yt = yt;
      this.match = match;
      this.time = time;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof MatchItem)) {
         return false;
      }
      // Both int fields are compared directly, and the strings go through Intrinsics.areEqual, so
      // null equals null.
      MatchItem item = (MatchItem) other;
      if (this.id != item.id) {
         return false;
      }
      if (!Intrinsics.areEqual(this.name, item.name)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.img, item.img)) {
         return false;
      }
      if (this.cat != item.cat) {
         return false;
      }
      if (!Intrinsics.areEqual(this.yt, item.yt)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.match, item.match)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.time, item.time)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int hash = Hashing.hashStep(Hashing.hashStep((Hashing.hashStep(Hashing.hashStep(this.id * 31, 31, this.name), 31, this.img) + this.cat) * 31, 31, this.yt), 31, this.match);
      // time is added last without the 31 multiplier and is dereferenced directly, so it must be
      // non-null for hashing.
      return this.time.hashCode() + hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Item(id=");
      builder.append(this.id);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", img=");
      builder.append(this.img);
      builder.append(", cat=");
      builder.append(this.cat);
      builder.append(", yt=");
      builder.append(this.yt);
      builder.append(", match=");
      builder.append(this.match);
      builder.append(", time=");
      return Hashing.appendAndClose(builder, this.time, ")");
   }
}

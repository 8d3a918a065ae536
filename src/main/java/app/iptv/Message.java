/*
 * Immutable message record made of an id, a date, a title, a text and an image. ActionTask's
 * seen-tracking persists only the id. equals and hashCode cover all five fields, and toString
 * labels the value as Msg.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;
import app.util.Hashing;

public final class Message {
   public final String date;
   public final String id;
   public final String image;
   public final String text;
   public final String title;

   public Message(String id, String date, String title, String text, String image) {
      this.id = id;
      this.date = date;
      this.title = title;
      this.text = text;
      this.image = image;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Message)) {
         return false;
      }
      Message message = (Message) other;
      // Every field takes part in equality, so two messages that share an id but differ in text
      // are not equal.
      if (!Intrinsics.areEqual(this.id, message.id)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.date, message.date)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.title, message.title)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.text, message.text)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.image, message.image)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // id is dereferenced directly for hashing, and image is dereferenced on the next line, so
      // both must be non-null here.
      int hash = Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.id.hashCode() * 31, 31, this.date), 31, this.title), 31, this.text);
      return this.image.hashCode() + hash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Msg(id=");
      builder.append(this.id);
      builder.append(", date=");
      builder.append(this.date);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", text=");
      builder.append(this.text);
      builder.append(", image=");
      return Hashing.appendAndClose(builder, this.image, ")");
   }
}

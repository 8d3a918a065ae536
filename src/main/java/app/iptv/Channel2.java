/*
 * Immutable channel record: a name, an id, a handle, a section, an optional video list, a kind, an
 * image, a URL, a category and a live-URL flag. A second constructor fills defaults from a bit
 * mask, and equals, hashCode and toString cover all ten fields, so channels with equal contents
 * match as keys.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;
import app.util.Hashing;

import java.util.ArrayList;
import java.util.List;

public final class Channel2 {
   public final boolean liveUrl;
   public final String name;
   public final String url;
   public final String id;
   public final String handle;
   public final String section;
   public final List<Video> videos;
   public final String kind;
   public final String img;
   public final int cat;

   // Applies the default values for the arguments flagged in mask.
   public Channel2(String name, String id, String handle, String section, ArrayList videos, String kind, String img, String url, int cat, boolean liveUrl, int mask) {
      // name and section have no mask bit and always come from the arguments. Bit 2 sets id to
      // empty, 4 sets handle to empty, 16 sets videos to null, 32, 64 and 128 set kind, img and
      // url to empty, 256 sets cat to 0, and 512 sets liveUrl to false. For example, mask 6 gives
      // an empty id and an empty handle.
      this(name, (mask & 2) != 0 ? "" : id, (mask & 4) != 0 ? "" : handle, section, (mask & 16) != 0 ? null : videos,
            (mask & 32) != 0 ? "" : kind, (mask & 64) != 0 ? "" : img, (mask & 128) != 0 ? "" : url,
            (mask & 256) != 0 ? 0 : cat, (mask & 512) != 0 ? false : liveUrl);
   }

   public Channel2(String name, String id, String handle, String section, List videos, String kind, String img, String url, int cat, boolean liveUrl) {
      this.name = name;
      this.id = id;
      this.handle = handle;
      this.section = section;
      this.videos = videos;
      this.kind = kind;
      this.img = img;
      this.url = url;
      this.cat = cat;
      this.liveUrl = liveUrl;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Channel2)) {
         return false;
      }
      Channel2 channel = (Channel2) other;
      if (!Intrinsics.areEqual(this.name, channel.name)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.id, channel.id)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.handle, channel.handle)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.section, channel.section)) {
         return false;
      }
      // videos is the only field that defaults to null, and areEqual treats two null lists as
      // equal.
      if (!Intrinsics.areEqual(this.videos, channel.videos)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.kind, channel.kind)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.img, channel.img)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.url, channel.url)) {
         return false;
      }
      if (this.cat != channel.cat) {
         return false;
      }
      return this.liveUrl == channel.liveUrl;
   }

   @Override
   public final int hashCode() {
      // name is dereferenced directly, so it must be non-null. A null video list adds 0, and
      // liveUrl adds 1231 or 1237 like Boolean.hashCode.
      int hash = Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.name.hashCode() * 31, 31, this.id), 31, this.handle), 31, this.section);
      List videos = this.videos;
      return (Hashing.hashStep(Hashing.hashStep(Hashing.hashStep((hash + (videos == null ? 0 : videos.hashCode())) * 31, 31, this.kind), 31, this.img), 31, this.url) + this.cat) * 31
            + (this.liveUrl ? 1231 : 1237);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Channel(name=");
      builder.append(this.name);
      builder.append(", id=");
      builder.append(this.id);
      builder.append(", handle=");
      builder.append(this.handle);
      builder.append(", section=");
      builder.append(this.section);
      builder.append(", videos=");
      builder.append(this.videos);
      builder.append(", kind=");
      builder.append(this.kind);
      builder.append(", img=");
      builder.append(this.img);
      builder.append(", url=");
      builder.append(this.url);
      builder.append(", cat=");
      builder.append(this.cat);
      builder.append(", liveUrl=");
      builder.append(this.liveUrl);
      builder.append(")");
      return builder.toString();
   }
}

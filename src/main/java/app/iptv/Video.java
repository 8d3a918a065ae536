/*
 * Immutable value for one video entry, holding a video id, a url and display data. Whether kind is
 * empty decides the thumbnail: an empty kind derives it from videoId, while any other kind uses
 * imageUrl; VideoAdapter makes the same test. equals, hashCode and toString cover all nine fields,
 * so two videos match only when every field does.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class Video {
   public final long publishedAt;
   public final String channel;
   public final String imageUrl;
   public final String kind;
   public final boolean liveUrl;
   public final String title;
   public final String url;
   public final int category;
   public final String videoId;

   /**
    * Arguments come in the order id, title, channel, publishedAt, kind, image, url, category,
    * liveUrl, which differs from the field declaration order.
    */
   public Video(String id, String title, String channel, long publishedAt, String kind, String image, String url, int category, boolean liveUrl) {
      this.videoId = id;
      this.title = title;
      this.channel = channel;
      this.publishedAt = publishedAt;
      this.kind = kind;
      this.imageUrl = image;
      this.url = url;
      this.category = category;
      this.liveUrl = liveUrl;
   }

   /**
    * Returns a new copy with only channel replaced; the original is unchanged because all its
    * fields are final.
    */
   public static Video withChannel(Video video, String channel) {
      return new Video(video.videoId, video.title, channel, video.publishedAt, video.kind, video.imageUrl, video.url, video.category, video.liveUrl);
   }

   public String getThumbnailUrl() {
      String thumbnail;
      if (this.kind.length() > 0) {
         thumbnail = this.imageUrl;
      } else {
         StringBuilder builder = (new StringBuilder()).append("https://i.ytimg.com/vi/");
         String id = this.videoId;
         thumbnail = builder.append(id).append("/hqdefault.jpg").toString();
      }

      return thumbnail;
   }

   /**
    * Strings are compared through Intrinsics.areEqual, which treats two nulls as equal;
    * publishedAt, category and liveUrl compare directly.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Video)) {
         return false;
      } else {
         Video video = (Video)other;
         if (!Intrinsics.areEqual(this.videoId, video.videoId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, video.title)) {
            return false;
         } else if (!Intrinsics.areEqual(this.channel, video.channel)) {
            return false;
         } else if (this.publishedAt != video.publishedAt) {
            return false;
         } else if (!Intrinsics.areEqual(this.kind, video.kind)) {
            return false;
         } else if (!Intrinsics.areEqual(this.imageUrl, video.imageUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, video.url)) {
            return false;
         } else if (this.category != video.category) {
            return false;
         } else {
            return this.liveUrl == video.liveUrl;
         }
      }
   }

   /**
    * Uses the 31-multiplier pattern over the same fields as equals, so equal videos hash alike;
    * publishedAt is folded by xoring its high and low 32 bits, and liveUrl maps to 1231 or 1237 as
    * Boolean.hashCode does.
    */
   @Override
   public int hashCode() {
      int partial = Hashing.hashStep(Hashing.hashStep(this.videoId.hashCode() * 31, 31, this.title), 31, this.channel);
      long published = this.publishedAt;
      int liveHash;
      if (this.liveUrl) {
         liveHash = 1231;
      } else {
         liveHash = 1237;
      }

      return (Hashing.hashStep(Hashing.hashStep(Hashing.hashStep((partial + (int)(published ^ published >>> 32)) * 31, 31, this.kind), 31, this.imageUrl), 31, this.url) + this.category) * 31 + liveHash;
   }

   /**
    * Prints every field with short labels such as published, image and cat.
    */
   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder()).append("Video(id=").append(this.videoId).append(", title=").append(this.title).append(", channel=").append(this.channel).append(", published=");
      long published = this.publishedAt;
      StringBuilder withImage = builder.append(published).append(", kind=").append(this.kind).append(", image=").append(this.imageUrl);
      String url = this.url;
      int category = this.category;
      boolean liveUrl = this.liveUrl;
      return withImage.append(", url=").append(url).append(", cat=").append(category).append(", liveUrl=").append(liveUrl).append(")").toString();
   }
}

/*
 * Immutable record of one content entry: its type, id, name, image, category, channel id and time
 * added, an episode string, and the season, playSeason and playEpisode numbers. equals, hashCode
 * and toString cover all eleven fields. Two items are therefore equal only when every field
 * matches, including addedAt, playSeason and playEpisode.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class ContentItem {
   public final long addedAt;
   public final String id;
   public final String episode;
   public final String imageUrl;
   public final String type;
   public final String name;
   public final String channelId;
   public final int season;
   public final String category;
   public final int playSeason;
   public final int playEpisode;

   /**
    * Arguments come in the order type, id, name, imageUrl, category, channelId, addedAt, episode,
    * season, playSeason, playEpisode, which differs from the field declaration order.
    */
   public ContentItem(String type, String id, String name, String imageUrl, String category, String channelId, long addedAt, String episode, int season, int playSeason, int playEpisode) {
      this.type = type;
      this.id = id;
      this.name = name;
      this.imageUrl = imageUrl;
      this.category = category;
      this.channelId = channelId;
      this.addedAt = addedAt;
      this.episode = episode;
      this.season = season;
      this.playSeason = playSeason;
      this.playEpisode = playEpisode;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ContentItem)) {
         return false;
      } else {
         ContentItem item = (ContentItem)other;
         if (!Intrinsics.areEqual(this.type, item.type)) {
            return false;
         } else if (!Intrinsics.areEqual(this.id, item.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, item.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.imageUrl, item.imageUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.category, item.category)) {
            return false;
         } else if (!Intrinsics.areEqual(this.channelId, item.channelId)) {
            return false;
         } else if (this.addedAt != item.addedAt) {
            return false;
         } else if (!Intrinsics.areEqual(this.episode, item.episode)) {
            return false;
         } else if (this.season != item.season) {
            return false;
         } else if (this.playSeason != item.playSeason) {
            return false;
         } else {
            return this.playEpisode == item.playEpisode;
         }
      }
   }

   @Override
   public int hashCode() {
      int partial = Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.type.hashCode() * 31, 31, this.id), 31, this.name), 31, this.imageUrl), 31, this.category), 31, this.channelId);
      long added = this.addedAt;
      return ((Hashing.hashStep((partial + (int)(added ^ added >>> 32)) * 31, 31, this.episode) + this.season) * 31 + this.playSeason) * 31 + this.playEpisode;
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder()).append("Item(type=").append(this.type).append(", id=").append(this.id).append(", name=").append(this.name).append(", img=").append(this.imageUrl).append(", cat=").append(this.category).append(", cid=").append(this.channelId).append(", at=").append(this.addedAt).append(", ep=").append(this.episode).append(", season=").append(this.season).append(", playSeason=").append(this.playSeason).append(", playEp=");
      return builder.append(this.playEpisode).append(")").toString();
   }
}

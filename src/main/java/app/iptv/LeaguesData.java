/*
 * Value that pairs an updated string with a leagues collection; equality, hashing and its text
 * form are all built from both fields.
 */
package app.iptv;

import java.util.List;

public final class LeaguesData {
   public final String updated;
   /**
    * Declared as Object although the constructor takes a List; equals, hashCode and toString call
    * through to its own implementations.
    */
   public final List<League> leagues;

   public LeaguesData(String updated, List leagues) {
      this.updated = updated;
      this.leagues = leagues;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LeaguesData)) {
         return false;
      } else {
         LeaguesData data = (LeaguesData)other;
         if (!this.updated.equals(data.updated)) {
            return false;
         } else {
            return this.leagues.equals(data.leagues);
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the hashes as updated times 31 plus leagues, consistent with equals comparing the
      // same two fields.
      int updatedHash = this.updated.hashCode() * 31;
      return this.leagues.hashCode() + updatedHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = (new StringBuilder()).append("Data(updated=").append(this.updated).append(", leagues=");
      Object leagues = this.leagues;
      StringBuilder result = builder.append(leagues).append(")");
      return result.toString();
   }
}

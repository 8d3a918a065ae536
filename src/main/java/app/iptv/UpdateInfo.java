/*
 * Immutable value holding one update description: a version code and name, an APK location, notes,
 * force and popup flags and an expected SHA-256 string. Equality, hashing and the text form all
 * cover the seven fields, so two instances match only when every field matches.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
   public final String apkUrl;
   public final boolean force;
   public final String notes;
   public final boolean popup;
   public final String sha256;
   public final String versionName;
   public final long versionCode;

   public UpdateInfo(long versionCode, String versionName, String apkUrl, String notes, boolean force, String sha256, boolean popup) {
      this.versionCode = versionCode;
      this.versionName = versionName;
      this.apkUrl = apkUrl;
      this.notes = notes;
      this.force = force;
      this.sha256 = sha256;
      this.popup = popup;
   }

   /**
    * Compares the primitive versionCode first, then the strings with null-safe equality, then the
    * two flags; the first mismatch returns false at once.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof UpdateInfo)) {
         return false;
      } else {
         UpdateInfo other = (UpdateInfo)o;
         if (this.versionCode != other.versionCode) {
            return false;
         } else if (!Intrinsics.areEqual(this.versionName, other.versionName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.apkUrl, other.apkUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.notes, other.notes)) {
            return false;
         } else if (this.force != other.force) {
            return false;
         } else if (!Intrinsics.areEqual(this.sha256, other.sha256)) {
            return false;
         } else {
            return this.popup != other.popup ? false : true;
         }
      }
   }

   /**
    * Folds the two 32-bit halves of versionCode into an int, chains the string fields through
    * Hashing.hashStep with 31, and adds 1231 or 1237 for each boolean, the same values
    * Boolean.hashCode uses.
    */
   public int hashCode() {
      long code = this.versionCode;
      return Hashing.hashStep((Hashing.hashStep(Hashing.hashStep(Hashing.hashStep((int)(code ^ code >>> 32) * 31, 31, this.versionName), 31, this.apkUrl), 31, this.notes) + (this.force ? 1231 : 1237)) * 31, 31, this.sha256)
         + (this.popup ? 1231 : 1237);
   }

   /**
    * Writes the fields in constructor order, for example "UpdateInfo(versionCode=12,
    * versionName=1.2, ...)", with null strings shown as "null".
    */
   public String toString() {
      StringBuilder builder = new StringBuilder("UpdateInfo(versionCode=");
      builder.append(this.versionCode);
      builder.append(", versionName=");
      builder.append(this.versionName);
      builder.append(", apkUrl=");
      builder.append(this.apkUrl);
      builder.append(", notes=");
      builder.append(this.notes);
      builder.append(", force=");
      builder.append(this.force);
      builder.append(", sha256=");
      builder.append(this.sha256);
      builder.append(", popup=");
      builder.append(this.popup);
      builder.append(")");
      return builder.toString();
   }
}

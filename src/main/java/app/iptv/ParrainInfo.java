/*
 * Holds an immutable referral record: whether the user is eligible, a short code, a count, a
 * number of months and an expiry string, with value equality over all five fields. equals,
 * hashCode and toString all read the same five fields, so a field added to one of them must be
 * added to all three to keep equal objects hashing alike.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

/** Parrainage : éligibilité, code court, nombre, mois et expiration. */
public final class ParrainInfo {
    public final boolean eligible;
    public final String shortName, expire;
    public final int count, months;

    /**
     * shortName and expire are rejected when null, which lets equals and hashCode use them without
     * null guards; the first check reports the parameter under the name short.
     */
    public ParrainInfo(boolean eligible, String shortName, int count, int months, String expire) {
        Intrinsics.checkNotNullParameter(shortName, "short");
        Intrinsics.checkNotNullParameter(expire, "expire");
        this.eligible = eligible; this.shortName = shortName; this.count = count;
        this.months = months; this.expire = expire;
    }

    /**
     * One line on the sponsor's standing, shown with the code when it is shared:
     * "3 filleul(s) · 6 mois offerts", followed by " · jusqu’au <expire>" when an expiry is known.
     * It is derived from the fields, so equals, hashCode and toString need not read it.
     */
    public final String getDescription() {
        String text = this.count + " filleul(s) · " + this.months + " mois offerts";
        return this.expire.trim().isEmpty() ? text : text + " · jusqu’au " + this.expire;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParrainInfo)) {
            return false;
        }
        ParrainInfo parrainInfo = (ParrainInfo) other;
        if (this.eligible != parrainInfo.eligible) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shortName, parrainInfo.shortName)) {
            return false;
        }
        if (this.count != parrainInfo.count) {
            return false;
        }
        if (this.months != parrainInfo.months) {
            return false;
        }
        return Intrinsics.areEqual(this.expire, parrainInfo.expire);
    }

    @Override
    public final int hashCode() {
        // true hashes as 1231 and false as 1237, as Boolean.hashCode does, and each further field
        // is folded in by multiplying the running value by 31, so equal fields always give the
        // same hash.
        int hash = ((Hashing.hashStep((this.eligible ? 1231 : 1237) * 31, 31, this.shortName) + this.count) * 31 + this.months) * 31;
        return this.expire.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return Hashing.appendAndClose(new StringBuilder("ParrainInfo(eligible=").append(this.eligible).append(", short=").append(this.shortName)
                .append(", count=").append(this.count).append(", months=").append(this.months).append(", expire="), this.expire, ")");
    }
}

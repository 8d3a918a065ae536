/*
 * Pairs a Match with a league name as a value key. Equality compares both fields, and the hash is
 * 31 times the match hash plus the league hash.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class LeagueKey {
    public final String league;
    public final Match match;

    public LeagueKey(Match m, String league) {
        Intrinsics.checkNotNullParameter(m, "m");
        this.match = m;
        this.league = league;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LeagueKey)) {
            return false;
        }
        LeagueKey other = (LeagueKey) obj;
        if (!Intrinsics.areEqual(this.match, other.match)) {
            return false;
        }
        return Intrinsics.areEqual(this.league, other.league);
    }

    @Override
    public final int hashCode() {
        // Example: a match hash of 2 and a league hash of 5 give 2 * 31 + 5 = 67.
        return this.league.hashCode() + (this.match.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The text form labels the class "M" and the match field "m".
        return "M(m=" + this.match + ", league=" + this.league + ")";
    }
}

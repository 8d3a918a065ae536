/*
 * Snapshot of a football league: id, name, cup flag, match list, and table, zones and scorers
 * collections held as raw types. It counts finished matches, builds a logo address from the id,
 * and gives value equality over all seven fields.
 */
package app.iptv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.util.Hashing;

public final class League {
    public final int id;
    public final boolean cup;
    public final String name;
    public final List<Match> matches;
    public final ArrayList table;
    public final HashMap zones;
    public final ArrayList scorers;

    public League(int id, String name, boolean cup, List<Match> matches, ArrayList table, HashMap zones, ArrayList scorers) {
        this.id = id;
        this.name = name;
        this.cup = cup;
        this.matches = matches;
        this.table = table;
        this.zones = zones;
        this.scorers = scorers;
    }

    /**
     * Counts the matches whose isFinished() returns true; an empty list returns 0 straight away.
     */
    public final int countPlayedMatches() {
        boolean finished;
        int i = 0;
        List<Match> list = this.matches;
        if ((list instanceof Collection) && list.isEmpty()) {
            return 0;
        }
        Iterator<Match> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().isFinished()) {
                finished = true;
            } else {
                finished = false;
            }
            if (finished) {
                i++;
                // The counter can only turn negative by wrapping past Integer.MAX_VALUE, and that
                // case goes to throwCountOverflow.
                if (i < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        return i;
    }

    /**
     * Counts the matches in progress (isLive()): the "● n" badge of the league's rail item, and
     * summed over all leagues for the "Tout" item.
     */
    public final int liveCount() {
        int count = 0;
        for (Match match : this.matches) {
            if (match.isLive()) {
                count++;
            }
        }
        return count;
    }

    public final String logoUrl() {
        // The address is a fixed prefix followed by the numeric id and .png, so id 39 ends the
        // path in 39.png.
        return "https://media.api-sports.io/football/leagues/" + this.id + ".png";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof League)) {
            return false;
        }
        League league = (League) obj;
        return this.id == league.id && this.name.equals(league.name) && this.cup == league.cup && this.matches.equals(league.matches) && this.table.equals(league.table) && this.zones.equals(league.zones) && this.scorers.equals(league.scorers);
    }

    public final int hashCode() {
        // Folds id, name, cup, matches, table, zones and scorers in that order with multiplier 31,
        // the same fields that equals compares.
        return this.scorers.hashCode() + ((this.zones.hashCode() + ((this.table.hashCode() + ((this.matches.hashCode() + ((Hashing.hashStep(this.id * 31, 31, this.name) + (this.cup ? 1231 : 1237)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("League(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", cup=");
        sb.append(this.cup);
        sb.append(", matches=");
        sb.append(this.matches);
        sb.append(", table=");
        sb.append(this.table);
        sb.append(", zones=");
        sb.append(this.zones);
        sb.append(", scorers=");
        sb.append(this.scorers);
        sb.append(')');
        return sb.toString();
    }
}

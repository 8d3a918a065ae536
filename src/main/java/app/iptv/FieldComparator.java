/*
 * Compares pairs of objects for sorting, with kind picking the element type and field, all through
 * AppHelpers.compareNullable: map entries by String key, content items by channel name, programs
 * by channel title, saved items by addedAt, matches by start time and league keys by their match's
 * name. Kinds that pass b before a give the reverse order, so 1, 3, 8 and any unlisted kind sort
 * descending.
 */
package app.iptv;

import java.util.Comparator;
import java.util.Map;

import app.util.AppHelpers;

public final class FieldComparator implements Comparator {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Elements must have the type the kind expects; any other type throws ClassCastException
        // on the cast.
        switch (kind) {
            case 0:
                return AppHelpers.compareNullable(
                        (String)((Map.Entry)a).getKey(),
                        (String)((Map.Entry)b).getKey());
            case 1:
                return AppHelpers.compareNullable(
                        ((ContentItem)b).name,
                        ((ContentItem)a).name);
            case 2:
                return AppHelpers.compareNullable(((Program)a).channelTitle, ((Program)b).channelTitle);

            case 8:
                return AppHelpers.compareNullable(((LeagueKey)b).match.sortKey, ((LeagueKey)a).match.sortKey);

            case 3:
                return AppHelpers.compareNullable(((ContentItem)b).addedAt, ((ContentItem)a).addedAt);

            case 4:
                // Kinds 4 and 5 give the same earliest-first start-time order; ScoreRepository
                // uses 4 to sort each league's matches.
                return AppHelpers.compareNullable(((Match)a).startTime, ((Match)b).startTime);
            case 5:
                return AppHelpers.compareNullable(
                        ((Match)a).startTime,
                        ((Match)b).startTime);
            case 6:
                // Kinds 6 and 7 both sort ascending by match name; kind 8 and the default are
                // their reverse.
                return AppHelpers.compareNullable(
                        ((LeagueKey)a).match.sortKey,
                        ((LeagueKey)b).match.sortKey);
            case 7:
                return AppHelpers.compareNullable(
                        ((LeagueKey)a).match.sortKey,
                        ((LeagueKey)b).match.sortKey);
            default:
                return AppHelpers.compareNullable(
                        ((LeagueKey)b).match.sortKey,
                        ((LeagueKey)a).match.sortKey);
        }
    }
}

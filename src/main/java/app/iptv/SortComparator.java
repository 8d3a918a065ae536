/*
 * Comparator with two modes chosen by kind. Mode 0 orders SearchHit items by a 0/1 rank computed
 * from each normalized title against the key string. Any other kind orders AppInfo items by the
 * position of their package in the key list.
 */
package app.iptv;

import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object key;

    public SortComparator(Object key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                // Les titres qui correspondent à la requête passent en premier.
                SearchHit hit = (SearchHit) a;
                TextNormalizer normalizer = TextNormalizer.INSTANCE;
                // The rank is 0 when m0 returns true for the normalized title and the key,
                // otherwise 1. Two items with the same rank compare equal, so a stable sort keeps
                // their input order.
                int aRank = !StringsKt.startsWith(TextNormalizer.normalize(hit.entry.title),
                        (String) this.key, false) ? 1 : 0;
                int bRank =
                        !StringsKt.startsWith(
                                TextNormalizer.normalize2(((SearchHit) b).entry.title),
                                (String) this.key,
                                false)
                                ? 1
                                : 0;
                return ComparisonsKt.compareValues(aRank, bRank);
            default:
                // Ordre donné par la liste ; les paquets absents vont à la fin.
                AppInfo appInfo = (AppInfo) a;
                List list = (List) this.key;
                int aIdx = list.indexOf(appInfo.pkg);
                if (aIdx < 0) {
                    // Unknown packages get 99, so they sort after listed ones only while the list
                    // holds at most 99 entries. For example, list [a, b] gives a=0, b=1 and any
                    // other package 99; two unknown packages tie.
                    aIdx = 99;
                }
                int bIdx = list.indexOf(((AppInfo) b).pkg);
                if (bIdx < 0) {
                    bIdx = 99;
                }
                return ComparisonsKt.compareValues(aIdx, bIdx);
        }
    }
}

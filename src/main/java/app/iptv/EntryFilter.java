/*
 * Tests a channel entry as a predicate: true when its id equals the given channel number as text,
 * or when its title, lowercased with each run of whitespace turned into one space and then passed
 * through StringUtil.trim, equals rawText. Both kind values run the same test.
 */
package app.iptv;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Vrai si l'entrée a l'identifiant donné ou un titre normalisé (minuscules, espaces réduits) égal au texte. */
public final class EntryFilter implements Function1 {
    public final int kind;
    public final int $channel;
    public final String $rawText;

    public EntryFilter(int channel, int kind, String rawText) {
        this.kind = kind;
        this.$channel = channel;
        this.$rawText = rawText;
    }

    @Override // functions.Function1
    public final Object invoke(Object item) {
        int i = this.kind;
        ChannelEntry channelEntry = (ChannelEntry) item;
        String rawText = this.$rawText;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(channelEntry, "it");
                // rawText is compared as is, so it must already be normalised the same way; for
                // example a title of "Sport   TV" becomes "sport tv" and matches only rawText
                // "sport tv".
                return Boolean.valueOf(Intrinsics.areEqual(channelEntry.id, String.valueOf(this.$channel))
                        || Intrinsics.areEqual(StringsKt.trim(Pattern.compile("\\s+").matcher(channelEntry.title.toLowerCase(Locale.ROOT)).replaceAll(" ")).toString(), rawText));
            default:
                Intrinsics.checkNotNullParameter(channelEntry, "it");
                return Boolean.valueOf(Intrinsics.areEqual(channelEntry.id, String.valueOf(this.$channel))
                        || Intrinsics.areEqual(StringsKt.trim(Pattern.compile("\\s+").matcher(channelEntry.title.toLowerCase(Locale.ROOT)).replaceAll(" ")).toString(), rawText));
        }
    }
}

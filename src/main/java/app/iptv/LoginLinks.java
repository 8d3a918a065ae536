/*
 * Immutable bundle of a token and nine endpoint links: categories, channels, EPG, VOD categories,
 * VOD list, VOD info, series categories, series list and series info. All ten values are checked
 * at construction. Equality, hashing and text form each cover all ten in the same order, so two
 * instances built from identical strings compare and hash alike.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class LoginLinks {
    public final String catLink;
    public final String catSeriesLink;
    public final String catVodLink;
    public final String channelsLink;
    public final String epgLink;
    public final String seriesLink;
    public final String serieInfoLink;
    public final String token;
    public final String vodInfoLink;
    public final String vodsLink;

    public LoginLinks(String token, String catLink, String channelsLink, String epgLink, String catVodLink, String vodsLink, String vodInfoLink, String catSeriesLink, String seriesLink, String serieInfoLink) {
        // Each argument is passed with its own name to Intrinsics.checkNotNullParameter before any field is assigned.
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(catLink, "catLink");
        Intrinsics.checkNotNullParameter(channelsLink, "channelsLink");
        Intrinsics.checkNotNullParameter(epgLink, "epgLink");
        Intrinsics.checkNotNullParameter(catVodLink, "catVodLink");
        Intrinsics.checkNotNullParameter(vodsLink, "vodsLink");
        Intrinsics.checkNotNullParameter(vodInfoLink, "vodInfoLink");
        Intrinsics.checkNotNullParameter(catSeriesLink, "catSeriesLink");
        Intrinsics.checkNotNullParameter(seriesLink, "seriesLink");
        Intrinsics.checkNotNullParameter(serieInfoLink, "serieInfoLink");
        this.token = token;
        this.catLink = catLink;
        this.channelsLink = channelsLink;
        this.epgLink = epgLink;
        this.catVodLink = catVodLink;
        this.vodsLink = vodsLink;
        this.vodInfoLink = vodInfoLink;
        this.catSeriesLink = catSeriesLink;
        this.seriesLink = seriesLink;
        this.serieInfoLink = serieInfoLink;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginLinks)) {
            return false;
        }
        LoginLinks loginLinks = (LoginLinks) obj;
        // Compares all ten fields pairwise through Intrinsics.areEqual, stopping at the first mismatch.
        return Intrinsics.areEqual(this.token, loginLinks.token) && Intrinsics.areEqual(this.catLink, loginLinks.catLink) && Intrinsics.areEqual(this.channelsLink, loginLinks.channelsLink) && Intrinsics.areEqual(this.epgLink, loginLinks.epgLink) && Intrinsics.areEqual(this.catVodLink, loginLinks.catVodLink) && Intrinsics.areEqual(this.vodsLink, loginLinks.vodsLink) && Intrinsics.areEqual(this.vodInfoLink, loginLinks.vodInfoLink) && Intrinsics.areEqual(this.catSeriesLink, loginLinks.catSeriesLink) && Intrinsics.areEqual(this.seriesLink, loginLinks.seriesLink) && Intrinsics.areEqual(this.serieInfoLink, loginLinks.serieInfoLink);
    }

    public final int hashCode() {
        // Starts from token.hashCode() * 31 and folds the eight links from catLink to seriesLink
        // through Hashing.hashStep with multiplier 31. serieInfoLink's hash is added last
        // without scaling.
        return this.serieInfoLink.hashCode() + Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.token.hashCode() * 31, 31, this.catLink), 31, this.channelsLink), 31, this.epgLink), 31, this.catVodLink), 31, this.vodsLink), 31, this.vodInfoLink), 31, this.catSeriesLink), 31, this.seriesLink);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LoginLinks(token=");
        sb.append(this.token);
        sb.append(", catLink=");
        sb.append(this.catLink);
        sb.append(", channelsLink=");
        sb.append(this.channelsLink);
        sb.append(", epgLink=");
        sb.append(this.epgLink);
        sb.append(", catVodLink=");
        sb.append(this.catVodLink);
        sb.append(", vodsLink=");
        sb.append(this.vodsLink);
        sb.append(", vodInfoLink=");
        sb.append(this.vodInfoLink);
        sb.append(", catSeriesLink=");
        sb.append(this.catSeriesLink);
        sb.append(", seriesLink=");
        sb.append(this.seriesLink);
        sb.append(", serieInfoLink=");
        // Prints every field in constructor order, including the token, and ends with
        // serieInfoLink and ")".
        return Hashing.appendAndClose(sb, this.serieInfoLink, ")");
    }
}

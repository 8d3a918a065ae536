/*
 * Immutable value for one episode: title, stream url, image, season and episode number, with
 * value-based equality, hashing and toString. The constructor rejects a null title, url or image,
 * and copy$default builds a modified copy.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;
import app.util.Hashing;

public final class Episode {
    public final int number;
    public final int season;
    public final String title;
    public final String url;
    public final String image;

    /**
     * The parameters are season, number and then the three strings, which is not the order in
     * which the fields are declared or printed.
     */
    public Episode(int i, int i2, String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str, "title");
        Intrinsics.checkNotNullParameter(str2, "url");
        Intrinsics.checkNotNullParameter(str3, "image");
        this.title = str;
        this.url = str2;
        this.image = str3;
        this.season = i;
        this.number = i2;
    }

    /**
     * A set bit in i2 keeps the existing value and a clear bit takes the argument: bit 1 controls
     * the title (str) and bit 8 the season (i). url, image and number are always copied. For
     * example, i2 = 9 returns an equal copy, and i2 = 0 replaces both the title and the season.
     */
    public static Episode copy$default(Episode episode, String str, int i, int i2) {
        String str2 = str;
        if ((i2 & 1) != 0) {
            str2 = episode.title;
        }
        int i3 = (i2 & 8) != 0 ? episode.season : i;
        Intrinsics.checkNotNullParameter(str2, "title");
        String str3 = episode.url;
        Intrinsics.checkNotNullParameter(str3, "url");
        String str4 = episode.image;
        Intrinsics.checkNotNullParameter(str4, "image");
        return new Episode(i3, episode.number, str2, str3, str4);
    }

    /** Same as copy$default, under the name SeriesActivity and SeriesLoadCoroutine call. */
    public static Episode copy(Episode episode, String str, int i, int i2) {
        return copy$default(episode, str, i, i2);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Episode)) {
            return false;
        }
        Episode episode = (Episode) obj;
        return Intrinsics.areEqual(this.title, episode.title) && Intrinsics.areEqual(this.url, episode.url) && Intrinsics.areEqual(this.image, episode.image) && this.season == episode.season && this.number == episode.number;
    }

    public final int hashCode() {
        // Combines the same five fields that equals compares, so equal episodes produce equal
        // hashes.
        return ((Hashing.hashStep(Hashing.hashStep(this.title.hashCode() * 31, 31, this.url), 31, this.image) + this.season) * 31) + this.number;
    }

    public final String toString() {
        return "Episode(title=" + this.title + ", url=" + this.url + ", image=" + this.image + ", season=" + this.season + ", number=" + this.number + ")";
    }
}

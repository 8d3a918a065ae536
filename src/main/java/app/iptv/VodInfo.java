/*
 * Immutable record of video-on-demand details made of eight strings that the constructor checks
 * are non-null, with value equality over all of them, a chained hash and a readable toString.
 * Because no field can be null, equals, hashCode and toString have no null branches.
 */
package app.iptv;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

public final class VodInfo {
    public final String cast;
    public final String director;
    public final String duration;
    public final String genre;
    public final String image;
    public final String plot;
    public final String rating;
    public final String releaseDate;

    /**
     * The parameter order differs from the field declaration order: director comes first and cast
     * third, so callers must follow this constructor order. Each checkNotNullParameter throws on a
     * null argument and names that parameter.
     */
    public VodInfo(String director, String plot, String cast, String rating, String releaseDate, String image, String genre, String duration) {
        Intrinsics.checkNotNullParameter(director, "director");
        Intrinsics.checkNotNullParameter(plot, "plot");
        Intrinsics.checkNotNullParameter(cast, "cast");
        Intrinsics.checkNotNullParameter(rating, "rating");
        Intrinsics.checkNotNullParameter(releaseDate, "releaseDate");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(genre, "genre");
        Intrinsics.checkNotNullParameter(duration, "duration");
        this.director = director;
        this.plot = plot;
        this.cast = cast;
        this.rating = rating;
        this.releaseDate = releaseDate;
        this.image = image;
        this.genre = genre;
        this.duration = duration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VodInfo)) {
            return false;
        }
        VodInfo vodInfo = (VodInfo) obj;
        // Fields are compared in constructor order, and the comparison stops at the first
        // mismatch.
        return Intrinsics.areEqual(this.director, vodInfo.director) && Intrinsics.areEqual(this.plot, vodInfo.plot) && Intrinsics.areEqual(this.cast, vodInfo.cast) && Intrinsics.areEqual(this.rating, vodInfo.rating) && Intrinsics.areEqual(this.releaseDate, vodInfo.releaseDate) && Intrinsics.areEqual(this.image, vodInfo.image) && Intrinsics.areEqual(this.genre, vodInfo.genre) && Intrinsics.areEqual(this.duration, vodInfo.duration);
    }

    public final int hashCode() {
        // Starting from director.hashCode()*31, nested Hashing.hashStep calls with multiplier 31 fold
        // in plot, cast, rating, releaseDate, image and genre in constructor order. duration's
        // hash is added last, so all eight fields that equals compares take part.
        return this.duration.hashCode() + Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.director.hashCode() * 31, 31, this.plot), 31, this.cast), 31, this.rating), 31, this.releaseDate), 31, this.image), 31, this.genre);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VodInfo(director=");
        sb.append(this.director);
        sb.append(", plot=");
        sb.append(this.plot);
        sb.append(", cast=");
        sb.append(this.cast);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", releaseDate=");
        sb.append(this.releaseDate);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", genre=");
        sb.append(this.genre);
        sb.append(", duration=");
        // duration and the closing parenthesis go through appendAndClose, whose result is
        // returned.
        return Hashing.appendAndClose(sb, this.duration, ")");
    }
}

/*
 * Describes one promotional image: its target, the channel and bouquet sets it applies to, the
 * corner and size where it shows, whether it always shows, its duration and period in
 * milliseconds, and a start and end window in seconds. isActive tests that window against the
 * current clock; equals and hashCode compare every field, and toString prints them under French
 * labels.
 */
package app.iptv;

import java.util.HashSet;

import app.util.Hashing;
import kotlin.jvm.internal.Intrinsics;

/** Publicité et ses conditions d'affichage. */
public final class Promotion {
    public final boolean always;
    public final HashSet bouquets;
    public final HashSet channels;
    public final String corner, id, image, target;
    public final long durationMs, end, periodMs, start;
    public final int size;

    /**
     * Only image is checked for null, yet equals and hashCode call methods on id, target,
     * channels, bouquets and corner directly, so callers must pass non-null values for those as
     * well.
     */
    public Promotion(String id, String image, String target, HashSet channels, HashSet bouquets, String corner, int size, boolean always, long durationMs, long periodMs, long start, long end) {
        Intrinsics.checkNotNullParameter(image, "image");
        this.id = id;
        this.image = image;
        this.target = target;
        this.channels = channels;
        this.bouquets = bouquets;
        this.corner = corner;
        this.size = size;
        this.always = always;
        this.durationMs = durationMs;
        this.periodMs = periodMs;
        this.start = start;
        this.end = end;
    }

    // Names under which PlayerActivity (Kotlin) reads these fields as properties.
    public final String getImageUrl() {
        return image;
    }

    public final HashSet getCategories() {
        return bouquets;
    }

    public final int getSizePercent() {
        return size;
    }

    public final String getPosition() {
        return corner;
    }

    public final boolean getPermanent() {
        return always;
    }

    public final long getDisplayMs() {
        return durationMs;
    }

    public final long getIntervalMs() {
        return periodMs;
    }

    /** Vrai si l'instant présent (en secondes) est dans [début, fin) ; 0 signifie sans borne. */
    public static final boolean isActive(Promotion promotion) {
        // start and end are in seconds, so the millisecond clock is divided by 1000 before
        // comparing.
        long now = System.currentTimeMillis() / 1000;
        long start = promotion.start;
        // A bound of zero is open; with start 100 and end 200 the promotion is active for seconds
        // 100 through 199 and already inactive at 200.
        if ((start == 0 || start <= now) && (promotion.end == 0 || now < promotion.end)) {
            return true;
        }
        return false;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Promotion)) {
            return false;
        }
        Promotion promotion = (Promotion) other;
        if (!this.id.equals(promotion.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, promotion.image)) {
            return false;
        }
        if (!this.target.equals(promotion.target)) {
            return false;
        }
        if (!this.channels.equals(promotion.channels)) {
            return false;
        }
        if (!this.bouquets.equals(promotion.bouquets)) {
            return false;
        }
        if (!this.corner.equals(promotion.corner)) {
            return false;
        }
        if (this.size != promotion.size) {
            return false;
        }
        if (this.always != promotion.always) {
            return false;
        }
        if (this.durationMs != promotion.durationMs) {
            return false;
        }
        if (this.periodMs != promotion.periodMs) {
            return false;
        }
        if (this.start != promotion.start) {
            return false;
        }
        return this.end == promotion.end;
    }

    @java.lang.Override // java.lang.Object
    public final int hashCode() {
        int hash = Hashing.hashStep(Hashing.hashStep(this.id.hashCode() * 31, 31, this.image), 31, this.target);
        int hash2 = (this.channels.hashCode() + hash) * 31;
        // Booleans hash as 1231 or 1237 and each long folds its high 32 bits into its low 32 with
        // xor, as Long.hashCode does, so equal promotions always get equal hashes.
        int hash3 = ((Hashing.hashStep((this.bouquets.hashCode() + hash2) * 31, 31, this.corner) + this.size) * 31 + (this.always ? 1231 : 1237)) * 31;
        return (((hash3 + (int) (this.durationMs ^ (this.durationMs >>> 32))) * 31 + (int) (this.periodMs ^ (this.periodMs >>> 32))) * 31
                + (int) (this.start ^ (this.start >>> 32))) * 31 + (int) (this.end ^ (this.end >>> 32));
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Pub(id=" + this.id + ", image=" + this.image + ", cible=" + this.target + ", chaines=" + this.channels + ", bouquets=" + this.bouquets + ", coin=" + this.corner + ", taille=" + this.size + ", toujours=" + this.always + ", dureeMs=" + this.durationMs + ", periodeMs=" + this.periodMs + ", debut=" + this.start + ", fin=" + this.end + ")";
    }
}

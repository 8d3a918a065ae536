/*
 * Immutable user profile holding identity, colour, a kids flag, an optional PIN, a sections set
 * and two maps, cats and known. copyWith$default derives a new profile that replaces only the
 * chosen fields, and isSystemProfile marks fixed ids that cannot be deleted. Equality and hashing
 * cover all eight fields, and sections and pin may be null.
 */
package app.iptv;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.util.Hashing;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Profile {
    public final Map<String, Set<String>> cats;
    public final int color;
    public final String id;
    public final boolean kids;
    public final Map<String, Set<String>> known;
    public final String name;
    /**
     * Null means no PIN; the short constructor produces null when bit 64 of defaults is set.
     */
    public final String pin;
    /**
     * May be null, in which case hashCode counts it as 0.
     */
    public final Set<String> sections;

    // Le bit 0x40 de defaults indique que le pin n'est pas fourni.
    public Profile(int color, int defaults, String id, String name, String pin, boolean kids) {
        // New profiles start with null sections and empty cats and known maps. For example,
        // defaults 64 gives a null pin whatever the argument is, while defaults 0 keeps the pin
        // passed in.
        this(id, name, color, kids, null, MapsKt.emptyMap(), (defaults & 64) != 0 ? null : pin, MapsKt.emptyMap());
    }

    /**
     * Bits 16, 32, 64 and 128 of mask keep the current sections, cats, pin and known; a clear bit
     * takes the argument instead. So mask 240 makes an exact copy and mask 0 replaces all four.
     * id, name, color and kids are always carried over.
     */
    public static Profile copyWith$default(Profile profile, Set sections, LinkedHashMap cats, String pin, LinkedHashMap known, int mask) {
        Set newSections;
        Map newCats;
        String newPin;
        Map newKnown;
        if ((mask & 16) != 0) {
            newSections = profile.sections;
        } else {
            newSections = sections;
        }
        if ((mask & 32) != 0) {
            newCats = profile.cats;
        } else {
            newCats = cats;
        }
        if ((mask & 64) != 0) {
            newPin = profile.pin;
        } else {
            newPin = pin;
        }
        if ((mask & 128) != 0) {
            newKnown = profile.known;
        } else {
            newKnown = known;
        }
        String id = profile.id;
        Intrinsics.checkNotNullParameter(id, "id");
        String name = profile.name;
        Intrinsics.checkNotNullParameter(name, "name");
        // When the cats bit is clear the cats argument must be non-null or this throws, and the
        // same holds for known.
        Intrinsics.checkNotNullParameter(newCats, "cats");
        Intrinsics.checkNotNullParameter(newKnown, "known");
        return new Profile(id, name, profile.color, profile.kids, newSections, newCats, newPin, newKnown);
    }

    /** Profils intégrés, qui ne peuvent pas être supprimés. */
    public final boolean isSystemProfile() {
        if (Intrinsics.areEqual(this.id, "main") || Intrinsics.areEqual(this.id, "kids") || Intrinsics.areEqual(this.id, "jil")) {
            return true;
        }
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Profile)) {
            return false;
        }
        Profile profile = (Profile) obj;
        return Intrinsics.areEqual(this.id, profile.id) && Intrinsics.areEqual(this.name, profile.name) && this.color == profile.color && this.kids == profile.kids && Intrinsics.areEqual(this.sections, profile.sections) && Intrinsics.areEqual(this.cats, profile.cats) && Intrinsics.areEqual(this.pin, profile.pin) && Intrinsics.areEqual(this.known, profile.known);
    }

    public final int hashCode() {
        // The hash starts from id and name, then mixes in color and kids (1231 for true, 1237 for
        // false) with multiplier 31.
        int hash = (((Hashing.hashStep(this.id.hashCode() * 31, 31, this.name) + this.color) * 31) + (this.kids ? 1231 : 1237)) * 31;
        Set<String> set = this.sections;
        int pinHash = 0;
        int sectionsHash;
        if (set == null) {
            sectionsHash = 0;
        } else {
            sectionsHash = set.hashCode();
        }
        // A null sections set or a null pin adds 0, which agrees with equals treating two nulls as
        // equal.
        int catsHash = (this.cats.hashCode() + ((hash + sectionsHash) * 31)) * 31;
        String str = this.pin;
        if (str != null) {
            pinHash = str.hashCode();
        }
        return this.known.hashCode() + ((catsHash + pinHash) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Profile(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", color=");
        sb.append(this.color);
        sb.append(", kids=");
        sb.append(this.kids);
        sb.append(", sections=");
        sb.append(this.sections);
        sb.append(", cats=");
        sb.append(this.cats);
        sb.append(", pin=");
        sb.append(this.pin);
        sb.append(", known=");
        sb.append(this.known);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Only id, cats and known are checked for null; name, sections and pin are stored as given.
     */
    public Profile(String id, String name, int color, boolean kids, Set sections, Map cats, String pin, Map known) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(cats, "cats");
        Intrinsics.checkNotNullParameter(known, "known");
        this.id = id;
        this.name = name;
        this.color = color;
        this.kids = kids;
        this.sections = sections;
        this.cats = cats;
        this.pin = pin;
        this.known = known;
    }
}

/*
 * Value type for a section with id, label, term and country, compared, hashed and printed over all
 * four.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import app.util.Hashing;

public final class Section2 {
    public final String country;
    public final String id;
    public final String label;
    public final String term;

    public Section2(String id, String label, String term, String country) {
        this.id = id;
        this.label = label;
        this.term = term;
        this.country = country;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Section2)) {
            return false;
        }
        Section2 section2 = (Section2) obj;
        if (Intrinsics.areEqual(this.id, section2.id) && Intrinsics.areEqual(this.label, section2.label) && Intrinsics.areEqual(this.term, section2.term) && Intrinsics.areEqual(this.country, section2.country)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // country is added last without a factor 31, after id, label and term pass through
        // Hashing.hashStep.
        return this.country.hashCode() + Hashing.hashStep(Hashing.hashStep(this.id.hashCode() * 31, 31, this.label), 31, this.term);
    }

    public final String toString() {
        // The text form begins with "Section(", not the class name, and Hashing.appendLast
        // receives the country together with the closing ")".
        return Hashing.appendLast(new StringBuilder("Section(id=").append(this.id).append(", label=").append(this.label).append(", term=")
                .append(this.term).append(", country="), this.country, ")");
    }
}

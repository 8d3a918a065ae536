/*
 * Value type for a section with id, label, term and country, compared, hashed and printed over all
 * four.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import app.util.Hashing;

public final class OnlineSection {
    public final String country;
    public final String id;
    public final String label;
    public final String term;

    public OnlineSection(String id, String label, String term, String country) {
        this.id = id;
        this.label = label;
        this.term = term;
        this.country = country;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineSection)) {
            return false;
        }
        OnlineSection other = (OnlineSection) obj;
        if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.label, other.label) && Intrinsics.areEqual(this.term, other.term) && Intrinsics.areEqual(this.country, other.country)) {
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
        // The text form begins with "Section(", not the class name, and Hashing.appendAndClose
        // receives the country together with the closing ")".
        return Hashing.appendAndClose(new StringBuilder("Section(id=").append(this.id).append(", label=").append(this.label).append(", term=")
                .append(this.term).append(", country="), this.country, ")");
    }
}

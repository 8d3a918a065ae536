/*
 * Immutable triple of id, label and path with value equality: two Sections are equal when all
 * three fields match under Intrinsics.areEqual.
 */
package app.iptv;

import app.util.Hashing;

import kotlin.jvm.internal.Intrinsics;

public final class Section {
    public final String id;
    public final String label;

    public final String path;

    public Section(String str, String str2, String str3) {
        this.id = str;
        this.label = str2;
        this.path = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Section)) {
            return false;
        }
        Section section = (Section) obj;
        if (!Intrinsics.areEqual(this.id, section.id) || !Intrinsics.areEqual(this.label, section.label) || !Intrinsics.areEqual(this.path, section.path)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id and path must be non-null here, because their hashCode is called directly and a null
        // throws NullPointerException; label goes through Hashing.hashStep instead.
        return this.path.hashCode() + Hashing.hashStep(this.id.hashCode() * 31, 31, this.label);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Section(id=");
        sb.append(this.id);
        sb.append(", label=");
        sb.append(this.label);
        sb.append(", path=");
        return Hashing.appendAndClose(sb, this.path, ")");
    }
}

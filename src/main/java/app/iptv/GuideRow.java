/*
 * Pairs one channel entry with its list of programs as a single guide row, with equality, hashing
 * and text built from both fields.
 */
package app.iptv;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** Ligne de la grille : une chaîne et ses programmes. */
public final class GuideRow {
    public final ChannelEntry entry;
    public final List programs;

    /**
     * Both arguments are rejected when null, so equals and hashCode call their methods directly.
     */
    public GuideRow(ChannelEntry entry, List programs) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        Intrinsics.checkNotNullParameter(programs, "programs");
        this.entry = entry;
        this.programs = programs;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GuideRow)) {
            return false;
        }
        GuideRow guideRow = (GuideRow) other;
        if (!Intrinsics.areEqual(this.entry, guideRow.entry)) {
            return false;
        }
        return Intrinsics.areEqual(this.programs, guideRow.programs);
    }

    public final int hashCode() {
        // Programs take part through the list's own equals and hashCode, so two rows match only
        // when their program lists are equal.
        return this.programs.hashCode() + ((this.entry.hashCode()) * 31);
    }

    public final String toString() {
        return "Row(entry=" + this.entry + ", programs=" + this.programs + ")";
    }
}

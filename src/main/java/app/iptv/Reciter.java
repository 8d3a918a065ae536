/*
 * Value object for a reciter holding an id, a name, a server and a list of surahs. Equality,
 * hashing and the text form all cover the same four fields.
 */
package app.iptv;

import app.util.Hashing;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Reciter {
    public final List surahs;
    public final String server;
    public final String id;
    public final String name;

    public Reciter(String id, String name, String server, List surahs) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.server = server;
        this.surahs = surahs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Reciter)) {
            return false;
        }
        Reciter other = (Reciter) obj;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.server, other.server)) {
            return false;
        }
        return Intrinsics.areEqual(this.surahs, other.surahs);
    }

    @Override
    public final int hashCode() {
        // Folds id, name and server through Hashing.hashStep with 31 as the middle argument, then adds the
        // surahs hash. Any field added to equals must be added here too, so equal reciters keep
        // equal hashes.
        return this.surahs.hashCode() + Hashing.hashStep(Hashing.hashStep(this.id.hashCode() * 31, 31, this.name), 31, this.server);
    }

    @Override
    public final String toString() {
        return "Reciter(id=" + this.id + ", name=" + this.name + ", server=" + this.server + ", surahs=" + this.surahs + ")";
    }
}

/*
 * Value holder that pairs a name with a raw ArrayList of rows, with equality, hashing and text
 * built from both fields.
 */
package app.iptv;

import java.util.ArrayList;

public final class Group {
    public final String name;
    public final ArrayList rows;

    public Group(String name, ArrayList rows) {
        this.name = name;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Group)) return false;
        Group group = (Group) obj;
        if (!this.name.equals(group.name)) return false;
        if (!this.rows.equals(group.rows)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is rows.hashCode() plus name.hashCode()*31, which agrees with equals because
        // equals compares the same two fields.
        return this.rows.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Group(name=" + this.name + ", rows=" + this.rows + ")";
    }
}

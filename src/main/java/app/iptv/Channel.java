/*
 * Immutable value holder for one channel, with equality based on all five fields. Only name and
 * url are checked for non-null at construction; id, logo and category are not.
 */
package app.iptv;

import app.util.Hashing;

import kotlin.jvm.internal.Intrinsics;

public final class Channel {
    public final String name;
    public final String url;
    public final String logo;
    public final String id;
    public final String category;

    public Channel(String id, String name, String logo, String category, String url) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(url, "url");
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.category = category;
        this.url = url;
    }

    @Override
    public final String toString() {
        return "Ch(id=" + this.id + ", name=" + this.name + ", logo=" + this.logo + ", cat=" + this.category + ", url=" + this.url + ")";
    }

    @Override
    public final int hashCode() {
        // Folds id, name, logo and category in that order through Hashing.hashStep with multiplier 31, then
        // adds the url hash. id and url are dereferenced directly, so id must be non-null for
        // hashCode to work.
        return ((Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.id.hashCode() * 31, 31, this.name), 31, this.logo), 31, this.category) + this.url.hashCode()));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel ch = (Channel) obj;
        // Compares the same five fields that hashCode uses, so equal channels produce equal
        // hashes.
        return Intrinsics.areEqual(this.id, ch.id) && Intrinsics.areEqual(this.name, ch.name) && Intrinsics.areEqual(this.logo, ch.logo) && Intrinsics.areEqual(this.category, ch.category) && Intrinsics.areEqual(this.url, ch.url);
    }
}

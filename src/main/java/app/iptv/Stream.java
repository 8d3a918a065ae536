/*
 * Value type for a playable stream: display name, URL, sub text and xc id, name and category, with
 * equality, hash and text form over all six.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import app.util.Hashing;

public final class Stream {
    public final String name;
    public final String sub;

    public final int xcId;
    public final String xcName;

    public final int xcCategory;

    public final String url;

    public Stream(int xcId, int xcCategory, String name, String url, String sub, String xcName) {
        this.name = name;
        this.url = url;
        this.sub = sub;
        this.xcId = xcId;
        this.xcName = xcName;
        this.xcCategory = xcCategory;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Stream)) {
            return false;
        }
        Stream stream = (Stream) obj;
        // Two streams match only if all six fields match; the int fields compare by value and the
        // strings through Intrinsics.areEqual.
        if (Intrinsics.areEqual(this.name, stream.name) && Intrinsics.areEqual(this.url, stream.url) && Intrinsics.areEqual(this.sub, stream.sub) && this.xcId == stream.xcId && Intrinsics.areEqual(this.xcName, stream.xcName) && this.xcCategory == stream.xcCategory) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // xcCategory is added last without a factor, so two streams equal in every other field and
        // differing by 1 in category get hashes differing by 1.
        return Hashing.hashStep((Hashing.hashStep(Hashing.hashStep(this.name.hashCode() * 31, 31, this.url), 31, this.sub) + this.xcId) * 31, 31, this.xcName) + this.xcCategory;
    }

    public final String toString() {
        return "Stream(name=" + this.name + ", url=" + this.url + ", sub=" + this.sub + ", xc=" + this.xcId + ", xn=" + this.xcName + ", xcat=" + this.xcCategory + ")";
    }
}

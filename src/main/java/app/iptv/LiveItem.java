/*
 * Immutable record for one live entry: name, sub, url, image and epg. It has value equality over
 * all five fields and a matching hash and text form.
 */
package app.iptv;

import app.util.Hashing;

import kotlin.jvm.internal.Intrinsics;

public final class LiveItem {
    public final String epg;
    public final String image;
    public final String name;
    public final String sub;
    public final String url;

    public LiveItem(String name, String sub, String url, String image, String epg) {
        // sub, url, image and epg are checked non-null here; name is not checked.
        Intrinsics.checkNotNullParameter(sub, "sub");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(epg, "epg");
        this.name = name;
        this.sub = sub;
        this.url = url;
        this.image = image;
        this.epg = epg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveItem)) {
            return false;
        }
        LiveItem liveItem = (LiveItem) obj;
        // Fields are compared in declaration order with null-tolerant equality, and the first
        // mismatch returns false.
        if (!Intrinsics.areEqual(this.name, liveItem.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sub, liveItem.sub)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, liveItem.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, liveItem.image)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.epg, liveItem.epg)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in the same order that equals compares them, so equal items produce
        // equal hashes.
        int hash = Hashing.hashStep(Hashing.hashStep(Hashing.hashStep(this.name.hashCode() * 31, 31, this.sub), 31, this.url), 31, this.image);
        return this.epg.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Produces text like LiveItem(name=..., sub=..., url=..., image=..., epg=...).
        return Hashing.appendAndClose(new StringBuilder("LiveItem(name=").append(this.name).append(", sub=").append(this.sub).append(", url=")
                .append(this.url).append(", image=").append(this.image).append(", epg="), this.epg, ")");
    }
}

/*
 * Immutable value made of title, subtitle, tag and level, with value-based equality, hashing and
 * toString. The constructor performs no null checks, but hashCode calls hashCode on title and
 * level directly, so it requires both to be non-null.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;
import app.util.Hashing;

public final class Banner {
    public final String level;
    public final String subtitle;
    public final String tag;
    public final String title;

    public Banner(String str, String str2, String str3, String str4) {
        this.title = str;
        this.subtitle = str2;
        this.tag = str3;
        this.level = str4;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Banner)) {
            return false;
        }
        Banner banner = (Banner) obj;
        return Intrinsics.areEqual(this.title, banner.title) && Intrinsics.areEqual(this.subtitle, banner.subtitle) && Intrinsics.areEqual(this.tag, banner.tag) && Intrinsics.areEqual(this.level, banner.level);
    }

    public final int hashCode() {
        // level is added last without a factor of 31, unlike the other three fields.
        return this.level.hashCode() + Hashing.hashStep(Hashing.hashStep(this.title.hashCode() * 31, 31, this.subtitle), 31, this.tag);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Banner(title=");
        sb.append(this.title);
        sb.append(", sub=");
        sb.append(this.subtitle);
        sb.append(", tag=");
        sb.append(this.tag);
        sb.append(", level=");
        // The subtitle is printed under the label "sub".
        return Hashing.appendAndClose(sb, this.level, ")");
    }
}

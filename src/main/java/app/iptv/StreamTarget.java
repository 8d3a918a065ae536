/*
 * Value holder for a playable stream: url plus ua and ref, all three required to be non-null at
 * construction. equals and hashCode cover the same three fields, so equal targets hash alike.
 */
package app.iptv;

import app.util.Hashing;

import kotlin.jvm.internal.Intrinsics;

public final class StreamTarget {
    public final String url;
    public final String ua;
    public final String ref;

    public StreamTarget(String url, String ua, String ref) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(ua, "ua");
        Intrinsics.checkNotNullParameter(ref, "ref");
        this.url = url;
        this.ua = ua;
        this.ref = ref;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamTarget)) {
            return false;
        }
        StreamTarget target = (StreamTarget) obj;
        return Intrinsics.areEqual(url, target.url) && Intrinsics.areEqual(ua, target.ua) && Intrinsics.areEqual(ref, target.ref);
    }

    /** Kotlin-side names (u.userAgent, u.referer) used by PlayerActivity.playIndex. */
    public final String getUserAgent() {
        return ua;
    }

    public final String getReferer() {
        return ref;
    }

    @Override
    public final String toString() {
        return "Target(url=" + url + ", ua=" + ua + ", ref=" + ref + ")";
    }

    @Override
    public final int hashCode() {
        // The url hash times 31 is combined with ua through Hashing.hashStep, then ref's hash is added. The
        // constructor's non-null checks keep these dereferences from seeing null.
        return Hashing.hashStep(url.hashCode() * 31, 31, ua) + ref.hashCode();
    }
}

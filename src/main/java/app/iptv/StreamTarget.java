/*
 * Value holder for a playable stream: url plus ua and ref, all three required to be non-null at
 * construction. equals and hashCode cover the same three fields, so equal targets hash alike.
 */
package app.iptv;

public final class StreamTarget {
    public final String url;
    public final String ua;
    public final String ref;

    public StreamTarget(String url, String ua, String ref) {
        n2.g_2.e(url, "url");
        n2.g_2.e(ua, "ua");
        n2.g_2.e(ref, "ref");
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
        return n2.g_2.a(url, target.url) && n2.g_2.a(ua, target.ua) && n2.g_2.a(ref, target.ref);
    }

    @Override
    public final String toString() {
        return "Target(url=" + url + ", ua=" + ua + ", ref=" + ref + ")";
    }

    @Override
    public final int hashCode() {
        // The url hash times 31 is combined with ua through A.g_2.g, then ref's hash is added. The
        // constructor's non-null checks keep these dereferences from seeing null.
        return A.g_2.g(url.hashCode() * 31, 31, ua) + ref.hashCode();
    }
}

/*
 * Value type that pairs a stream id and an extension with a channel name. Equality compares all
 * three, and hashCode mixes them with factor 31.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

import app.util.Hashing;

public final class StreamChannelRef {
    public final String ext;
    public final String streamId;
    public final String ch;

    public StreamChannelRef(String id, String ext, String ch) {
        // Only ch goes through Intrinsics.checkNotNullParameter. hashCode calls streamId.hashCode() directly, so it needs
        // a non-null streamId.
        Intrinsics.checkNotNullParameter(ch, "ch");
        this.streamId = id;
        this.ext = ext;
        this.ch = ch;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamChannelRef)) {
            return false;
        }
        StreamChannelRef ref = (StreamChannelRef) obj;
        return Intrinsics.areEqual(streamId, ref.streamId) && Intrinsics.areEqual(ext, ref.ext) && Intrinsics.areEqual(ch, ref.ch);
    }

    @Override
    public final int hashCode() {
        return ch.hashCode() + Hashing.hashStep(streamId.hashCode() * 31, 31, ext);
    }

    @Override
    public final String toString() {
        // The printed form starts with R( instead of the class name.
        return Hashing.appendAndClose(new StringBuilder("R(streamId=").append(this.streamId).append(", ext=").append(this.ext).append(", ch="), this.ch, ")");
    }
}

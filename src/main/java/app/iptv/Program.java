/*
 * Programme guide entry whose airing window is the half-open range from start to end.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class Program {
    public final long end;
    public final String desc;
    public final long start;
    public final String title;
    /** Title of the channel the guide gave this programme for (FieldComparator kind 2); "" when unknown. */
    public final String channelTitle;

    public Program(String title, String desc, long start, long end) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.title = title;
        this.desc = desc;
        this.start = start;
        this.end = end;
        this.channelTitle = "";
    }

    /** The same programme as listed on one channel (GuideRepository.loadPrograms). */
    public Program(String title, String desc, long start, long end, String channelTitle) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        Intrinsics.checkNotNullParameter(channelTitle, "channelTitle");
        this.title = title;
        this.desc = desc;
        this.start = start;
        this.end = end;
        this.channelTitle = channelTitle;
    }

    public final boolean isLiveAt(long ts) {
        // The end is excluded: with start 100 and end 200, isLiveAt(100) and isLiveAt(199) are
        // true and isLiveAt(200) is false.
        return ts < this.end && this.start <= ts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Program)) {
            return false;
        }
        Program program = (Program) other;
        return Intrinsics.areEqual(this.title, program.title) && Intrinsics.areEqual(this.desc, program.desc) && this.start == program.start && this.end == program.end;
    }

    @Override
    public final int hashCode() {
        int combine = (this.title.hashCode() * 31 + this.desc.hashCode()) * 31;
        long j = this.start;
        // Each long is folded to an int by XORing its high and low halves before entering the
        // 31-multiplier chain.
        int iHashCode = (combine + ((int) (j ^ (j >>> 32)))) * 31;
        long j3 = this.end;
        return ((int) (j3 ^ (j3 >>> 32))) + iHashCode;
    }

    @Override
    public final String toString() {
        return "Program(title=" + this.title + ", desc=" + this.desc + ", start=" + this.start + ", end=" + this.end + ")";
    }
}

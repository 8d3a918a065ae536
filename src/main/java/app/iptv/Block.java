/*
 * Value type for a titled block holding a channel list and a stream list; two blocks are equal
 * when the title and both lists are equal.
 */
package app.iptv;

import java.util.ArrayList;

public final class Block {
    public final ArrayList channels;
    public final ArrayList streams;
    public final String title;

    public Block(String title, ArrayList channels, ArrayList streams) {
        this.title = title;
        this.channels = channels;
        this.streams = streams;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Block)) {
            return false;
        }
        Block block = (Block) obj;
        if (this.title.equals(block.title) && this.channels.equals(block.channels) && this.streams.equals(block.streams)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Expands to title*961 + channels*31 + streams; e.g. title "a" (97) with two empty lists
        // (hash 1 each) gives 93217+31+1 = 93249.
        return this.streams.hashCode() + ((this.channels.hashCode() + (this.title.hashCode() * 31)) * 31);
    }

    public final String toString() {
        String blockTitle = this.title;
        return "Block(title=" + blockTitle + ", channels=" + this.channels + ", streams=" + this.streams + ")";
    }
}
